/*
 * Holds five public fields (four strings and one int) and flattens them into an Android Parcel and
 * back. RMWaitRecheckOrderRes writes and rebuilds a typed list of these through writeTypedList and
 * this class's CREATOR.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMWaitRecheckOrderModelRes implements Parcelable, KeepAttr {

    public String checkuser;
    public String orderid;
    public String orderno;
    public int orderstatus;
    public String orderstatusname;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes checkuser, orderid and orderno as strings, then the int orderstatus, then
        // orderstatusname. The constructor below reads the same sequence.
        dest.writeString(this.checkuser);
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        dest.writeInt(this.orderstatus);
        dest.writeString(this.orderstatusname);
    }

    public RMWaitRecheckOrderModelRes() {
    }

    /**
     * Strings written as null come back as null. orderstatus has no null state, so a
     * default-constructed instance parcels it as 0.
     */
    protected RMWaitRecheckOrderModelRes(Parcel in) {
        this.checkuser = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.orderstatus = in.readInt();
        this.orderstatusname = in.readString();
    }

    /**
     * Passed by RMWaitRecheckOrderRes to createTypedArrayList, which calls createFromParcel once
     * per element.
     */
    public static final Parcelable.Creator<RMWaitRecheckOrderModelRes> CREATOR = new Parcelable.Creator<RMWaitRecheckOrderModelRes>() {
        @Override
        public RMWaitRecheckOrderModelRes createFromParcel(Parcel source) {
            return new RMWaitRecheckOrderModelRes(source);
        }

        @Override
        public RMWaitRecheckOrderModelRes[] newArray(int size) {
            return new RMWaitRecheckOrderModelRes[size];
        }
    };
}
