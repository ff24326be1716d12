/*
 * Holds the response to the receive-task probe and passes it between Android components through a
 * Parcel. The secondary constructor reads the fields back in exactly the order writeToParcel
 * writes them, so any added, removed or reordered field must change in both places together. Nulls
 * do not survive a round trip: strings come back empty, and numbers and flags come back as fixed
 * defaults. The nested PickTask list is rebuilt through PickTask.CREATOR.
 */
package cn.dalvotix.outbound.pickGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

//领取任务试探 返回数据体
class ReceiveTaskResModel() : Parcelable, KeepAttr{
    var tolocationcode:String? = null
    var skucount:String? = null
    var waveno:String? = null
    var skuweighttotal:String? = null
    var taskgroupno:String? = null
    var deliveryno:String? = null
    var taskgroupid:String? = null
    var skucubetotal:String? = null
    var tolocationname:String? = null
    var skukindcount:String? = null
    var deliveryname:String? = null
    var taskvolist:ArrayList<PickTask>? = null
    var lpnid:String? = null
    var taskcount:String? = null
    var sourcetype:Int? = null
    var lpnno:String? = null
    var pickingstrategy:Int? = null//1正向拣货,2反向拣货
    var changepickingstrategy:Int? = null//是否有切换任务拣货顺序功能。0关闭；1开启
    var routenamejoin: String? = null//线路名称拼接,用"_"拼接
    var convergejoin: String? = null//汇合点拼接,用"_"拼接
    var deliverynamejoin: String? = null//总拣货点拼接,用"_"拼接
    var systempointflag: Boolean? = null//是否扫券:false;true
    var isskippicktaskpreview:Boolean? = null  //  是否跳过拣货预览：1-是 ，0-否
    var mergeswitch: Int? = null//动线规划开关 0:关闭 1：开启


    override fun describeContents(): Int = 0

    /**
     * Fields are read by position, so each read must match the type and position of the write at
     * the same step in writeToParcel; one mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this(){
        tolocationcode = parcel.readString()
        skucount = parcel.readString()
        waveno = parcel.readString()
        skuweighttotal = parcel.readString()
        taskgroupno = parcel.readString()
        deliveryno = parcel.readString()
        taskgroupid = parcel.readString()
        skucubetotal = parcel.readString()
        tolocationname = parcel.readString()
        skukindcount = parcel.readString()
        deliveryname = parcel.readString()
        // A null list written by writeTypedList comes back as null here; otherwise each element is
        // rebuilt through PickTask.CREATOR.
        taskvolist = parcel.createTypedArrayList(PickTask.CREATOR)
        lpnid = parcel.readString()
        taskcount = parcel.readString()
        sourcetype = parcel.readInt()
        lpnno = parcel.readString()
        pickingstrategy = parcel.readInt()
        changepickingstrategy = parcel.readInt()
        routenamejoin = parcel.readString()
        convergejoin = parcel.readString()
        deliverynamejoin = parcel.readString()
        // Flags travel as ints, so a null flag, written as 0, returns as false rather than null.
        systempointflag = parcel.readInt() == 1
        isskippicktaskpreview = parcel.readInt() == 1
        mergeswitch = parcel.readInt()
    }

    /**
     * Android's Parcelable machinery finds this companion by the name CREATOR and uses it to
     * rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<ReceiveTaskResModel> {
        override fun createFromParcel(parcel: Parcel): ReceiveTaskResModel {
            return ReceiveTaskResModel(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveTaskResModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each null string is written as an empty string, so after unparceling a receiver cannot tell
     * an unset value from a blank one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tolocationcode ?: "")
        parcel.writeString(skucount ?: "")
        parcel.writeString(waveno ?: "")
        parcel.writeString(skuweighttotal ?: "")
        parcel.writeString(taskgroupno ?: "")
        parcel.writeString(deliveryno ?: "")
        parcel.writeString(taskgroupid ?: "")
        parcel.writeString(skucubetotal ?: "")
        parcel.writeString(tolocationname ?: "")
        parcel.writeString(skukindcount ?: "")
        parcel.writeString(deliveryname ?: "")
        parcel.writeTypedList(taskvolist)
        parcel.writeString(lpnid ?: "")
        parcel.writeString(taskcount ?: "")
        parcel.writeInt(sourcetype?:0)
        parcel.writeString(lpnno ?: "")
        // Null defaults differ per field: a null pickingstrategy is sent as 1 (forward picking,
        // per its field note) and a null mergeswitch as 1 (on), while sourcetype and
        // changepickingstrategy fall back to 0. For example, an unset mergeswitch is read back as
        // 1, so route planning shows as enabled.
        parcel.writeInt(pickingstrategy?:1)
        parcel.writeInt(changepickingstrategy?:0)
        parcel.writeString(routenamejoin ?: "")
        parcel.writeString(convergejoin ?: "")
        parcel.writeString(deliverynamejoin ?: "")
        parcel.writeInt(if(systempointflag == true) 1 else 0)
        parcel.writeInt(if(isskippicktaskpreview == true) 1 else 0)
        parcel.writeInt(mergeswitch?:1)

    }
}
