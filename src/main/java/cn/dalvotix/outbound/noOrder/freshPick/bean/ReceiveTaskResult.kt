/*
 * Holds a received task's identifiers, picking strategy, task type and two display strings, and
 * can be passed as a Parcelable. writeToParcel writes an empty string or zero in place of each
 * null, so an object rebuilt through CREATOR has no null fields.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ReceiveTaskResult(var taskgroupid: String?, var shardingkeyfieldvalue: String?, var shardingkeyfieldtype: Int?, var fulfilrequireid: String?, var pickingstrategy: Int?, var tasktype: Int?, var show1: String?, var show2: String?): KeepAttr,Parcelable {
    /**
     * Reads values in the same order that writeToParcel writes them: two strings, one int, one
     * string, two ints, then two strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskgroupid?:"")
        parcel.writeString(shardingkeyfieldvalue?:"")
        // A null sharding type is written as 0, so after a round trip through a Parcel, null and 0
        // cannot be told apart.
        parcel.writeInt(shardingkeyfieldtype?:0)
        parcel.writeString(fulfilrequireid?:"")
        parcel.writeInt(pickingstrategy?:0)
        parcel.writeInt(tasktype?:0)
        parcel.writeString(show1?:"")
        parcel.writeString(show2?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiveTaskResult> {
        override fun createFromParcel(parcel: Parcel): ReceiveTaskResult {
            return ReceiveTaskResult(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveTaskResult?> {
            return arrayOfNulls(size)
        }
    }
}
