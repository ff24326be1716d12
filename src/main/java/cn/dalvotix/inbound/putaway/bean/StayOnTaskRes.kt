/*
 * Holds one pending putaway row and makes it Parcelable. It carries pallet, SKU, source type, task
 * group, owner, quantity and channel. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both sides must change together or values shift into the wrong
 * fields. Every field is a string except taskchannel, which is the only Int.
 */
package cn.dalvotix.inbound.putaway.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 待上货列表返回结果
 */
class StayOnTaskRes() : KeepAttr ,Parcelable{
    var createby: String? = null //操作人
    var lpnno: String? = null //托盘号
    var skuname: String? = null //商品名称
    var sourcetypename: String? = null //入库单类型
    var taskgroupid: String? = null //上架ID
    var taskowner: String? = null //上架组
    var taskqty: String? = null //数量
    var taskchannel: Int? = null

    constructor(parcel: Parcel) : this() {
        createby = parcel.readString()
        lpnno = parcel.readString()
        skuname = parcel.readString()
        sourcetypename = parcel.readString()
        taskgroupid = parcel.readString()
        taskowner = parcel.readString()
        taskqty = parcel.readString()
        // Reading a plain int means a channel never comes back as null.
        taskchannel = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createby)
        parcel.writeString(lpnno)
        parcel.writeString(skuname)
        parcel.writeString(sourcetypename)
        parcel.writeString(taskgroupid)
        parcel.writeString(taskowner)
        parcel.writeString(taskqty)
        // A null channel is written as 0, so null becomes 0 after a round trip and cannot be told
        // apart from a real 0.
        parcel.writeInt(taskchannel ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up the companion named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<StayOnTaskRes> {
        override fun createFromParcel(parcel: Parcel): StayOnTaskRes {
            return StayOnTaskRes(parcel)
        }

        override fun newArray(size: Int): Array<StayOnTaskRes?> {
            return arrayOfNulls(size)
        }
    }
}
