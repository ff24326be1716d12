/*
 * Describes one replenishment task line and lets it travel in a Parcel, including inside
 * ReplenishDetailDataList's tasks list. A line covers its source and target locations, SKU,
 * quantities and status. writeToParcel flattens every nullable field to a non-null value. The
 * Parcel constructor reads the same 21 values back by position, so the two sequences must always
 * change together.
 */
package cn.dalvotix.inwarehouse.replenish.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ReplenishDetailDataModel(var fromlocationcode: String?,//补货来源库位
                                    var fromlocationid: String?,//补货来源库位id
                                    var fromlotno: String?,//补货来源，补货架编号/容器号/商品入库批次号
                                    var id: String?,// 补货任务id
                                    var qty: String?,//补货数量
                                    var qtycompleted: String?,//已完成数量
                                    var skucode: String?,//商品条码
                                    var skuname: String?,//商品名称
                                    var status: Int?,//补货任务状态
                                    var taskno: String?,//补货任务号
                                    var tolocationcode: String?,//补货到的库位code
                                    var tolocationid: String?,//补货到的库位id
                                    var unit: String?,//商品单位
                                    var standard: Boolean?,//是否标品
                                    var fromlocationtype:Int?,//补货来源库位类型
                                    var parenttaskid: String?,//所属父任务id
                                    var numberperpiece: String?,//每件数量
                                    var barcode: String?,//多码合一显示的条码
                                    var fromlocationname: String?,//补货来源库位名称
                                    var taskchannel:Int?,//任务通道
                                    var sourcetype: Int?
) : KeepAttr, Parcelable {


    /**
     * After a round trip no field is null. A missing string arrives as an empty string and a
     * missing int as 0, so callers cannot tell an absent value from a real empty or zero one.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() == 1,
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt()
    ) {

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null string is written as an empty string, so a null fromlocationcode is read back as
        // "" rather than null.
        dest.writeString(fromlocationcode ?: "")
        dest.writeString(fromlocationid ?: "")
        dest.writeString(fromlotno ?: "")
        dest.writeString(id ?: "")
        dest.writeString(qty ?: "")
        dest.writeString(qtycompleted ?: "")
        dest.writeString(skucode ?: "")
        dest.writeString(skuname ?: "")
        // A null status is written as 0. It is read back with readInt at the matching position,
        // right after the first eight strings.
        dest.writeInt(status ?: 0)
        dest.writeString(taskno ?: "")
        dest.writeString(tolocationcode ?: "")
        dest.writeString(tolocationid ?: "")
        dest.writeString(unit ?: "")
        // The Boolean travels as an int: true writes 1, while false or null writes 0. The
        // constructor turns it back with == 1, so a null standard becomes false.
        dest.writeInt(if (standard == true) 1 else 0)
        dest.writeInt(fromlocationtype ?: 0)
        dest.writeString(parenttaskid ?: "")
        dest.writeString(numberperpiece ?: "")
        dest.writeString(barcode ?: "")
        dest.writeString(fromlocationname ?: "")
        dest.writeInt(taskchannel ?: 0)
        // sourcetype is the last value and matches the final readInt in the Parcel constructor. A
        // new field has to be appended in both places at the same position.
        dest.writeInt(sourcetype ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReplenishDetailDataModel> {
            override fun createFromParcel(source: Parcel): ReplenishDetailDataModel {
                return ReplenishDetailDataModel(source)
            }

            override fun newArray(size: Int): Array<ReplenishDetailDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
