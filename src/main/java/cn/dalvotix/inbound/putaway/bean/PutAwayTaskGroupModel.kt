/*
 * Holds one put-away task group with its counts, flags and tasks, and carries it between screens
 * as a Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, so adding or moving a field means changing both in step. CREATOR is what Android
 * uses to rebuild the object from a Parcel.
 */
package cn.dalvotix.inbound.putaway.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * @Description :  上架任务组 (one LPN / task group with its put-away tasks)
 * @Project: inbound
 */
class PutAwayTaskGroupModel(var id: String? = null,
                            //任务组号
                            var groupno: String? = null,
                            //来源单号
                            var sourceno: String? = null,
                            //LPN号
                            var lpnno: String? = null,
                            //商品品类件数/品类总件数
                            var skureceivedtypeqty: String? = null,
                            var skutypeqty: String? = null,
                            //上架件数/预期件数
                            var receivedqty: String? = null,
                            var expectedqty: String? = null,
                            //1: 按上架任务上架 0: 扫描商品上架
                            var isputawaytask: Int? = null,
                            //1: 货位扫描后需再次确认
                            var isputawayscanreconfirm: Int? = null,
                            //1: 使用默认货位
                            var isputawaydefaultloc: Int? = null,
                            var tasks: ArrayList<PutAwayTaskModel>? = null) : KeepAttr, Parcelable {

    // Read in the order writeToParcel writes.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.createTypedArrayList(PutAwayTaskModel.CREATOR))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(groupno)
            writeString(sourceno)
            writeString(lpnno)
            writeString(skureceivedtypeqty)
            writeString(skutypeqty)
            writeString(receivedqty)
            writeString(expectedqty)
            // writeValue is used for the nullable Int flags so that null comes back as null rather
            // than 0. The constructor reads them with readValue and casts them to Int?.
            writeValue(isputawaytask)
            writeValue(isputawayscanreconfirm)
            writeValue(isputawaydefaultloc)
            // The tasks are written as a typed list and read back with PutAwayTaskModel.CREATOR,
            // so that class must itself be Parcelable. A null list is read back as null.
            writeTypedList(tasks)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PutAwayTaskGroupModel> = object : Parcelable.Creator<PutAwayTaskGroupModel> {
            override fun createFromParcel(source: Parcel): PutAwayTaskGroupModel = PutAwayTaskGroupModel(source)
            override fun newArray(size: Int): Array<PutAwayTaskGroupModel?> = arrayOfNulls(size)
        }
    }
}
