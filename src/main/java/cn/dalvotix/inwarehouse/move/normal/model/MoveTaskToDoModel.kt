/*
 * Holds one page of move tasks for a task group, with its counts and paging totals, and implements
 * Parcelable so it can be put into an Intent or Bundle. The secondary constructor rebuilds the
 * object by reading fields in exactly the order writeToParcel writes them, and CREATOR sends all
 * unparcelling through that constructor.
 */
package cn.dalvotix.inwarehouse.move.normal.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr
import kotlin.jvm.JvmField

data class MoveTaskToDoModel(
    val details: ArrayList<MoveTaskModel>?,
    val finishedcount: Int,
    val taskcount: Int,
    val taskgroupid: String,
    val taskgroupno: String? = "",
    val tasksourcename: String? = "",
    val tasksourcetype: Int,
    val total: Int,
    val totalpage: Int
) : KeepAttr, Parcelable {
    /**
     * Reads must stay in step with writeToParcel, field for field. taskgroupid is asserted
     * non-null with !!, so a parcel that holds null in that slot throws here.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(MoveTaskModel.CREATOR),
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // details may be null. writeTypedList then writes a -1 length, which createTypedArrayList
        // reads back as null, so the nullability survives the round trip.
        writeTypedList(details)
        writeInt(finishedcount)
        writeInt(taskcount)
        writeString(taskgroupid)
        writeString(taskgroupno)
        writeString(tasksourcename)
        writeInt(tasksourcetype)
        writeInt(total)
        writeInt(totalpage)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoveTaskToDoModel> =
            object : Parcelable.Creator<MoveTaskToDoModel> {
                override fun createFromParcel(source: Parcel): MoveTaskToDoModel =
                    MoveTaskToDoModel(source)

                override fun newArray(size: Int): Array<MoveTaskToDoModel?> = arrayOfNulls(size)
            }
    }
}
