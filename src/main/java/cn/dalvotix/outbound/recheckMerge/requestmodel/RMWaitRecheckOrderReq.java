/*
 * Carries the warehouse id, user name and page index for one page of the waiting-recheck order
 * list. WaitCheckOrderFragment fills a new instance for each request from the stored preferences
 * and the requested page, and wraps it as the request body. It also passes through a Parcel in the
 * order warehouseid, username, pageindex, and the Parcel constructor reads it back in that same
 * order.
 */
package cn.dalvotix.outbound.recheckMerge.requestmodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 待复核订单列表请求实体类
 */
public class RMWaitRecheckOrderReq implements KeepAttr, Parcelable {

    public String warehouseid;  //仓库ID

    public String username;     //用户名

    /**
     * Pages start at 1; the fragment sends 1 on refresh and the next page number while scrolling.
     */
    public int pageindex;   //当前页

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(warehouseid);
        parcel.writeString(username);
        parcel.writeInt(pageindex);
    }

    public static final Creator<RMWaitRecheckOrderReq> CREATOR = new Creator<RMWaitRecheckOrderReq>() {
        @Override
        public RMWaitRecheckOrderReq createFromParcel(Parcel in) {
            return new RMWaitRecheckOrderReq(in);
        }

        @Override
        public RMWaitRecheckOrderReq[] newArray(int size) {
            return new RMWaitRecheckOrderReq[size];
        }
    };


    protected RMWaitRecheckOrderReq(Parcel in) {
        warehouseid = in.readString();
        username = in.readString();
        pageindex = in.readInt();
    }

    public RMWaitRecheckOrderReq(){

    }
}
