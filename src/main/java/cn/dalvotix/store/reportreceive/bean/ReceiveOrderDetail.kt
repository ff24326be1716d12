/*
 * Holds one receive order with its SKU lines and carries it between Android components as a
 * Parcelable. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them, and the CREATOR companion rebuilds instances through that constructor.
 */
package cn.dalvotix.store.reportreceive.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.common.store.bean.ReceiveSkuInfo
import cn.dalvotix.libbase.base.KeepAttr

data class ReceiveOrderDetail(
        var businessno: String?,
        var countskukind: String?,
        var departmentname: String?,
        var id: String?,
        var companyid: String?,
        var totalmoney: String?,
        var totalqty: String?,
        var details: ArrayList<ReceiveSkuInfo>?,
        var workshopcode: String?,
        var workshopname: String?,
        var receivetype: Int?,
        var receivetypename: String?,
        var activitytype: Int?,
        var activitytypename: String?
) : KeepAttr, Parcelable {
    /**
     * Reads by position, so each read must match the type and place of its write; adding or moving
     * a field means changing both lists together. A null string or int therefore comes back as ""
     * or -1, not as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ReceiveSkuInfo),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    // Null strings are written as "" and null ints as -1
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessno ?: "")
        parcel.writeString(countskukind ?: "")
        parcel.writeString(departmentname ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeString(totalmoney ?: "")
        parcel.writeString(totalqty ?: "")
        // A null list is written as a -1 length marker, which createTypedArrayList turns back into
        // null, so details is the only field that stays null after a round trip.
        parcel.writeTypedList(details)
        parcel.writeString(workshopcode ?: "")
        parcel.writeString(workshopname ?: "")
        parcel.writeInt(receivetype ?: -1)
        parcel.writeString(receivetypename ?: "")
        parcel.writeInt(activitytype ?: -1)
        parcel.writeString(activitytypename ?: "")
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which this companion object,
     * named CREATOR, provides.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveOrderDetail> {
        override fun createFromParcel(parcel: Parcel): ReceiveOrderDetail {
            return ReceiveOrderDetail(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveOrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
