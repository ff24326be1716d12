/*
 * Holds seven nullable strings that make up one entry of a LpnDetailModel list, and parcels them
 * in declaration order. Because writeToParcel replaces null with an empty string, a round trip
 * changes null to "". For example, num = null is read back as num = "".
 */
package cn.dalvotix.printmoudle.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import kotlin.jvm.JvmField

data class LpnSkuInfo(
        var createdby: String?,
        var num: String?,
        var packagenum: String?,
        var printname: String?,
        var purchasegroup: String?,
        var scatterednum: String?,
        var wholenum: String?):KeepAttr, Parcelable {
    /**
     * Reads the strings in the same order that writeToParcel writes them. readString can return
     * null, but parcels written by this class never contain null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    /**
     * Returns 0 because there are no file descriptors to flag.
     */
    override fun describeContents() = 0

    // Null fields are written as empty strings
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(createdby ?: "")
        writeString(num ?: "")
        writeString(packagenum ?: "")
        writeString(printname ?: "")
        writeString(purchasegroup ?: "")
        writeString(scatterednum ?: "")
        writeString(wholenum ?: "")
    }

    companion object {
        /**
         * Static field that the framework and LpnDetailModel's createTypedArrayList use to rebuild
         * items.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LpnSkuInfo> = object : Parcelable.Creator<LpnSkuInfo> {
            override fun createFromParcel(source: Parcel): LpnSkuInfo = LpnSkuInfo(source)
            // Returns an array of the requested size filled with nulls, which the caller then
            // fills.
            override fun newArray(size: Int): Array<LpnSkuInfo?> = arrayOfNulls(size)
        }
    }

}
