/*
 * Carries one location's batch detail for a SKU, with its item list and two nullable flags,
 * between Android components as a Parcelable; CREATOR rebuilds it through the Parcel constructor,
 * which must read fields in the same order writeToParcel writes them.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

data class BatchDetailModel(
        var companyid: String?,
        var list: ArrayList<BatchDetailItemModel>?,
        var locationcode: String?,
        var locationid: String?,
        var locationname: String?,
        var qtyonhand: String?,
        var qtyusable: String?,
        var shelflife: String?,
        var skucode: String?,
        var skuname: String?,
        var warehouseid: String?,
        var modifylotnoflag: Boolean?,
        var adjustinventoryflag: Boolean?
) : KeepAttr, Parcelable {
    /**
     * Any field added, removed or reordered must change here and in writeToParcel together, or
     * every later field is read from the wrong slot.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArrayList(BatchDetailItemModel.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null strings are written as "", so after a round trip they come back as empty strings
        // rather than null.
        parcel.writeString(companyid ?: "")
        // A null list is written as an empty one, so the rebuilt copy holds an empty list, not
        // null.
        parcel.writeTypedList(list ?: arrayListOf())
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeString(locationname ?: "")
        parcel.writeString(qtyonhand ?: "")
        parcel.writeString(qtyusable ?: "")
        parcel.writeString(shelflife ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(warehouseid ?: "")
        // writeValue keeps a null flag as null, and readValue with as? Boolean in the constructor
        // restores it.
        parcel.writeValue(modifylotnoflag)
        parcel.writeValue(adjustinventoryflag)
    }

    companion object CREATOR : Parcelable.Creator<BatchDetailModel> {
        override fun createFromParcel(parcel: Parcel): BatchDetailModel {
            return BatchDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<BatchDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
