/*
 * Carries the order id, page index and warehouse id for a recheck task detail request and moves
 * them through a Parcel. writeToParcel writes orderid, pageindex, warehouseid, and the Parcel
 * constructor reads them back in that same order; any added field must go into both at the same
 * position. CREATOR builds instances and arrays from that constructor.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 复核任务详情请求实体类
 */
public class RMRecheckTaskDetailReq implements KeepAttr, Parcelable {
    public String orderid;  //订单id

    public int pageindex;   //当前页

    public String warehouseid;  //仓库id

    public RMRecheckTaskDetailReq(){

    }

    protected RMRecheckTaskDetailReq(Parcel in) {
        orderid = in.readString();
        pageindex = in.readInt();
        warehouseid = in.readString();
    }

    public static final Creator<RMRecheckTaskDetailReq> CREATOR = new Creator<RMRecheckTaskDetailReq>() {
        @Override
        public RMRecheckTaskDetailReq createFromParcel(Parcel in) {
            return new RMRecheckTaskDetailReq(in);
        }

        @Override
        public RMRecheckTaskDetailReq[] newArray(int size) {
            return new RMRecheckTaskDetailReq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderid);
        parcel.writeInt(pageindex);
        parcel.writeString(warehouseid);
    }
}
