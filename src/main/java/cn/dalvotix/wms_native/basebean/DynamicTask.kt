/*
 * Holds one task or stock-detail record and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel flattens the 21 properties in declaration order, replacing nulls with
 * fixed defaults. The Parcel constructor reads them back in that same order through CREATOR. Any
 * null field comes back as its default value rather than null.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr
import kotlin.jvm.JvmField

/**
 * 现场管理动态库存
 */
data class DynamicTask(
        var blindflag: Int?,
        var fromlocationcode: String?,
        var fromlocationid: String?,
        var fromlotno: String?,
        var qty: String?,
        var skucode: String?,
        var skuname: String?,
        var status: Int?,
        var taskd: String?,
        var unit: String?,
        var warehousetype: Int?,
        var standard:Boolean?,
        /**
         * 库存明细商品对应的备份状态
         * （1，2， 备份状态 ，其他，未备份）
         */
        var secondnode:Int?,
        /**
         * 包装规格
         */
        var numberperpiece:String?,
        var barcode:String?,
        /**
         * 源或目标库位
         */
        var fromlocationname:String?,
        var qtyactual:String?,
        /**
         * 拣货，上架任务类型
         */
        var sourcedetailid:String?,
        /**
         * 拣货上架任务状态
         * -1为当前不是拣货上架任务
         */
        var sourcedetailstatus:Int? = -1,
        /**
         * 已配货数量
         * 有此字段为拣货
         */
        var allocatedqty:String?,
        /**
         * 商品实际规格部分值
         * 库存明细请求接口参数
         */
        var spec:String?
):KeepAttr,Parcelable{
    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel is sequential. One shifted
     * call would misalign every later field.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt(),
            1 == source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readString(),
            source.readString()
    )

    /**
     * Zero means no special objects, such as file descriptors, are written.
     */
    override fun describeContents() = 0

    /**
     * Each null is written as a default: 0 or "" in most cases. A null warehousetype is written as
     * 1 and therefore reads back as 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(blindflag?:0)
        writeString(fromlocationcode?:"")
        writeString(fromlocationid?:"")
        writeString(fromlotno?:"")
        writeString(qty?:"")
        writeString(skucode?:"")
        writeString(skuname?:"")
        writeInt(status?:0)
        writeString(taskd?:"")
        writeString(unit?:"")
        writeInt(warehousetype?:1)
        // Boolean.compareTo(false) gives 1 for true and 0 for false, which the constructor turns
        // back with 1 == readInt().
        writeInt((standard?:false).compareTo(false))
        // A null secondnode is written as 1.
        writeInt(secondnode?:1)
        writeString(numberperpiece?:"")
        writeString(barcode?:"")
        writeString(fromlocationname?:"")
        writeString(qtyactual?:"")
        writeString(sourcedetailid?:"")
        // This default matches the constructor default of -1.
        writeInt(sourcedetailstatus?:-1)
        writeString(allocatedqty?:"")
        writeString(spec?:"")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicTask> = object : Parcelable.Creator<DynamicTask> {
            override fun createFromParcel(source: Parcel): DynamicTask = DynamicTask(source)
            // The returned array holds only nulls until the framework fills it.
            override fun newArray(size: Int): Array<DynamicTask?> = arrayOfNulls(size)
        }
    }
}
