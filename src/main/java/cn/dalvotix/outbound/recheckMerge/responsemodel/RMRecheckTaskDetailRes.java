/*
 * Holds five strings, five ints and a list of RMRecheckTaskDetailModel items, and flattens them
 * into an Android Parcel and back. writeToParcel and the Parcel constructor form a pair whose
 * order and types must match exactly. The nested list hands each element to
 * RMRecheckTaskDetailModel's own writeToParcel and CREATOR.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

import java.util.ArrayList;

public class RMRecheckTaskDetailRes implements KeepAttr, android.os.Parcelable {

    public String lpnid;
    public String lpnno;
    public String message;
    public String orderid;
    public String orderno;
    public int pageindex;
    public int reviewedcount;
    /**
     * Left null by the no-argument constructor, unlike the same field in RMScanContainerRes, which
     * starts as an empty list.
     */
    public ArrayList<RMRecheckTaskDetailModel> torevieworderdetailvolist;
    public int total;
    public int totalcount;
    public int totalpage;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lpnid);
        dest.writeString(this.lpnno);
        dest.writeString(this.message);
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        dest.writeInt(this.pageindex);
        dest.writeInt(this.reviewedcount);
        // Writes the list as a length followed by each element. A null list is written with length
        // -1, and createTypedArrayList reads that back as null, so null survives a round trip.
        dest.writeTypedList(torevieworderdetailvolist);
        dest.writeInt(this.total);
        dest.writeInt(this.totalcount);
        dest.writeInt(this.totalpage);
    }

    public RMRecheckTaskDetailRes() {
    }

    protected RMRecheckTaskDetailRes(Parcel in) {
        this.lpnid = in.readString();
        this.lpnno = in.readString();
        this.message = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.pageindex = in.readInt();
        this.reviewedcount = in.readInt();
        // Must sit after reviewedcount and before total, as in writeToParcel. If total were read
        // first, a two-item list would leave the value 2 in total and misplace everything after
        // it.
        this.torevieworderdetailvolist = in.createTypedArrayList(cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskDetailModel.CREATOR);
        this.total = in.readInt();
        this.totalcount = in.readInt();
        this.totalpage = in.readInt();
    }

    public static final Parcelable.Creator<RMRecheckTaskDetailRes> CREATOR = new Parcelable.Creator<RMRecheckTaskDetailRes>() {
        @Override
        public RMRecheckTaskDetailRes createFromParcel(Parcel source) {
            return new RMRecheckTaskDetailRes(source);
        }

        @Override
        public RMRecheckTaskDetailRes[] newArray(int size) {
            return new RMRecheckTaskDetailRes[size];
        }
    };
}
