/*
 * Holds one page of stock search results (page index, the rows, the total and the page count) and
 * passes it between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through it.
 */
package cn.dalvotix.inwarehouse.stock.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class StockSearchData(
    var pageindex: Int = 0,
    var rows: ArrayList<StockSearchDataDetail>,
    var total: Int = 0,
    var totalpage: Int = 0
) : KeepAttr, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ArrayList<StockSearchDataDetail>().apply { parcel.readList(this, StockSearchDataDetail::class.java.classLoader) },
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pageindex)
        parcel.writeList(rows)
        parcel.writeInt(total)
        parcel.writeInt(totalpage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StockSearchData> = object : Parcelable.Creator<StockSearchData> {
            override fun createFromParcel(parcel: Parcel): StockSearchData {
                return StockSearchData(parcel)
            }

            override fun newArray(size: Int): Array<StockSearchData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
