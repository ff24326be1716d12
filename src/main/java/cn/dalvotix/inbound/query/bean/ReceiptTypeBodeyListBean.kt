/*
 * Wraps a list of receipt type entries so the whole list can be passed as a single Parcelable.
 * Each entry is written, and later rebuilt, through ReceiptTypeBodyBean.CREATOR.
 */
package cn.dalvotix.inbound.query.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ReceiptTypeBodeyListBean(
    var list: ArrayList<ReceiptTypeBodyBean>
) : Parcelable, KeepAttr {
    /**
     * Rebuilds the list with the element CREATOR, which matches writeTypedList in writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(ReceiptTypeBodyBean.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(list)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptTypeBodeyListBean> = object : Parcelable.Creator<ReceiptTypeBodeyListBean> {
            override fun createFromParcel(source: Parcel): ReceiptTypeBodeyListBean = ReceiptTypeBodeyListBean(source)
            override fun newArray(size: Int): Array<ReceiptTypeBodeyListBean?> = arrayOfNulls(size)
        }
    }
}
