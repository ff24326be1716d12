/*
 * Holds one carton detail line (id, actual and planned quantities, item name and code) so it can
 * travel through an Android Parcel. CREATOR rebuilds it with the Parcel constructor, which reads
 * the five strings in the same order writeToParcel writes them.
 */
package cn.dalvotix.outbound.mergeBox.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：箱明细数据对象
 */
data class CartonDetailParam(
        var id: String,
        var qtyactual: String,
        var qtyplan: String,
        var skuname: String,
        var skucode: String) : KeepAttr, Parcelable {

    /**
     * Read order must match writeToParcel exactly, because swapping two reads would silently swap
     * field values.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString(), source.readString(), source.readString()) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(qtyactual)
        writeString(qtyplan)
        writeString(skuname)
        writeString(skucode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartonDetailParam> = object : Parcelable.Creator<CartonDetailParam> {
            override fun createFromParcel(source: Parcel): CartonDetailParam = CartonDetailParam(source)
            override fun newArray(size: Int): Array<CartonDetailParam?> = arrayOfNulls(size)
        }
    }


}
