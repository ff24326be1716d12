/*
 * Holds a message string, three ints and a list of RMWaitRecheckOrderModelRes items, and flattens
 * them into an Android Parcel and back. The list sits between pageindex and total in both
 * writeToParcel and the Parcel constructor. Each element is handled by
 * RMWaitRecheckOrderModelRes's own writeToParcel and CREATOR.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

import java.util.ArrayList;

public class RMWaitRecheckOrderRes implements KeepAttr, Parcelable {

    public String message;
    public int pageindex;
    /**
     * Null after the no-argument constructor. writeTypedList writes a null list as length -1, and
     * createTypedArrayList turns that back into null.
     */
    public ArrayList<RMWaitRecheckOrderModelRes> toreviewordervolist;
    public int total;
    public int totalpage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.pageindex);
        dest.writeTypedList(this.toreviewordervolist);
        dest.writeInt(this.total);
        dest.writeInt(this.totalpage);
    }

    public RMWaitRecheckOrderRes() {
    }

    protected RMWaitRecheckOrderRes(Parcel in) {
        this.message = in.readString();
        this.pageindex = in.readInt();
        // With two orders, this consumes the length 2 and two five-value records before total is
        // read. Reading total first would leave 2 in it and shift totalpage.
        this.toreviewordervolist = in.createTypedArrayList(RMWaitRecheckOrderModelRes.CREATOR);
        this.total = in.readInt();
        this.totalpage = in.readInt();
    }

    public static final Parcelable.Creator<RMWaitRecheckOrderRes> CREATOR = new Parcelable.Creator<RMWaitRecheckOrderRes>() {
        @Override
        public RMWaitRecheckOrderRes createFromParcel(Parcel source) {
            return new RMWaitRecheckOrderRes(source);
        }

        @Override
        public RMWaitRecheckOrderRes[] newArray(int size) {
            return new RMWaitRecheckOrderRes[size];
        }
    };
}
