/*
 * Holds one page of receipt detail rows together with its page index, total row count and page
 * count, and sends it through an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the four values in the same order: int, typed list, int, int.
 */
package cn.dalvotix.inbound.wholereceipt.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class PaginationDataBean : KeepAttr, Parcelable {
    var pageindex = 0
    lateinit var rows: ArrayList<ReceiptDetailBean>
    var total = 0
    var totalpage = 0
     constructor(
        pageindex: Int,
        rows: ArrayList<ReceiptDetailBean>,
        total: Int,
        totalpage: Int
    ) {
        this.pageindex = pageindex
        this.rows = rows
        this.total = total
        this.totalpage = totalpage
    }
    /**
     * Reads the values in write order. Each row is rebuilt through ReceiptDetailBean.CREATOR, and
     * the non-null assertion expects that a list was written.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.createTypedArrayList(ReceiptDetailBean.CREATOR)!!,
        source.readInt(),
        source.readInt()

    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageindex)
        dest.writeTypedList(rows)
        dest.writeInt(total)
        dest.writeInt(totalpage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaginationDataBean> = object : Parcelable.Creator<PaginationDataBean> {
            override fun createFromParcel(source: Parcel): PaginationDataBean = PaginationDataBean(source)
            override fun newArray(size: Int): Array<PaginationDataBean?> = arrayOfNulls(size)
        }
    }
}
