/*
 * Models one pick task with its source and target locations and LPNs, SKU, quantities, status and
 * standard flag, and lets it pass through an Android Parcel. The primary constructor takes every
 * field. The Parcel constructor rebuilds a task by reading the thirty values in exactly the order
 * that writeToParcel writes them, so both lists must change together. Companion constants give the
 * codes that the status and isstandard fields hold.
 */
package cn.dalvotix.outbound.pickGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * All thirty properties are nullable and mutable. Quantities such as qty and qtycompleted, and the
 * two rate fields, are kept as strings, not numbers.
 */
class PickTask(var modifyby: String?,
                    var blindflag: Int?,
                    /**
                     * 目的库位Id
                     */
                    var tolocationid: String?,
                    var secondpickingflag: Int?,
                    /**
                     * 商品名称
                     */
                    var skuname: String?,
                    /**
                     * 所属公司Id
                     */
                    var companyid: String?,
                    /**
                     * 来源类型
                     */
                    var sourcetype: Int?,
                    /**
                     * 分拣任务Id
                     */
                    var id: String?,
                    /**
                     * 分拣任务类型
                     */
                    var tasktype: Int?,
                    var stocktakeseq: Int?,
                    /**
                     * 商品编码
                     */
                    var skucode: String?,
                    /**
                     * 来源批次号
                     */
                    var fromlotno: String?,
                    /**
                     * 分拣任务优先级
                     */
                    var priority: Int?,
                    /**
                     * 该商品任务的单位
                     */
                    var unit: String?,
                    /**
                     * 分拣数量
                     */
                    var qty: String?,
                    /**
                     * 拣选任务聚合组id
                     */
                    var taskgroupid: String?,
                    /**
                     * 分拣任务号
                     */
                    var taskno: String?,
                    /**
                     * 来源库位
                     */
                    var fromlocationid: String?,
                    /**
                     * 任务状态, 取值见 TASK_STATUS_* 常量
                     */
                    var status: Int?,
                    /**
                     * 完成分拣数量
                     */
                    var qtycompleted: String?,
                    /**
                     * 来源库位编号
                     */
                    var fromlocationcode: String?,
                    /**
                     * 来源库位名称
                     */
                    var fromlocationname: String?,
                    var highratecomplete: String?,
                    var lowratecomplete: String?,
                    /**
                     * 1--是标准  0--不是标准
                     */
                    var isstandard: Int?,
                    /**
                     * SKU当前低规格显示的规格量
                     */
                    var numberperpiece: String?,
                    /**
                     * SKU当前低规格显示的规格名称
                     */
                    var numberperpiecename: String?,
                    /**
                     * 分拣任务的条形码
                     */
                    var barcode: String?,
                    /**
                     * 目的地LPNNO
                     */
                    var tolpnno: String?,
                    /**
                     * 目的地lpnId
                     */
                    var tolpnid: String?) : KeepAttr, Parcelable {
    /**
     * Reads 22 strings and 8 ints in write order. The int slots are blindflag, secondpickingflag,
     * sourcetype, tasktype, stocktakeseq, priority, status and isstandard. Adding a field to one
     * list but not the other shifts every later read, so a string could be read where an int was
     * written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    /**
     * No null reaches the parcel: each null int is written as 0 and most null strings as "". A
     * task read back therefore has no nulls. A missing status comes back as 0, which none of the
     * TASK_STATUS constants use. A missing isstandard comes back as 0, which equals
     * TASK_IS_NO_STANDARD.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modifyby ?: "")
        parcel.writeInt(blindflag ?: 0)
        parcel.writeString(tolocationid ?: "")
        parcel.writeInt(secondpickingflag ?: 0)
        parcel.writeString(skuname ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeInt(sourcetype ?: 0)
        parcel.writeString(id ?: "")
        parcel.writeInt(tasktype ?: 0)
        parcel.writeInt(stocktakeseq ?: 0)
        parcel.writeString(skucode ?: "")
        parcel.writeString(fromlotno ?: "")
        parcel.writeInt(priority ?: 0)
        parcel.writeString(unit ?: "")
        // A null qty is written as "0", not "", so a task sent without a quantity reads back with
        // qty "0". A null qtycompleted below is written as "".
        parcel.writeString(qty ?: "0")
        parcel.writeString(taskgroupid ?: "")
        parcel.writeString(taskno ?: "")
        parcel.writeString(fromlocationid ?: "")
        parcel.writeInt(status ?: 0)
        parcel.writeString(qtycompleted ?: "")
        parcel.writeString(fromlocationcode ?: "")
        parcel.writeString(fromlocationname ?: "")
        // The same "0" fallback applies here. A null lowratecomplete is written as "".
        parcel.writeString(highratecomplete ?: "0")
        parcel.writeString(lowratecomplete ?: "")
        parcel.writeInt(isstandard ?: 0)
        parcel.writeString(numberperpiece ?: "")
        parcel.writeString(numberperpiecename ?: "")
        parcel.writeString(barcode ?: "")
        parcel.writeString(tolpnno ?: "")
        parcel.writeString(tolpnid ?: "")
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the class's static CREATOR field and uses it to build
     * PickTask instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PickTask> {
        override fun createFromParcel(parcel: Parcel): PickTask {
            return PickTask(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<PickTask?> {
            return arrayOfNulls(size)
        }

        /**
         * The isstandard value for a non-standard task. Unlike the constants below, it cannot be
         * reassigned.
         */
        val TASK_IS_NO_STANDARD = 0
        /**
         * Status codes run from 1 (initial) to 5 (cancel). Each can be read from anywhere, but its
         * setter is private, so only this companion object can reassign it.
         */
        var TASK_STATUS_INITIAL = 1
            private set
        var TASK_STATUS_ALREADY_RELEASED = 2
            private set
        var TASK_STATUS_ASSIGNED = 3
            private set
        var TASK_STATUS_COMPLETED = 4
            private set
        var TASK_STATUS_CANCEL = 5
            private set
        /**
         * The isstandard value for a standard task, matching the 1 in that field's comment.
         */
        var TASK_IS_STANDARD = 1
            private set
    }
}
