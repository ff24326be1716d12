/*
 * Holds one task-source category with its task group count and can be sent between Android
 * components as a Parcel. Fields are written in declaration order, with null numbers written as 0
 * and a null name as an empty string. After a round trip, no field is null.
 */
package cn.dalvotix.inwarehouse.move.normal.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import kotlin.jvm.JvmField

data class MoveTaskCategoryModel(
        val taskgroupcount: Int?,
        val tasksourcename: String?,
        val tasksourcetype: Int?) : KeepAttr, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, so changing one order without
     * the other scrambles the values.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(taskgroupcount ?: 0)
        writeString(tasksourcename ?: "")
        writeInt(tasksourcetype ?: 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoveTaskCategoryModel> = object : Parcelable.Creator<MoveTaskCategoryModel> {
            override fun createFromParcel(source: Parcel): MoveTaskCategoryModel = MoveTaskCategoryModel(source)
            override fun newArray(size: Int): Array<MoveTaskCategoryModel?> = arrayOfNulls(size)
        }
    }
}
