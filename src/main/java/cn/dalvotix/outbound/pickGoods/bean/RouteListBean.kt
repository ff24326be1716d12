/*
 * Groups the scan-coupon flag, the cargo-owner count and the route list, and serialises them
 * through a Parcel, rebuilding each RouteBean via RouteBean.CREATOR.
 */
package cn.dalvotix.outbound.pickGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RouteListBean(
        var systempointflag: Boolean,//是否扫券:false  true
        var groupcount: Int?,//货主个数
        var routelist: ArrayList<RouteBean>?//线路和点位信息
) : KeepAttr, Parcelable {
    /**
     * Reads in write order: the flag as an int, the count, then the typed route list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() == 1,
            parcel.readInt(),
            parcel.createTypedArrayList(RouteBean.CREATOR)) {
    }

    /**
     * A null routelist is written as an empty list, so after unparceling it is an empty list
     * rather than null; a null groupcount becomes 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (systempointflag) 1 else 0)
        parcel.writeInt(groupcount ?: 0)
        parcel.writeTypedList(routelist ?: arrayListOf())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteListBean> {
        override fun createFromParcel(parcel: Parcel): RouteListBean {
            return RouteListBean(parcel)
        }

        override fun newArray(size: Int): Array<RouteListBean?> {
            return arrayOfNulls(size)
        }
    }
}
