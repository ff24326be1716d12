/*
 * Carries one replenishment task group page across Android Parcels, holding its batch number,
 * completion count, paging totals and detail task list. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The nested tasks are written with writeTypedList
 * and rebuilt through ReplenishDetailDataModel's own CREATOR.
 */
package cn.dalvotix.inwarehouse.replenish.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ReplenishDetailDataList(
        var finishedcount: Long,//已完成数量
        var replotno: String,//补货批次号
        var taskgroupid: String,//任务组id
        var taskgroupno: String,//任务组编号
        var tasks: ArrayList<ReplenishDetailDataModel>,//补货任务明细
        var total: Int,
        var totalpage: Int,
        var taskcount: Int,
        var sourcetype: Int?
) : KeepAttr, Parcelable {


    /**
     * A null string or list read from the Parcel becomes an empty value. Because sourcetype is
     * read with readInt, it is never null afterwards, so a null sourcetype comes back as 0.
     */
    constructor(source: Parcel) : this(
           source.readLong(),
      source.readString() ?: "",
      source.readString() ?: "",
      source.readString() ?: "",
      source.createTypedArrayList(ReplenishDetailDataModel.CREATOR) ?: ArrayList(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(finishedcount)
        dest.writeString(replotno)
        dest.writeString(taskgroupid)
        dest.writeString(taskgroupno)
        dest.writeTypedList(tasks)
        dest.writeInt(total)
        dest.writeInt(totalpage)
        dest.writeInt(taskcount)
        dest.writeInt(sourcetype?:0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplenishDetailDataList> {
            override fun createFromParcel(source: Parcel): ReplenishDetailDataList {
                return ReplenishDetailDataList(source)
            }

            override fun newArray(size: Int): Array<ReplenishDetailDataList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
