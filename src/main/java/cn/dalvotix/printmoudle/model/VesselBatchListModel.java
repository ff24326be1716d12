/*
 * Wraps a list of batch box-label entries so the whole list can travel through a Parcel as one
 * object. The outer class writes the parent part, which is empty, and then the list with
 * writeTypedList, which calls each VesselBatchModel's writeToParcel in turn. Reading runs the
 * other way through VesselBatchModel.CREATOR. Each entry carries the warehouse, the full batch
 * code, the label type and how many whole-case labels to print.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

import java.util.List;

public class VesselBatchListModel extends PrinterBaseModel implements Parcelable, KeepAttr {

    /**
     * A null list stays null across a Parcel round trip, and an empty list comes back as an empty
     * list.
     */
    public List<VesselBatchModel> pdalpnvolist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.pdalpnvolist);
    }

    public VesselBatchListModel() {
    }

    protected VesselBatchListModel(Parcel in) {
        super(in);
        this.pdalpnvolist = in.createTypedArrayList(VesselBatchModel.CREATOR);
    }

    public static final Parcelable.Creator<VesselBatchListModel> CREATOR = new Parcelable.Creator<VesselBatchListModel>() {
        @Override
        public VesselBatchListModel createFromParcel(Parcel source) {
            return new VesselBatchListModel(source);
        }

        @Override
        public VesselBatchListModel[] newArray(int size) {
            return new VesselBatchListModel[size];
        }
    };

    /**
     * A single batch entry. Its ints and strings are written and read in declaration order, so the
     * Parcel constructor and writeToParcel have to change together.
     */
    public static class VesselBatchModel implements Parcelable, KeepAttr {
        //整箱打印数量
        public int number = 0;
        //仓库id
        public String towarehouseid;

        //完整的批量生成LPN的条码
        public String code;
        //二维码 显示条码成员
        public String towarehousecode;
        //仓库名称 用户显示条码成员
        public String towarehousename;
        //箱标签类型
        public int lpntype;
        //标签类型名称
        public String lpntypename;

        public VesselBatchModel() {
        }

        /**
         * Uses readInt and readString at the same positions where writeToParcel used writeInt and
         * writeString; swapping one type shifts every later value.
         */
        protected VesselBatchModel(Parcel in) {
            this.number = in.readInt();
            this.towarehouseid = in.readString();
            this.code = in.readString();
            this.towarehousecode = in.readString();
            this.towarehousename = in.readString();
            this.lpntype = in.readInt();
            this.lpntypename = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.number);
            dest.writeString(this.towarehouseid);
            dest.writeString(this.code);
            dest.writeString(this.towarehousecode);
            dest.writeString(this.towarehousename);
            dest.writeInt(this.lpntype);
            dest.writeString(this.lpntypename);
        }

        public static final Creator<VesselBatchModel> CREATOR = new Creator<VesselBatchModel>() {
            @Override
            public VesselBatchModel createFromParcel(Parcel source) {
                return new VesselBatchModel(source);
            }

            @Override
            public VesselBatchModel[] newArray(int size) {
                return new VesselBatchModel[size];
            }
        };
    }
}
