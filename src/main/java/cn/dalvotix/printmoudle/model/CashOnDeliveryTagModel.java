/*
 * Holds one cash-on-delivery picking label's values as strings and carries them through an Android
 * Parcel. writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point the platform uses to rebuild an
 * instance, and ContainerReceiptPrintModel uses it to rebuild its list of these labels.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class CashOnDeliveryTagModel implements KeepAttr, Parcelable {

    public String sortdate;
    public String shopcode;//门店编码
    public String shopname;//门店名称
    public String num;//本次拣货数量
    public String purchasegroup;//采购组别
    public String wholenum;//整件数
    public String scatterednum;//散货数
    public String packagenum;//一件内包数
    public String printname;//商品名称
    public String barcode;//商品条码
    public String code;//商品编码

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. Any field that is added, removed or moved must
        // change the Parcel constructor the same way, or every later string lands in the wrong
        // field.
        dest.writeString(this.sortdate);
        dest.writeString(this.shopcode);
        dest.writeString(this.shopname);
        dest.writeString(this.num);
        dest.writeString(this.purchasegroup);
        dest.writeString(this.wholenum);
        dest.writeString(this.scatterednum);
        dest.writeString(this.packagenum);
        dest.writeString(this.printname);
        dest.writeString(this.barcode);
        dest.writeString(this.code);
    }

    public CashOnDeliveryTagModel() {
    }

    protected CashOnDeliveryTagModel(Parcel in) {
        // Reads in exactly the write order; a null string written on the other side comes back as
        // null.
        this.sortdate = in.readString();
        this.shopcode = in.readString();
        this.shopname = in.readString();
        this.num = in.readString();
        this.purchasegroup = in.readString();
        this.wholenum = in.readString();
        this.scatterednum = in.readString();
        this.packagenum = in.readString();
        this.printname = in.readString();
        this.barcode = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<CashOnDeliveryTagModel> CREATOR = new Parcelable.Creator<CashOnDeliveryTagModel>() {
        @Override
        public CashOnDeliveryTagModel createFromParcel(Parcel source) {
            return new CashOnDeliveryTagModel(source);
        }

        @Override
        public CashOnDeliveryTagModel[] newArray(int size) {
            return new CashOnDeliveryTagModel[size];
        }
    };
}
