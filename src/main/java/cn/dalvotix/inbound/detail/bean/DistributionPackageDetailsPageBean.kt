/*
 * Carries one page of receipt detail rows plus paging counters, and passes it between components
 * as a Parcelable. The Parcel constructor reads values in the same order writeToParcel writes
 * them: rows, pageindex, totalpage, total. Changing only one side shifts every later field.
 */
package cn.dalvotix.inbound.detail.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 *<pre>
 * @desc：调拨单收货单详情返回数据类
 *</pre> *
 */

class DistributionPackageDetailsPageBean() : KeepAttr, Parcelable {
    var rows : MutableList<DistributionPackageDetailsRes>? = null
    var pageindex : Int? = null
    var totalpage : Int? = null
    var total : Int? = null

    constructor(source: Parcel) : this() {
        @Suppress("UNCHECKED_CAST")
        rows = source.readValue(DistributionPackageDetailsRes::class.java.classLoader) as? MutableList<DistributionPackageDetailsRes>
        pageindex = source.readValue(Int::class.java.classLoader) as? Int
        totalpage = source.readValue(Int::class.java.classLoader) as? Int
        total = source.readValue(Int::class.java.classLoader) as? Int
    }

    override fun describeContents() = 0

    /**
     * writeValue tags each value with its type, so a null field comes back as null after a round
     * trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(rows)
        writeValue(pageindex)
        writeValue(totalpage)
        writeValue(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistributionPackageDetailsPageBean> = object : Parcelable.Creator<DistributionPackageDetailsPageBean> {
            override fun createFromParcel(source: Parcel): DistributionPackageDetailsPageBean = DistributionPackageDetailsPageBean(source)
            override fun newArray(size: Int): Array<DistributionPackageDetailsPageBean?> = arrayOfNulls(size)
        }
    }
}
