/*
 * Wraps a list of RollStockOrderBean entries in stocktakes, which starts as null until it is
 * assigned. Parcelable support is a companion named CREATOR whose createFromParcel goes through
 * the Parcel constructor and whose newArray returns an array of nulls.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class RollStockOrderListBean() : KeepAttr, Parcelable {
    var stocktakes:ArrayList<RollStockOrderBean>? = null

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RollStockOrderListBean> {
        override fun createFromParcel(parcel: Parcel): RollStockOrderListBean {
            return RollStockOrderListBean(parcel)
        }

        override fun newArray(size: Int): Array<RollStockOrderListBean?> {
            return arrayOfNulls(size)
        }
    }
}
