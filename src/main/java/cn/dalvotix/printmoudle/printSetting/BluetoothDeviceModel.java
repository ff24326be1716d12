/*
 * Wraps a BluetoothDevice together with a flag that drives a busy spinner in the device list, and
 * makes the pair Parcelable. Equality and hash depend only on the wrapped device, so two models
 * for the same device count as one whatever their isUpdateProgress values. LeDeviceListAdapter
 * relies on this when it checks for duplicates.
 */
package cn.dalvotix.printmoudle.printSetting;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import cn.dalvotix.libbase.base.KeepAttr;

public class BluetoothDeviceModel implements Parcelable, KeepAttr {
    public BluetoothDevice device;
    //相应设备正在更新,禁止继续更新
    public boolean isUpdateProgress;//是否在更新 进度转圈

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BluetoothDeviceModel that = (BluetoothDeviceModel) o;

        return device.equals(that.device);
    }

    @Override
    public int hashCode() {
        // For a device hash of 5 the result is 155. The spinner flag is left out so that the hash
        // stays consistent with equals.
        int result = device.hashCode();
        result = 31 * result;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
        // The boolean is stored as one byte, 1 for true and 0 for false, and on read any non-zero
        // byte means true.
        dest.writeByte(this.isUpdateProgress ? (byte) 1 : (byte) 0);
    }

    public BluetoothDeviceModel() {
    }

    protected BluetoothDeviceModel(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.isUpdateProgress = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BluetoothDeviceModel> CREATOR = new Parcelable.Creator<BluetoothDeviceModel>() {
        @Override
        public BluetoothDeviceModel createFromParcel(Parcel source) {
            return new BluetoothDeviceModel(source);
        }

        @Override
        public BluetoothDeviceModel[] newArray(int size) {
            return new BluetoothDeviceModel[size];
        }
    };
}
