/*
 * Holds one stocktake task group, with its tasks, counts and zone codes, as a Parcelable so it can
 * pass between Android components. The secondary constructor rebuilds an instance from a Parcel by
 * reading fields in exactly the order writeToParcel writes them.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

data class DynamicTaskGroup(var finishedcount: Int?, var stocktakeno: String?, var stocktakeplandsc: String?, var taskgroupid: String?, var taskgroupno: String?, var tasks: ArrayList<DynamicTask>?, var total: Int?, var totalpage: Int?, var zonecodes: ArrayList<String>?, var warehousetype: Int?,var taskcount: Int?, var companyid: String?, var workshopcode: String?) : KeepAttr,Parcelable {


    /**
     * Reads back in the same order writeToParcel wrote, so reordering either side shifts every
     * later field. Nulls are written as 0, an empty string or an empty list, so a null field comes
     * back as that default. For example, total = null arrives as 0.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            ArrayList<DynamicTask>().apply { source.readList(this, DynamicTask::class.java.classLoader) },
            source.readInt(),
            source.readInt(),
            source.createStringArrayList(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(finishedcount?:0)
        writeString(stocktakeno?:"")
        writeString(stocktakeplandsc?:"")
        writeString(taskgroupid?:"")
        writeString(taskgroupno?:"")
        writeList(tasks?: arrayListOf<DynamicTask>())
        writeInt(total?:0)
        writeInt(totalpage?:0)
        writeStringList(zonecodes?: arrayListOf())
        writeInt(warehousetype?:0)
        writeInt(taskcount?:0)
        writeString(companyid?:"")
        writeString(workshopcode?:"")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicTaskGroup> = object : Parcelable.Creator<DynamicTaskGroup> {
            override fun createFromParcel(source: Parcel): DynamicTaskGroup = DynamicTaskGroup(source)
            override fun newArray(size: Int): Array<DynamicTaskGroup?> = arrayOfNulls(size)
        }
    }
}
