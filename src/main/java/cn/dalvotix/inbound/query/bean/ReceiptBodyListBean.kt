/*
 * Holds one page of receipt detail rows together with its paging counters, and passes it between
 * Android components as a Parcelable. writeToParcel flattens the list and three ints, and CREATOR
 * rebuilds the object through the Parcel constructor.
 */
package cn.dalvotix.inbound.query.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 收货分页查询单据明细 数据信息
 */
data class ReceiptBodyListBean(
        //订单明细
        var rows: ArrayList<ReceiptBodyBean>,
        //	当前第几页
        var pageindex: Int,
        //条目总数
        var total: Int,
        //总页数
        var totalpage: Int


) : Parcelable, KeepAttr {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would misread the ints.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(ReceiptBodyBean.CREATOR),
            source.readInt(),
            source.readInt(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(rows)
        writeInt(pageindex)
        writeInt(total)
        writeInt(totalpage)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Parcelable
         * framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptBodyListBean> = object : Parcelable.Creator<ReceiptBodyListBean> {
            override fun createFromParcel(source: Parcel): ReceiptBodyListBean = ReceiptBodyListBean(source)
            override fun newArray(size: Int): Array<ReceiptBodyListBean?> = arrayOfNulls(size)
        }
    }
}
