/*
 * Carries one goods row of a receipt, mostly as nullable strings, and flattens it into an Android
 * Parcel and back. The Parcel constructor reads by position, so it must keep writeToParcel's field
 * order, and CREATOR hands that constructor to the framework when unpacking. Writing swaps nulls
 * for defaults, so a round trip can change values.
 */
package cn.dalvotix.inbound.containerreceipt.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * Most fields default to null, but receiptid, receiptno, companyid, skuprice and iscollectspec
 * have no default and must be passed, even as null.
 */
class CheckGoodsModelResponse(
        var barcode: String? = null,
        var cube: String? = null,
        var expectedqty: String? = null,
        var grossweight: String? = null,
        var height: String? = null,
        var id: String? = "",
        var isnew: Long? = 0,
        var isqgp: Int? = 0,
        var length: String? = null,
        var netweight: String? = null,
        var packagenum: String? = null,
        var packconf: String? = null,
        var qgpalarmin: Long? = 0,
        var qualitynum: Int? = 0,
        var receiptdetailid: String? = null,
        var receiptqty: String? = null,
        var skucode: String? = null,
        var skuname: String? = null,
        var unit: String? = null,
        var width: String? = null,
        var alloclocationno: String? = "",
        var receiptid: String?,
        var receiptno: String?,
        var companyid: String?,
        var skuprice: String?,
        var produceddate:String? = "",
        var defaultqgp:Int? = 0,
        var iscollectspec:Boolean?
)
    : KeepAttr, Parcelable {
    /**
     * Reads 28 values in writeToParcel's order: Long and Int fields go through readValue, which
     * restores a null written by writeValue, and the last two through readInt, where 1 means
     * iscollectspec is true.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
        source.readInt() == 1
    )

    override fun describeContents() = 0

    /**
     * Each write must sit at the same index as its read in the constructor, so a new field has to
     * be added in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(barcode?:"")
        writeString(cube?:"")
        // Quantities fall back to "0" rather than empty, so a null expectedqty reads back as "0";
        // receiptqty does the same.
        writeString(expectedqty?:"0")
        writeString(grossweight?:"")
        writeString(height?:"")
        // id is written as-is, so it is the only string field whose null survives a round trip;
        // the others come back as "" or "0".
        writeString(id)
        writeValue(isnew)
        writeValue(isqgp)
        writeString(length?:"")
        writeString(netweight?:"")
        writeString(packagenum?:"")
        writeString(packconf?:"")
        writeValue(qgpalarmin)
        writeValue(qualitynum)
        writeString(receiptdetailid?:"")
        writeString(receiptqty?:"0")
        writeString(skucode?:"")
        writeString(skuname?:"")
        writeString(unit?:"")
        writeString(width?:"")
        writeString(alloclocationno ?: "")
        writeString(receiptid?:"")
        writeString(receiptno?:"")
        writeString(companyid?:"")
        writeString(skuprice?:"")
        writeString(produceddate?:"")
        // Null is lost here: defaultqgp null becomes 0 and iscollectspec null becomes false, since
        // readInt cannot carry null.
        writeInt(defaultqgp?:0)
        writeInt(if (iscollectspec == true) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CheckGoodsModelResponse> = object : Parcelable.Creator<CheckGoodsModelResponse> {
            override fun createFromParcel(source: Parcel): CheckGoodsModelResponse = CheckGoodsModelResponse(source)
            override fun newArray(size: Int): Array<CheckGoodsModelResponse?> = arrayOfNulls(size)
        }
    }
}
