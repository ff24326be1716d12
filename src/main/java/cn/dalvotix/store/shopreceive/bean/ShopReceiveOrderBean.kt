/*
 * Holds one order record (transfer number, source and destination workshop, creator and status)
 * and passes it between Android components as a Parcelable. writeToParcel flattens all thirteen
 * fields in declaration order. The Parcel constructor, reached through CREATOR.createFromParcel,
 * reads them back in that same order, so the two lists must stay aligned field for field.
 */
package cn.dalvotix.store.shopreceive.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ShopReceiveOrderBean(
        var attributetransno: String?, // 调拨单号
        var companyid: String?,
        var fromworkshopcode: String?,
        var fromworkshopname: String?,
        var id: String?,
        var toworkshopcode: String?,
        var toworkshopname: String?,
        var createdat: String?,
        var createdby: String?,
        var status: Int?,
        var statusname: String?,
        var companyname: String?,
        var createdbyname: String?
) : KeepAttr, Parcelable {
    /**
     * Fields are read by position, so a reorder on either side shifts every value. Status is the
     * tenth value and uses readValue to match the tagged writeValue. After a round trip, unset
     * fields come back as "" and 0 rather than null, so null checks on the receiving side can't
     * spot them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    // Null values are written as "" (strings) and 0 (status)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attributetransno ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeString(fromworkshopcode ?: "")
        parcel.writeString(fromworkshopname ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(toworkshopcode ?: "")
        parcel.writeString(toworkshopname ?: "")
        parcel.writeString(createdat ?: "")
        parcel.writeString(createdby ?: "")
        parcel.writeValue(status ?: 0)
        parcel.writeString(statusname ?: "")
        parcel.writeString(companyname ?: "")
        parcel.writeString(createdbyname ?: "")
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Parcelable
     * unmarshalling requires.
     */
    companion object CREATOR : Parcelable.Creator<ShopReceiveOrderBean> {
        override fun createFromParcel(parcel: Parcel): ShopReceiveOrderBean {
            return ShopReceiveOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<ShopReceiveOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
