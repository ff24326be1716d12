/*
 * Carries an LPN id, a message and a task group id, and can pass through an Android Parcel. The
 * Parcel constructor reads the three strings in the same order that writeToParcel writes them.
 */
package cn.dalvotix.outbound.pickGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class OccupyLpnResModel() : Parcelable, KeepAttr {
    var lpnid: String? = null
    var message: String? = null
    var taskgroupid: String? = null

    constructor(parcel: Parcel) : this() {
        lpnid = parcel.readString()
        message = parcel.readString()
        taskgroupid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each null field is written as an empty string, so after a round trip a null comes back
        // as "" rather than null.
        parcel.writeString(lpnid ?: "")
        parcel.writeString(message ?: "")
        parcel.writeString(taskgroupid ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OccupyLpnResModel> {
        override fun createFromParcel(parcel: Parcel): OccupyLpnResModel {
            return OccupyLpnResModel(parcel)
        }

        override fun newArray(size: Int): Array<OccupyLpnResModel?> {
            return arrayOfNulls(size)
        }
    }

}
