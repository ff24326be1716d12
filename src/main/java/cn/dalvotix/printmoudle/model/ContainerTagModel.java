/*
 * Holds the values printed on a label when a whole case is unloaded and passes them through a
 * Parcel. Parcelable comes in through PrinterBaseModel and is not declared here.
 * super.writeToParcel runs first, the four strings follow, and the Parcel constructor reads them
 * back in the same order.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

/**
 * 整箱卸货时  打印的标签信息
 */
public class ContainerTagModel extends PrinterBaseModel implements KeepAttr {

    public String deliveryHubnNo;//中转仓信息
    public String deliveryHubName;//中转仓信息
    public String lpnNo;//箱号
    public String containerType;//标签类型
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first because the parent constructor, which runs first on read,
        // consumes it before these fields are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.deliveryHubnNo);
        dest.writeString(this.deliveryHubName);
        dest.writeString(this.lpnNo);
        dest.writeString(this.containerType);
    }

    public ContainerTagModel() {
    }

    protected ContainerTagModel(Parcel in) {
        super(in);
        this.deliveryHubnNo = in.readString();
        this.deliveryHubName = in.readString();
        this.lpnNo = in.readString();
        this.containerType = in.readString();
    }

    public static final Parcelable.Creator<ContainerTagModel> CREATOR = new Parcelable.Creator<ContainerTagModel>() {
        @Override
        public ContainerTagModel createFromParcel(Parcel source) {
            return new ContainerTagModel(source);
        }

        @Override
        public ContainerTagModel[] newArray(int size) {
            return new ContainerTagModel[size];
        }
    };
}
