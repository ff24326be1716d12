/*
 * Carries one receipt type entry and parcels it as an int, a string and an int, in that fixed
 * order.
 */
package cn.dalvotix.inbound.query.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ReceiptTypeBodyBean(
        var code: Int?,
        var name: String?,
        var flag: Int?
) : Parcelable, KeepAttr {
    /**
     * Reads in the same order writeToParcel writes. Because nulls are written as 0 or an empty
     * string, a null code comes back as 0 rather than null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    // Null values are written as 0 / "" so the parcel layout stays fixed
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(code ?: 0)
        writeString(name ?: "")
        writeInt(flag ?: 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptTypeBodyBean> = object : Parcelable.Creator<ReceiptTypeBodyBean> {
            override fun createFromParcel(source: Parcel): ReceiptTypeBodyBean = ReceiptTypeBodyBean(source)
            override fun newArray(size: Int): Array<ReceiptTypeBodyBean?> = arrayOfNulls(size)
        }
    }
}
