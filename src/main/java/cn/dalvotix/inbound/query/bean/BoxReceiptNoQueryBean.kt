/*
 * Wraps a string list so it can travel through a Parcel; CREATOR passes each parcel to the
 * secondary constructor, which reads the list back in the same form writeToParcel wrote it.
 */
package cn.dalvotix.inbound.query.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

data class BoxReceiptNoQueryBean(var result: ArrayList<String>) : Parcelable, KeepAttr {
    constructor(source: Parcel) : this(
            source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(result)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoxReceiptNoQueryBean> = object : Parcelable.Creator<BoxReceiptNoQueryBean> {
            override fun createFromParcel(source: Parcel): BoxReceiptNoQueryBean = BoxReceiptNoQueryBean(source)
            override fun newArray(size: Int): Array<BoxReceiptNoQueryBean?> = arrayOfNulls(size)
        }
    }
}
