/*
 * Carries the order id and scanning user for a start-recheck request and passes them through a
 * Parcel. writeToParcel writes orderid then username, and the Parcel constructor reads them in the
 * same order. CREATOR rebuilds instances through that constructor, so both methods must change
 * together.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMStartRecheckReq implements KeepAttr, Parcelable {
    public String orderid; //订单id

    public String username;//扫码人
    public RMStartRecheckReq(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderid);
        parcel.writeString(username);
    }

    public static final Creator<RMStartRecheckReq> CREATOR = new Creator<RMStartRecheckReq>() {
        @Override
        public RMStartRecheckReq createFromParcel(Parcel source) {
            return new RMStartRecheckReq(source);
        }

        @Override
        public RMStartRecheckReq[] newArray(int size) {
            return new RMStartRecheckReq[size];
        }
    };
    protected RMStartRecheckReq(Parcel in) {
        orderid = in.readString();
        username = in.readString();
    }
}
