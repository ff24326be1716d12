/*
 * Holds one inventory order and lets Android pass it between components as a Parcel. writeToParcel
 * writes six strings, the typed SKU list and an int in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must change together. Null fields are written as
 * an empty string, an empty list or 0, so a round trip gives those values instead of null.
 */
package cn.dalvotix.product.inventory.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

/**
 * 盘点单的数据对象
 */
data class InventoryOrderModel(
        var comments: String?,
        var companyid: String?,
        var createdat: String?,
        var createdby: String?,
        var id: String?,
        var orderno: String?,
        var skucodelist: ArrayList<InventorySkuInfo>?,
        var skukindcount: Int?
) : KeepAttr, Parcelable {
    /**
     * Each read must match the type and position of the matching write in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(InventorySkuInfo.CREATOR),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comments ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeString(createdat ?: "")
        parcel.writeString(createdby ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(orderno ?: "")
        // An empty list is written in place of null, so the reader gets an empty list rather than
        // null.
        parcel.writeTypedList(skucodelist ?: ArrayList<InventorySkuInfo>())
        parcel.writeInt(skukindcount ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<InventoryOrderModel> {
        override fun createFromParcel(parcel: Parcel): InventoryOrderModel {
            return InventoryOrderModel(parcel)
        }

        override fun newArray(size: Int): Array<InventoryOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
