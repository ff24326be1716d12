/*
 * Holds a record of three strings, a list of LpnSkuInfo items and a date string, and lets it
 * travel between Android components as a Parcelable. The parcel constructor and writeToParcel have
 * to handle the fields in the same order. CREATOR rebuilds an instance through that constructor,
 * and the nested items are rebuilt through LpnSkuInfo.CREATOR.
 */
package cn.dalvotix.printmoudle.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class LpnDetailModel(
        var code: String,
        var shopcode: String,
        var shopname: String,
        var printcartondetailbodylist: ArrayList<LpnSkuInfo>,
        var createdate: String

): PrinterBaseModel(), KeepAttr, Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null string comes back as "".
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.createTypedArrayList(LpnSkuInfo.CREATOR) ?: ArrayList(),
            source.readString() ?: "")

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code)
        writeString(shopcode)
        writeString(shopname)
        // writeTypedList writes the item count and then each item's own writeToParcel output,
        // which createTypedArrayList with LpnSkuInfo.CREATOR reads back.
        writeTypedList(printcartondetailbodylist)
        writeString(createdate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LpnDetailModel> = object : Parcelable.Creator<LpnDetailModel> {
            override fun createFromParcel(source: Parcel): LpnDetailModel = LpnDetailModel(source)
            override fun newArray(size: Int): Array<LpnDetailModel?> = arrayOfNulls(size)
        }
    }
}
