/*
 * Holds one task group and lets Android pass it between components through a Parcel. writeToParcel
 * writes the seven fields in a fixed order, and the Parcel constructor reads them back in that
 * same order, so adding or moving a field means changing both. CREATOR builds instances from a
 * parcel and creates empty arrays.
 */
package cn.dalvotix.outbound.noOrder.freshPick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class TaskGroupBean(var pickedshipgradename: String, var pickedshipgradetype: String, var totalcount: Int, var taskgrouptype: Int,
                    var shardingkeyfieldvalue: String, var shardingkeyfieldtype: Int, var pickingstrategy: Int?
) :KeepAttr, Parcelable {
    /**
     * A null pickingstrategy was written as 2, so after a round trip null comes back as 2.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pickedshipgradename)
        parcel.writeString(pickedshipgradetype)
        parcel.writeInt(totalcount)
        parcel.writeInt(taskgrouptype)
        parcel.writeString(shardingkeyfieldvalue)
        parcel.writeInt(shardingkeyfieldtype)
        // 未设置拣货策略时默认写入 2
        parcel.writeInt(pickingstrategy ?: 2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskGroupBean> {
        override fun createFromParcel(parcel: Parcel): TaskGroupBean {
            return TaskGroupBean(parcel)
        }

        override fun newArray(size: Int): Array<TaskGroupBean?> {
            return arrayOfNulls(size)
        }
    }
}
