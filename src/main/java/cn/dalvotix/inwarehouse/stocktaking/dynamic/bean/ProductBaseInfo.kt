/*
 * Carries a product's identifying data plus optional allocation, spec and message fields, and is
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * must use the same field order, and the shelf-life flag travels as an int.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import kotlin.jvm.JvmField

data class ProductBaseInfo(
        var barcode: String,
        var isshelflifemanagement: Boolean,
        var skucode: String,
        var skuname: String,
        var unit: String,
        var alloclocationid: String? = "",
        var alloclocationcode: String? = "",
        var alloclocationname: String? = "",
        var allocatedqty: String? = "",
        var spec: String? = "",
        var message: String? = ""

) : KeepAttr, Parcelable {


    /**
     * Reads fields in the order writeToParcel writes them; the five required fields use !!, so a
     * parcel holding null there throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            1 == source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    // Null optional fields are written as empty strings
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(barcode)
        // On reading, any value other than 1 becomes false.
        dest.writeInt((if (isshelflifemanagement) 1 else 0))
        dest.writeString(skucode)
        dest.writeString(skuname)
        dest.writeString(unit)

        // So a null here comes back as an empty string after a round trip.
        dest.writeString(alloclocationid ?: "")
        dest.writeString(alloclocationcode ?: "")
        dest.writeString(alloclocationname ?: "")
        dest.writeString(allocatedqty ?: "")
        dest.writeString(spec?:"")
        dest.writeString(message?:"")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductBaseInfo> = object : Parcelable.Creator<ProductBaseInfo> {
            override fun createFromParcel(source: Parcel): ProductBaseInfo {
                return ProductBaseInfo(source)
            }

            override fun newArray(size: Int): Array<ProductBaseInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
