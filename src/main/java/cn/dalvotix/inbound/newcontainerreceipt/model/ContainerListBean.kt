/*
 * Wraps a list of ContainerBean so the whole list can go into a Parcel as one object.
 * writeToParcel stores it as a typed list, and the Parcel constructor rebuilds each element
 * through ContainerBean's CREATOR.
 */
package cn.dalvotix.inbound.newcontainerreceipt.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ContainerListBean(var list: List<ContainerBean>) : KeepAttr, Parcelable {
    /**
     * writeToParcel always writes a non-null list, so the !! only throws for a parcel written some
     * other way.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ContainerBean)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // list may still be null when filled in by reflection
        parcel.writeTypedList(list ?: ArrayList())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContainerListBean> {
        override fun createFromParcel(parcel: Parcel): ContainerListBean {
            return ContainerListBean(parcel)
        }

        override fun newArray(size: Int): Array<ContainerListBean?> {
            return arrayOfNulls(size)
        }
    }
}
