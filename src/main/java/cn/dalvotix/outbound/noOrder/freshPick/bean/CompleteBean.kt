/*
 * Holds the four identifiers used when picking completes, and can be passed between Android
 * components as a Parcelable. The Parcel constructor, which CREATOR calls, reads the fields in
 * exactly the order that writeToParcel writes them.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 拣货完成  bean
 *
 */
class CompleteBean() : KeepAttr, Parcelable {
    var shardingkeyfieldvalue: String=""
    var shardingkeyfieldtype: Int = 0
    var taskgroupid: String =""
    var fulfilrequireid: String=""

    /**
     * The read order must match writeToParcel: sharding value, sharding type, task group id,
     * requirement id. If one side is reordered, every later field is read wrongly.
     */
    constructor(parcel: Parcel) : this() {
        shardingkeyfieldvalue = parcel.readString()
        shardingkeyfieldtype = parcel.readInt()
        taskgroupid = parcel.readString()
        fulfilrequireid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shardingkeyfieldvalue)
        parcel.writeInt(shardingkeyfieldtype)
        parcel.writeString(taskgroupid)
        parcel.writeString(fulfilrequireid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompleteBean> {
        override fun createFromParcel(parcel: Parcel): CompleteBean {
            return CompleteBean(parcel)
        }

        override fun newArray(size: Int): Array<CompleteBean?> {
            return arrayOfNulls(size)
        }
    }
}
