/*
 * Result of a delivery hub check that can be passed as a Parcelable. The parcel constructor reads
 * the fields in the same order writeToParcel writes them.
 */
package cn.dalvotix.outbound.closeBox.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class CheckDeliverHubRes() : KeepAttr, Parcelable {
    var toclosedcount: Int? = -1
    var deliveryno: String? = null
    var deliveryname: String? = null

    constructor(parcel: Parcel) : this() {
        deliveryno = parcel.readString()
        deliveryname = parcel.readString()
        // Written with writeValue, so a null count comes back as null rather than the -1 default.
        toclosedcount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null strings are written as empty, so a null deliveryno reads back as "" after a round
        // trip.
        parcel.writeString(deliveryno ?: "")
        parcel.writeString(deliveryname ?: "")
        parcel.writeValue(toclosedcount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckDeliverHubRes> {
        override fun createFromParcel(parcel: Parcel): CheckDeliverHubRes {
            return CheckDeliverHubRes(parcel)
        }

        override fun newArray(size: Int): Array<CheckDeliverHubRes?> {
            return arrayOfNulls(size)
        }
    }
}
