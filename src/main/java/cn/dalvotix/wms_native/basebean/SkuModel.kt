/*
 * Carries one SKU record between Android components by flattening its nine fields into a Parcel
 * and rebuilding them through CREATOR; writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class SkuModel(
        var barcode: String?,
        var locationinventory: PreSurfaceModel?,
        var skucode: String?,
        var skuname: String?,
        var inventoryqty: Boolean?,
        var warehouseskuid: String?,
        var prealloclocationcode: String?,
        var replenishpoint: String?,
        var replenishqty: String?
) : KeepAttr,Parcelable {
    /**
     * Reads fields in writeToParcel's order; null strings were written as empty strings, so they
     * come back as empty, not null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(PreSurfaceModel::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode?:"")
        // A null locationinventory is written as a PreSurfaceModel of four empty strings.
        parcel.writeParcelable(locationinventory?: PreSurfaceModel("","","",""), flags)
        parcel.writeString(skucode?:"")
        parcel.writeString(skuname?:"")
        // A null value is written as an empty string, which the constructor's as? Boolean cast
        // turns back into null.
        parcel.writeValue(inventoryqty?:"")
        parcel.writeString(warehouseskuid?:"")
        parcel.writeString(prealloclocationcode?:"")
        parcel.writeString(replenishpoint?:"")
        parcel.writeString(replenishqty?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkuModel> {
        override fun createFromParcel(parcel: Parcel): SkuModel {
            return SkuModel(parcel)
        }

        override fun newArray(size: Int): Array<SkuModel?> {
            return arrayOfNulls(size)
        }
    }

}
