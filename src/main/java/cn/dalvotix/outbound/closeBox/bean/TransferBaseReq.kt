/*
 * Paging request holding warehouse, hub and page index, made Parcelable so that reads mirror the
 * order of writes.
 */
package cn.dalvotix.outbound.closeBox.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

open class TransferBaseReq(
        var warehouseid: String? = null,
        var deliveryhubno: String? = null,
        var pageindex: Int? = null
) : KeepAttr, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString keeps null, so null ids survive a round trip, unlike pageindex.
        parcel.writeString(warehouseid)
        parcel.writeString(deliveryhubno)
        // writeInt cannot hold null, so a null pageindex is sent as 0 and the parcel constructor
        // reads it back as 0.
        parcel.writeInt(pageindex ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransferBaseReq> {
        override fun createFromParcel(parcel: Parcel): TransferBaseReq {
            return TransferBaseReq(parcel)
        }

        override fun newArray(size: Int): Array<TransferBaseReq?> {
            return arrayOfNulls(size)
        }
    }
}
