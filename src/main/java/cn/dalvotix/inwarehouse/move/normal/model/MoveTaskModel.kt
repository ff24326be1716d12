/*
 * Holds one move task and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the 17 fields in a fixed order, and the parcel constructor reads them back in that same
 * order. The order of the two lists must match.
 */
package cn.dalvotix.inwarehouse.move.normal.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 *  正常移库任务列表Bean
 */
data class MoveTaskModel(
        val barcode: String?,
        val fromlocationcode:String?,
        val fromlocationid:String?,
        val fromlocationtype:Int?,
        val fromlotno:String?,
        val numberperpiece:Int?,
        val qty: String?,
        val skucode: String?,
        val skuname: String?,
        val standard: Boolean, /// 1- 标品，0-非标品
        val status: Int?,// 任务状态
        val taskid: String?, // 任务ID
        val tolocationcode: String?,
        val unit: String?,
        val alloweditqty: Boolean,
        //辅助字段
        val fromlocationname:String?,
        val tolocationname:String?
) : KeepAttr, Parcelable {
    /**
     * Each read matches the write at the same position. Swapping or dropping one read shifts every
     * later field. Because writeToParcel turns null into "" or 0, a null barcode comes back as ""
     * and a null status comes back as 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString())

    /**
     * Null strings are written as "" and null ints as 0, so null values do not survive a round
     * trip through the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode ?: "")
        parcel.writeString(fromlocationcode ?: "")
        parcel.writeString(fromlocationid ?: "")
        parcel.writeInt(fromlocationtype ?: 0)
        parcel.writeString(fromlotno ?: "")
        parcel.writeInt(numberperpiece ?: 0)
        parcel.writeString(qty ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        // Booleans go out as one byte, 1 or 0. The constructor reads any non-zero byte back as
        // true.
        parcel.writeByte(if (standard) 1 else 0)
        parcel.writeInt(status?:0)
        parcel.writeString(taskid?:"")
        parcel.writeString(tolocationcode?:"")
        parcel.writeString(unit?:"")
        parcel.writeByte(if (alloweditqty) 1 else 0)
        parcel.writeString(fromlocationname?:"")
        parcel.writeString(tolocationname?:"")
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable needs.
     * createFromParcel hands off to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MoveTaskModel> {
        override fun createFromParcel(parcel: Parcel): MoveTaskModel {
            return MoveTaskModel(parcel)
        }

        override fun newArray(size: Int): Array<MoveTaskModel?> {
            return arrayOfNulls(size)
        }

        /**
         * These are task status codes for status: 3 means 待确认 and 4 means 已确认. The private setter
         * lets outside code read them but not reassign them.
         */
        var TASK_STATUS_TODO = 3 // 待确认
            private set
        var TASK_STATUS_DONE = 4 // 已确认
            private set

    }


}
