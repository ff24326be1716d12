/*
 * Holds one move task group row that the list adapter displays, and can be sent as a Parcel.
 * writeToParcel stores the fields in declaration order, replacing a null string with an empty one
 * and a null time with 0. The adapter already treats null creator, group number and time the same
 * way, so a task shows identically after a round trip.
 */
package cn.dalvotix.inwarehouse.move.normal.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import kotlin.jvm.JvmField

data class MoveTaskListModel(
        val createby: String?,
        val createtime: Long?,
        val groupno: String?,
        val sourceno: String?,
        val taskgroupid: String?) : KeepAttr, Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes: string, long, then three strings.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(createby ?: "")
        writeLong(createtime ?: 0)
        writeString(groupno ?: "")
        writeString(sourceno ?: "")
        writeString(taskgroupid ?: "")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoveTaskListModel> = object : Parcelable.Creator<MoveTaskListModel> {
            override fun createFromParcel(source: Parcel): MoveTaskListModel = MoveTaskListModel(source)
            override fun newArray(size: Int): Array<MoveTaskListModel?> = arrayOfNulls(size)
        }
    }
}
