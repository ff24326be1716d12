/*
 * Carries the order id, container number and scanning user for a container scan request and passes
 * them through a Parcel. writeToParcel writes orderid, lpnno, username, and the Parcel constructor
 * reads the same three in that order. CREATOR uses that constructor, so a new field has to be
 * added to both sides at the same position.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMScanContainerReq implements KeepAttr, Parcelable {

    public String orderid; //订单id

    public String lpnno;    //容器编号

    public String username;//扫码人

    public RMScanContainerReq(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderid);
        parcel.writeString(lpnno);
        parcel.writeString(username);
    }
    public static final Creator<RMScanContainerReq> CREATOR = new Creator<RMScanContainerReq>() {
        @Override
        public RMScanContainerReq createFromParcel(Parcel source) {
            return new RMScanContainerReq(source);
        }

        @Override
        public RMScanContainerReq[] newArray(int size) {
            return new RMScanContainerReq[size];
        }
    };

    protected RMScanContainerReq(Parcel in) {
        orderid = in.readString();
        lpnno = in.readString();
        username = in.readString();
    }
}
