/*
 * Transfer check result carrying carrier, carton, hub, package counts and paging totals, and
 * passable as a Parcelable. Parcel data is read by position, so writeToParcel and the parcel
 * constructor must list all thirteen fields in the same order: four strings, currentpackage,
 * deliveryhubname, message, five counts, then deliveryhubno.
 */
package cn.dalvotix.outbound.closeBox.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

open class TransferCheckDeliverHubRes(
        var carrierid: String? = null,
        var carriername: String? = null,
        var carrierno: String? = null,
        var cartonexternno: String? = null,
        var currentpackage: Int? = 0,
        var deliveryhubname: String? = null,
        var message: String? = null,
        var pageindex: Int? = 0,
        var total: Int? = 0,
        var totalpackage: Int? = 0,
        var totalpage: Int? = 0,
        var totransfercartoncount: Int? = 0,
        var deliveryhubno: String? = null
) : KeepAttr, Parcelable {
    /**
     * Each read fills the next primary-constructor parameter, so reordering either list shifts
     * values into the wrong properties without any error.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()) {
    }

    /**
     * Nulls are never written: strings become "" and counts become 0. For example, a null message
     * reads back as "" and a null total as 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carrierid ?: "")
        parcel.writeString(carriername ?: "")
        parcel.writeString(carrierno ?: "")
        parcel.writeString(cartonexternno ?: "")
        // The boxed writeValue pairs with readValue plus as? Int in the parcel constructor, and an
        // entry that is not an Int would read as null.
        parcel.writeValue(currentpackage ?: 0)
        parcel.writeString(deliveryhubname ?: "")
        parcel.writeString(message ?: "")
        parcel.writeValue(pageindex ?: 0)
        parcel.writeValue(total ?: 0)
        parcel.writeValue(totalpackage ?: 0)
        parcel.writeValue(totalpage ?: 0)
        parcel.writeValue(totransfercartoncount ?: 0)
        parcel.writeString(deliveryhubno ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the creator Android uses to rebuild instances. createFromParcel hands off to the
     * parcel constructor, and newArray returns an array of nulls for the requested size.
     */
    companion object CREATOR : Parcelable.Creator<TransferCheckDeliverHubRes> {
        override fun createFromParcel(parcel: Parcel): TransferCheckDeliverHubRes {
            return TransferCheckDeliverHubRes(parcel)
        }

        override fun newArray(size: Int): Array<TransferCheckDeliverHubRes?> {
            return arrayOfNulls(size)
        }
    }
}
