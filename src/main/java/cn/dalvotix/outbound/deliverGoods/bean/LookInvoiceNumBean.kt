/*
 * Holds one page of dispatch list rows with its paging counts, and lets Android pass it between
 * components as a Parcelable. The CREATOR companion rebuilds it by reading back, in the same
 * order, exactly what writeToParcel wrote.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class LookInvoiceNumBean() : KeepAttr, Parcelable {
    var totalpage: Int? = 0
    var total: Int? = 0
    var pageindex: Int? = 0
    var dispatchlistvolist: MutableList<LookInvoiceNumListBean>? = null

    constructor(parcel: Parcel) : this() {
        totalpage = parcel.readValue(Int::class.java.classLoader) as? Int
        total = parcel.readValue(Int::class.java.classLoader) as? Int
        pageindex = parcel.readValue(Int::class.java.classLoader) as? Int
        dispatchlistvolist = parcel.createTypedArrayList(LookInvoiceNumListBean.CREATOR)
    }

    /**
     * writeValue tags each Int, so a null count comes back as null. writeTypedList marks a null
     * list, so createTypedArrayList returns null again.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalpage)
        parcel.writeValue(total)
        parcel.writeValue(pageindex)
        parcel.writeTypedList(dispatchlistvolist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LookInvoiceNumBean> {
        override fun createFromParcel(parcel: Parcel): LookInvoiceNumBean {
            return LookInvoiceNumBean(parcel)
        }

        override fun newArray(size: Int): Array<LookInvoiceNumBean?> {
            return arrayOfNulls(size)
        }
    }
}
