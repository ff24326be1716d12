/*
 * Holds fourteen public fields (ten strings, two longs and two ints) and flattens them into an
 * Android Parcel and back. A Parcel carries values only by position, so writeToParcel and the
 * Parcel constructor must list the same fields in the same order with the same types. Adding,
 * removing or retyping a field means changing both methods together.
 */
package cn.dalvotix.outbound.recheckMerge.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class RMRecheckTaskTotalRes implements Parcelable, KeepAttr {

    public String carriername;
    public String deliveryhubname;
    public String deliveryhubno;
    public String message;
    public String orderid;
    public String orderno;
    public int pageindex;
    /**
     * Here skucount, skucubetotal and skuweighttotal are strings, and skukindcount and total are
     * longs. RMStartRecheckRes declares the first three as longs and the last two as ints, so a
     * parcel written by one class cannot be read with the other's CREATOR.
     */
    public String skucount;
    public String skucubetotal;
    public long skukindcount;
    public String skuweighttotal;
    public long total;
    public int totalpage;
    public String waveno;



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sequence written: six strings, an int, two strings, a long, a string, a long, an int, then a
     * string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carriername);
        dest.writeString(this.deliveryhubname);
        dest.writeString(this.deliveryhubno);
        dest.writeString(this.message);
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        dest.writeInt(this.pageindex);
        dest.writeString(this.skucount);
        dest.writeString(this.skucubetotal);
        dest.writeLong(this.skukindcount);
        dest.writeString(this.skuweighttotal);
        dest.writeLong(this.total);
        dest.writeInt(this.totalpage);
        dest.writeString(this.waveno);
    }

    public RMRecheckTaskTotalRes() {
    }

    /**
     * Reads in exactly the written sequence. Reading skukindcount with readInt instead of readLong
     * would misalign the data, corrupting skuweighttotal and every field after it.
     */
    protected RMRecheckTaskTotalRes(Parcel in) {
        this.carriername = in.readString();
        this.deliveryhubname = in.readString();
        this.deliveryhubno = in.readString();
        this.message = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.pageindex = in.readInt();
        this.skucount = in.readString();
        this.skucubetotal = in.readString();
        this.skukindcount = in.readLong();
        this.skuweighttotal = in.readString();
        this.total = in.readLong();
        this.totalpage = in.readInt();
        this.waveno = in.readString();
    }

    /**
     * Android finds this public static CREATOR field when rebuilding an instance from a parcel.
     */
    public static final Parcelable.Creator<RMRecheckTaskTotalRes> CREATOR = new Parcelable.Creator<RMRecheckTaskTotalRes>() {
        @Override
        public RMRecheckTaskTotalRes createFromParcel(Parcel source) {
            return new RMRecheckTaskTotalRes(source);
        }

        @Override
        public RMRecheckTaskTotalRes[] newArray(int size) {
            return new RMRecheckTaskTotalRes[size];
        }
    };
}
