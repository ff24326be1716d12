/*
 * Paged response for the transfer to-do list: the page count, the total number of items, the
 * current page index and the TransferTodoModel entries on that page. Parcelling writes the three
 * ints and then the typed list, and the Parcel constructor reads them back in that order.
 * TransferTodoModel.CREATOR rebuilds each entry.
 */
package cn.dalvotix.outbound.allot.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

/**
 * @param totalpage 总页数
 * @param total 总条数
 * @param pageindex 当前页码
 * */
class TransferTodoListRes(var totalpage: Int =0,
                               var total: Int=0,
                               var pageindex: Int =0,
                               var transferorderresponsevolist: ArrayList<TransferTodoModel>? = null
) :KeepAttr, Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(TransferTodoModel.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(totalpage)
        writeInt(total)
        writeInt(pageindex)
        writeTypedList(transferorderresponsevolist)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferTodoListRes> = object : Parcelable.Creator<TransferTodoListRes> {
            override fun createFromParcel(source: Parcel): TransferTodoListRes = TransferTodoListRes(source)
            override fun newArray(size: Int): Array<TransferTodoListRes?> = arrayOfNulls(size)
        }
    }
}
