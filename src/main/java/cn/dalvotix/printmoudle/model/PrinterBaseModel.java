/*
 * Common Parcelable parent for the print models. It writes no data and its Parcel constructor
 * reads none, so subclasses that call super first in both directions keep their own field
 * positions unchanged.
 */
package cn.dalvotix.printmoudle.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class PrinterBaseModel implements Parcelable, KeepAttr {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public PrinterBaseModel() {
    }

    protected PrinterBaseModel(Parcel in) {
    }

    /**
     * Rebuilds only a plain PrinterBaseModel; each subclass supplies its own CREATOR to get its
     * own type back.
     */
    public static final Parcelable.Creator<PrinterBaseModel> CREATOR = new Parcelable.Creator<PrinterBaseModel>() {
        @Override
        public PrinterBaseModel createFromParcel(Parcel in) {
            return new PrinterBaseModel(in);
        }

        @Override
        public PrinterBaseModel[] newArray(int size) {
            return new PrinterBaseModel[size];
        }
    };
}
