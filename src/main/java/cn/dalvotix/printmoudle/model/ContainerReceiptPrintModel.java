/*
 * Carries a receipt sign-off print job between screens: flags for whether printing is needed and
 * finished, a type code, one label list for each label kind, and an exception message.
 * writeToParcel first lets PrinterBaseModel write its part, then writes the three ints, both typed
 * lists and the message. The Parcel constructor reads them in that same order, rebuilding each
 * list through its element class's CREATOR.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

import java.util.List;

/**
 * 容器收货  拣货签收
 */
public class ContainerReceiptPrintModel extends PrinterBaseModel implements Parcelable, KeepAttr {

    public static int PRINT_TYPE_NORNAL_RECEIPT = 1;//普通收货签收
    public static int PRINT_TYPE_CASH_ON_DELIVERY = 2;//货到付款

    public static int NEED_PRINT = 1;//需要打印
    public static int HAS_FINISHED=1;//正在打印完,请稍后


    public int isfinish;
    public int isprint;//是否需要打印
    public int type;//打印的信息类型
    public List<CashOnDeliveryTagModel> printcashondeliverybodylist;
    public List<ContainerReceiptTagModel> printcontainerreceiptbodylist;

    public String sealingplateexceptionmsg;//异常控制信息文案

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isfinish);
        dest.writeInt(this.isprint);
        dest.writeInt(this.type);
        // A null list is written as a marker and comes back from createTypedArrayList as null, not
        // as an empty list, so readers have to null-check both lists.
        dest.writeTypedList(this.printcashondeliverybodylist);
        dest.writeTypedList(this.printcontainerreceiptbodylist);
        dest.writeString(sealingplateexceptionmsg);
    }

    public ContainerReceiptPrintModel() {
    }

    protected ContainerReceiptPrintModel(Parcel in) {
        super(in);
        this.isfinish = in.readInt();
        this.isprint = in.readInt();
        this.type = in.readInt();
        this.printcashondeliverybodylist = in.createTypedArrayList(CashOnDeliveryTagModel.CREATOR);
        this.printcontainerreceiptbodylist = in.createTypedArrayList(ContainerReceiptTagModel.CREATOR);
        this.sealingplateexceptionmsg = in.readString();
    }

    public static final Parcelable.Creator<ContainerReceiptPrintModel> CREATOR = new Parcelable.Creator<ContainerReceiptPrintModel>() {
        @Override
        public ContainerReceiptPrintModel createFromParcel(Parcel source) {
            return new ContainerReceiptPrintModel(source);
        }

        @Override
        public ContainerReceiptPrintModel[] newArray(int size) {
            return new ContainerReceiptPrintModel[size];
        }
    };
}
