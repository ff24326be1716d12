/*
 * Carries the order number and user name for the recheck task total request and moves them through
 * a Parcel. writeToParcel writes orderno then username, and the Parcel constructor reads them back
 * in that same order, so both must change together. CREATOR rebuilds instances through that
 * constructor.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMRecheckTaskTotalReq implements KeepAttr,Parcelable {

    public String orderno;// 订单编号

    public String username;//用户名

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderno);
        parcel.writeString(username);
    }



    public static final Creator<RMRecheckTaskTotalReq> CREATOR = new Creator<RMRecheckTaskTotalReq>() {
        @Override
        public RMRecheckTaskTotalReq createFromParcel(Parcel in) {
            return new RMRecheckTaskTotalReq(in);
        }

        @Override
        public RMRecheckTaskTotalReq[] newArray(int size) {
            return new RMRecheckTaskTotalReq[size];
        }
    };

    protected RMRecheckTaskTotalReq(Parcel in) {
        orderno = in.readString();
        username = in.readString();
    }

    public RMRecheckTaskTotalReq() {


    }
}
