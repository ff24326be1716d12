/*
 * Describes one route by code, sequence number and name, and is Parcelable so that lists of routes
 * can be nested inside RouteListBean.
 */
package cn.dalvotix.outbound.pickGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 线路bean
 */
class RouteBean (
        var routecode: String?,
        var routesn: Int?,
        var routename: String?//线路名称
) : KeepAttr, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()) {
    }

    /**
     * Writes in the same order the Parcel constructor reads; a null routesn returns as 0 and null
     * strings return as empty strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(routecode ?: "")
        parcel.writeInt(routesn ?: 0)
        parcel.writeString(routename ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteBean> {
        override fun createFromParcel(parcel: Parcel): RouteBean {
            return RouteBean(parcel)
        }

        override fun newArray(size: Int): Array<RouteBean?> {
            return arrayOfNulls(size)
        }
    }
}
