/*
 * Holds one stock-count line for a SKU and can be passed between Android components as a
 * Parcelable, writing and reading its seven string fields in one fixed order.
 */
package cn.dalvotix.product.inventory.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class InventorySkuInfo(
    var barcode: String,
    var comments: String,
    var id: String,
    var skucode: String,
    var skuqty: String,
    var skuname: String,
    var produceddate: String?
) : KeepAttr,
    Parcelable {
    /**
     * Reads the strings in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both places together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode)
        parcel.writeString(comments)
        parcel.writeString(id)
        parcel.writeString(skucode)
        parcel.writeString(skuqty)
        parcel.writeString(skuname)
        // A null produceddate is written as an empty string, so after a round trip it comes back
        // as "" rather than null.
        parcel.writeString(produceddate ?: "")
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    companion object CREATOR : Parcelable.Creator<InventorySkuInfo> {
        override fun createFromParcel(parcel: Parcel): InventorySkuInfo {
            return InventorySkuInfo(parcel)
        }
        
        override fun newArray(size: Int): Array<InventorySkuInfo?> {
            return arrayOfNulls(size)
        }
    }
}
