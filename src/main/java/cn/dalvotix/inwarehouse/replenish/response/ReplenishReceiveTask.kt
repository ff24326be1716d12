/*
 * Holds a replenishment task group waiting to be claimed, with its SKU kind count, piece count,
 * volume and weight totals, and moves it through a Parcel. writeToParcel and the Parcel
 * constructor share one positional order: two ints, three strings, a long, three strings, then
 * sourcetype as an int.
 */
package cn.dalvotix.inwarehouse.replenish.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 待领取的补货任务
 */
class ReplenishReceiveTask(var total: Int, //数量
                                var taskcount: Int, //批次数量
                                var replotno: String,//补货订单
                                var taskgroupno: String,//任务组编号
                                var taskgroupid: String,//补货ID
                                var skukindcount: Long,//SKU种类数
                                var skucount: String,//SKU总件数
                                var skucubetotal: String,//SKU总体积
                                var skuweighttotal: String,//SKU总重量
                                var sourcetype: Int?
                                ) : KeepAttr, Parcelable {
    /**
     * A null string read from the Parcel becomes an empty string. sourcetype is never null after
     * reading, because a null value was written as 0.
     */
    constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readInt(),
    parcel.readString() ?: "",
    parcel.readString() ?: "",
    parcel.readString() ?: "",
    parcel.readLong(),
    parcel.readString() ?: "",
    parcel.readString() ?: "",
    parcel.readString() ?: "",
    parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(taskcount)
        parcel.writeString(replotno)
        parcel.writeString(taskgroupno)
        parcel.writeString(taskgroupid)
        parcel.writeLong(skukindcount)
        parcel.writeString(skucount)
        parcel.writeString(skucubetotal)
        parcel.writeString(skuweighttotal)
        parcel.writeInt(sourcetype ?:0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes it the static CREATOR field that Android uses to
     * rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReplenishReceiveTask> {
        override fun createFromParcel(parcel: Parcel): ReplenishReceiveTask {
            return ReplenishReceiveTask(parcel)
        }

        override fun newArray(size: Int): Array<ReplenishReceiveTask?> {
            return arrayOfNulls(size)
        }
    }
}
