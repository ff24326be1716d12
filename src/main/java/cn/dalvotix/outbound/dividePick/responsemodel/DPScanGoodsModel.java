/*
 * Holds one goods record from a divide-pick scan in public fields, and lets it be passed between
 * Android components as a Parcelable. writeToParcel writes the fields one by one into a Parcel.
 * The protected Parcel constructor reads them back in the same sequence, and CREATOR is how
 * Android reaches that constructor. A Parcel carries no field names, so the two sides only agree
 * while their order and the type of each call match exactly.
 */
package cn.dalvotix.outbound.dividePick.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * The order of the field declarations does not affect parceling; only the sequence inside
 * writeToParcel and the Parcel constructor does. Until a field is set, numbers are 0, strings are
 * null and gthen is false.
 */
public class DPScanGoodsModel implements KeepAttr, Parcelable {
    public long bindcount;
    public String boundcount;
    public String comments;
    public String createby;
    public String createtime;
    public String deliveryhubid;
    public String deliveryhubname;
    public String deliveryhubno;
    public boolean gthen;
    public String id;
    public String isdel;
    public int issorted;
    public String lpnid;
    public String message;
    public String modifyby;
    public String modifytime;
    public int nosortednum;
    public String orderdetailid;
    public String orderid;
    public String orderlineno;
    public String orderno;
    public String qtypicked;
    public String qtysorted;
    public String skucode;
    public String barcode;
    public int skuid;
    public String skuname;
    public int skustandard;
    public int skuunstandardrate;
    public String sortinglpn;
    public String sortingno;
    public String sortingowner;
    public String sortingseq;
    public int sortingstatus;
    public String username;
    public String wavedetailno;
    public String waveid;
    public String waveno;
    public String wavenoorsortingno;
    public String unit;//基本单位
    public String numberperpiece;//标准单位比
    public String numberperpiecename;//标准单位
    public String converge;//是否聚合商品

    /**
     * This is needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; objects built here start with every field at its default.
     */
    public DPScanGoodsModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor, with the
        // same type: writeLong pairs with readLong, writeString with readString, and writeInt with
        // readInt. Adding, removing or reordering a field on one side only makes every later field
        // read the wrong bytes.
        dest.writeLong(this.bindcount);
        dest.writeString(this.boundcount);
        dest.writeString(this.comments);
        dest.writeString(this.createby);
        dest.writeString(this.createtime);
        dest.writeString(this.deliveryhubid);
        dest.writeString(this.deliveryhubname);
        dest.writeString(this.deliveryhubno);
        // The flag travels as one byte, 1 for true and 0 for false; the constructor turns any
        // nonzero byte back into true.
        dest.writeByte(this.gthen ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.isdel);
        dest.writeInt(this.issorted);
        dest.writeString(this.lpnid);
        dest.writeString(this.message);
        dest.writeString(this.modifyby);
        dest.writeString(this.modifytime);
        dest.writeInt(this.nosortednum);
        dest.writeString(this.orderdetailid);
        dest.writeString(this.orderid);
        dest.writeString(this.orderlineno);
        dest.writeString(this.orderno);
        dest.writeString(this.qtypicked);
        dest.writeString(this.qtysorted);
        dest.writeString(this.skucode);
        dest.writeString(this.barcode);
        dest.writeInt(this.skuid);
        dest.writeString(this.skuname);
        dest.writeInt(this.skustandard);
        dest.writeInt(this.skuunstandardrate);
        dest.writeString(this.sortinglpn);
        dest.writeString(this.sortingno);
        dest.writeString(this.sortingowner);
        dest.writeString(this.sortingseq);
        dest.writeInt(this.sortingstatus);
        dest.writeString(this.username);
        dest.writeString(this.wavedetailno);
        dest.writeString(this.waveid);
        dest.writeString(this.waveno);
        dest.writeString(this.wavenoorsortingno);
        dest.writeString(this.unit);
        dest.writeString(this.numberperpiece);
        dest.writeString(this.numberperpiecename);
        dest.writeString(this.converge);
    }

    /**
     * Rebuilds an object by reading values in exactly the order writeToParcel wrote them, so the
     * Parcel must be positioned at the start of this object's data.
     */
    protected DPScanGoodsModel(Parcel in) {
        this.bindcount = in.readLong();
        this.boundcount = in.readString();
        this.comments = in.readString();
        this.createby = in.readString();
        this.createtime = in.readString();
        this.deliveryhubid = in.readString();
        this.deliveryhubname = in.readString();
        this.deliveryhubno = in.readString();
        this.gthen = in.readByte() != 0;
        this.id = in.readString();
        this.isdel = in.readString();
        this.issorted = in.readInt();
        this.lpnid = in.readString();
        this.message = in.readString();
        this.modifyby = in.readString();
        this.modifytime = in.readString();
        this.nosortednum = in.readInt();
        this.orderdetailid = in.readString();
        this.orderid = in.readString();
        this.orderlineno = in.readString();
        this.orderno = in.readString();
        this.qtypicked = in.readString();
        this.qtysorted = in.readString();
        this.skucode = in.readString();
        this.barcode = in.readString();
        this.skuid = in.readInt();
        this.skuname = in.readString();
        this.skustandard = in.readInt();
        this.skuunstandardrate = in.readInt();
        this.sortinglpn = in.readString();
        this.sortingno = in.readString();
        this.sortingowner = in.readString();
        this.sortingseq = in.readString();
        this.sortingstatus = in.readInt();
        this.username = in.readString();
        this.wavedetailno = in.readString();
        this.waveid = in.readString();
        this.waveno = in.readString();
        this.wavenoorsortingno = in.readString();
        this.unit = in.readString();
        this.numberperpiece = in.readString();
        this.numberperpiecename = in.readString();
        this.converge = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to turn Parcel data back into
     * DPScanGoodsModel objects, for example when one is read from an Intent extra.
     */
    public static final Parcelable.Creator<DPScanGoodsModel> CREATOR = new Parcelable.Creator<DPScanGoodsModel>() {
        @Override
        public DPScanGoodsModel createFromParcel(Parcel source) {
            return new DPScanGoodsModel(source);
        }

        @Override
        public DPScanGoodsModel[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Android fills when it
            // unparcels arrays of this type.
            return new DPScanGoodsModel[size];
        }
    };
}
