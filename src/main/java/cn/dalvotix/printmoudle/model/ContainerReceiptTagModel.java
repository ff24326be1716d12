/*
 * Holds one line of a normal, non cash-on-delivery receipt label as strings and carries it through
 * a Parcel. The parent part is written first, though PrinterBaseModel writes nothing, and the six
 * fields follow. The Parcel constructor reads them in that same order, and
 * ContainerReceiptPrintModel rebuilds its list of these lines through CREATOR.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 签收标签  拣货签收  非货到付款
 */
public class ContainerReceiptTagModel extends PrinterBaseModel implements KeepAttr, Parcelable {

    public String receiptdate;
    public String receiptby;
    public String printname;//商品名称
    public String num;//本次拣货数量
    public String piecenum;
    public String code;//商品编码

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Same order as the Parcel constructor below; changing one without the other shifts every
        // later field.
        dest.writeString(this.receiptdate);
        dest.writeString(this.receiptby);
        dest.writeString(this.printname);
        dest.writeString(this.num);
        dest.writeString(this.piecenum);
        dest.writeString(this.code);
    }

    public ContainerReceiptTagModel() {
    }

    protected ContainerReceiptTagModel(Parcel in) {
        super(in);
        this.receiptdate = in.readString();
        this.receiptby = in.readString();
        this.printname = in.readString();
        this.num = in.readString();
        this.piecenum = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<ContainerReceiptTagModel> CREATOR = new Parcelable.Creator<ContainerReceiptTagModel>() {
        @Override
        public ContainerReceiptTagModel createFromParcel(Parcel source) {
            return new ContainerReceiptTagModel(source);
        }

        @Override
        public ContainerReceiptTagModel[] newArray(int size) {
            return new ContainerReceiptTagModel[size];
        }
    };
}
