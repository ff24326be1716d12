/*
 * Holds eleven public fields (seven strings, three doubles and one long) and flattens them into an
 * Android Parcel and back, so an instance can be put in an Intent or Bundle and rebuilt on the
 * other side. It is also the element type of the typed lists in RMRecheckTaskDetailRes and
 * RMScanContainerRes.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMRecheckTaskDetailModel implements Parcelable, KeepAttr {

    public String orderdetailid;
    public double qtychecked;
    public double qtypicked;
    public double qtytoreview;
    public String skucode;
    public String barcode;
    public long skuid;
    public String skuname;
    public String unit;
    public String numberperpiece;
    public String numberperpiecename;


    /**
     * Returning 0 means none of the flattened values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values by position only, with no names or tags: one string, three doubles, two
     * strings, one long, then four strings, eleven values in all. The Parcel constructor must
     * repeat this exact sequence of types. Both list-holding responses embed this layout for every
     * element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderdetailid);
        dest.writeDouble(this.qtychecked);
        dest.writeDouble(this.qtypicked);
        dest.writeDouble(this.qtytoreview);
        dest.writeString(this.skucode);
        dest.writeString(this.barcode);
        dest.writeLong(this.skuid);
        dest.writeString(this.skuname);
        dest.writeString(this.unit);
        dest.writeString(this.numberperpiece);
        dest.writeString(this.numberperpiecename);
    }

    public RMRecheckTaskDetailModel() {
    }

    /**
     * Rebuilds an instance from data written by writeToParcel. A string written as null comes back
     * as null. Swapping any two reads, for example readLong for skuid before the strings, would
     * shift every later field.
     */
    protected RMRecheckTaskDetailModel(Parcel in) {
        this.orderdetailid = in.readString();
        this.qtychecked = in.readDouble();
        this.qtypicked = in.readDouble();
        this.qtytoreview = in.readDouble();
        this.skucode = in.readString();
        this.barcode = in.readString();
        this.skuid = in.readLong();
        this.skuname = in.readString();
        this.unit = in.readString();
        this.numberperpiece = in.readString();
        this.numberperpiecename = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling. The two
     * list-holding responses also pass it to createTypedArrayList to rebuild each element.
     */
    public static final Parcelable.Creator<RMRecheckTaskDetailModel> CREATOR = new Parcelable.Creator<RMRecheckTaskDetailModel>() {
        @Override
        public RMRecheckTaskDetailModel createFromParcel(Parcel source) {
            return new RMRecheckTaskDetailModel(source);
        }

        @Override
        public RMRecheckTaskDetailModel[] newArray(int size) {
            return new RMRecheckTaskDetailModel[size];
        }
    };
}
