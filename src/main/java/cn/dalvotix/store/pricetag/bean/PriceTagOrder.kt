/*
 * Holds one price-tag order and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the eight fields in the same order and with
 * matching types.
 */
package cn.dalvotix.store.pricetag.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class PriceTagOrder(var id: String,
                         var pricetagno: String,
                         var createdby: String,
                         var createdat: String,
                         var comments: String? = "",
                         var skucount: Int,
                         var companyid: String,
                         var result: Int?) : KeepAttr,Parcelable{
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Any change to the order
     * or to a type shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pricetagno)
        parcel.writeString(createdby)
        parcel.writeString(createdat)
        // Null comments or result are written as "" and 0. After a round trip, null therefore
        // comes back as an empty string and zero.
        parcel.writeString(comments ?: "")
        parcel.writeInt(skucount)
        parcel.writeString(companyid)
        parcel.writeInt(result?:0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceTagOrder> {
        override fun createFromParcel(parcel: Parcel): PriceTagOrder {
            return PriceTagOrder(parcel)
        }

        override fun newArray(size: Int): Array<PriceTagOrder?> {
            return arrayOfNulls(size)
        }
    }
}
