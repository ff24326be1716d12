/*
 * Wraps a nullable mutable list of StayOnTaskRes as a page of pending putaway tasks, and
 * implements Parcelable through a companion CREATOR.
 */
package cn.dalvotix.inbound.putaway.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 待上任务数据集合
 */
class StayOnTaskPageBean():KeepAttr,Parcelable{
    var result:MutableList<StayOnTaskRes>? = null

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Zero means no special objects, such as file descriptors, are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StayOnTaskPageBean> {
        override fun createFromParcel(parcel: Parcel): StayOnTaskPageBean {
            return StayOnTaskPageBean(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills.
         */
        override fun newArray(size: Int): Array<StayOnTaskPageBean?> {
            return arrayOfNulls(size)
        }
    }
}
