/*
 * Holds the same eleven fields in the same parcel order as RMRecheckTaskDetailRes: five strings,
 * two ints, a list of RMRecheckTaskDetailModel items and three ints. It flattens them into an
 * Android Parcel and back. In the code shown, its only difference is that the list starts as an
 * empty ArrayList rather than null.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

import java.util.ArrayList;

public class RMScanContainerRes implements KeepAttr, Parcelable {

    public String lpnid;
    public String lpnno;
    public String message;
    public String orderid;
    public String orderno;
    public int pageindex;
    public int reviewedcount;
    /**
     * Starts empty, so an instance from the no-argument constructor can be added to straight away.
     * The Parcel constructor replaces it with the list that createTypedArrayList builds, which is
     * null only if the field was set to null before writing.
     */
    public ArrayList<RMRecheckTaskDetailModel> torevieworderdetailvolist = new ArrayList<>();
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
        // Each element is flattened by RMRecheckTaskDetailModel.writeToParcel, so changing that
        // class's field order also changes what this parcel contains.
        dest.writeTypedList(this.torevieworderdetailvolist);
        dest.writeInt(this.total);
        dest.writeInt(this.totalcount);
        dest.writeInt(this.totalpage);
    }

    public RMScanContainerRes() {
    }

    protected RMScanContainerRes(Parcel in) {
        this.lpnid = in.readString();
        this.lpnno = in.readString();
        this.message = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.pageindex = in.readInt();
        this.reviewedcount = in.readInt();
        // Rebuilt through RMRecheckTaskDetailModel.CREATOR. A three-item list is read as the
        // length 3 followed by three eleven-value models, and only then is total read.
        this.torevieworderdetailvolist = in.createTypedArrayList(RMRecheckTaskDetailModel.CREATOR);
        this.total = in.readInt();
        this.totalcount = in.readInt();
        this.totalpage = in.readInt();
    }

    public static final Parcelable.Creator<RMScanContainerRes> CREATOR = new Parcelable.Creator<RMScanContainerRes>() {
        @Override
        public RMScanContainerRes createFromParcel(Parcel source) {
            return new RMScanContainerRes(source);
        }

        @Override
        public RMScanContainerRes[] newArray(int size) {
            return new RMScanContainerRes[size];
        }
    };
}
