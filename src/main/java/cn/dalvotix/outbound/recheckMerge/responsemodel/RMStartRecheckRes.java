/*
 * Holds fourteen public fields (seven strings, three longs and four ints) and flattens them into
 * an Android Parcel and back. writeToParcel writes them in declaration order, and the Parcel
 * constructor reads them in that same order with matching calls. A Parcel records no field names,
 * so the two lists must stay aligned whenever a field is added, removed or retyped.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMStartRecheckRes implements KeepAttr, android.os.Parcelable {

    public String carriername;
    public String deliveryhubname;
    public String deliveryhubno;
    public String message;
    public String orderid;
    public String orderno;
    public int pageindex;
    /**
     * Here skucount, skucubetotal and skuweighttotal are longs, and skukindcount and total are
     * ints. RMRecheckTaskTotalRes declares the same names as strings and longs, so parcels of the
     * two classes are not interchangeable.
     */
    public long skucount;
    public long skucubetotal;
    public int skukindcount;
    public long skuweighttotal;
    public int total;
    public int totalpage;
    public String waveno;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carriername);
        dest.writeString(this.deliveryhubname);
        dest.writeString(this.deliveryhubno);
        dest.writeString(this.message);
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        // After pageindex the writes go long, long, int, long, int, int, and the reads below must
        // repeat that call for call.
        dest.writeInt(this.pageindex);
        dest.writeLong(this.skucount);
        dest.writeLong(this.skucubetotal);
        dest.writeInt(this.skukindcount);
        dest.writeLong(this.skuweighttotal);
        dest.writeInt(this.total);
        dest.writeInt(this.totalpage);
        dest.writeString(this.waveno);
    }

    public RMStartRecheckRes() {
    }

    /**
     * If skucount were read with readInt while written with writeLong, every later value from
     * skucubetotal to waveno would come from the wrong position.
     */
    protected RMStartRecheckRes(Parcel in) {
        this.carriername = in.readString();
        this.deliveryhubname = in.readString();
        this.deliveryhubno = in.readString();
        this.message = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.pageindex = in.readInt();
        this.skucount = in.readLong();
        this.skucubetotal = in.readLong();
        this.skukindcount = in.readInt();
        this.skuweighttotal = in.readLong();
        this.total = in.readInt();
        this.totalpage = in.readInt();
        this.waveno = in.readString();
    }

    /**
     * Android finds this public static CREATOR field when rebuilding an instance from a parcel.
     */
    public static final Parcelable.Creator<RMStartRecheckRes> CREATOR = new Parcelable.Creator<RMStartRecheckRes>() {
        @Override
        public RMStartRecheckRes createFromParcel(Parcel source) {
            return new RMStartRecheckRes(source);
        }

        @Override
        public RMStartRecheckRes[] newArray(int size) {
            return new RMStartRecheckRes[size];
        }
    };
}
