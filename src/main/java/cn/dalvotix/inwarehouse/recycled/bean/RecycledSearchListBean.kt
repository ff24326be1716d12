/*
 * Wraps the list of search results. Its Parcelable methods write and read nothing, so after a
 * parcel round trip to0bjectwarehouselist is null.
 */
package cn.dalvotix.inwarehouse.recycled.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RecycledSearchListBean() : KeepAttr, Parcelable {

    var to0bjectwarehouselist: List<RecycledSearchRes>? = null

    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the Parcelable factory for this class.
     */
    companion object CREATOR : Parcelable.Creator<RecycledSearchListBean> {
        override fun createFromParcel(parcel: Parcel): RecycledSearchListBean {
            return RecycledSearchListBean(parcel)
        }

        override fun newArray(size: Int): Array<RecycledSearchListBean?> {
            return arrayOfNulls(size)
        }
    }


}
