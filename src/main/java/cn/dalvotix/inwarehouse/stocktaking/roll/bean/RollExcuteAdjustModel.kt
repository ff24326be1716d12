/*
 * Holds one stocktaking order's summary and its submit or close result so it can be passed between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must stay in step:
 * seven strings, then totalpage and blindflag as ints, then five booleans as single bytes, then
 * resulttype as an int. If one side is reordered or extended without the other, every later field
 * is read from the wrong slot. The companion object is the required CREATOR and also holds the
 * result codes that resulttype is compared against.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollExcuteAdjustModel:KeepAttr,Parcelable {
    companion object CREATOR : Parcelable.Creator<RollExcuteAdjustModel> {
        /**
         * The codes run 1 to 4 for submit and 5 to 8 for close. Each group follows the same order:
         * all succeeded, first failed, both failed, second failed. They are plain vals, not const,
         * and nothing in this class checks that resulttype holds one of them.
         */
        val RESULT_TYPE_SUCCESS_ALL = 1//全部提交成功
        val RESULT_TYPE_SUCCESS_PARTIAL_FIRST = 2//部分提交成功，第一处失败
        val RESULT_TYPE_SUCCESS_PARTIAL_BOTH = 3//部分提交成功，两处失败
        val RESULT_TYPE_SUCCESS_PARTIAL_SECOND = 4//部分提交成功，第二处失败
        val RESULT_TYPE_CLOSE_ALL = 5//全部关闭成功
        val RESULT_TYPE_CLOSE_PARTIAL_FIRST = 6//部分关闭成功，第一处失败
        val RESULT_TYPE_CLOSE_PARTIAL_BOTH = 7//部分关闭成功，两处失败
        val RESULT_TYPE_CLOSE_PARTIAL_SECOND = 8//部分关闭成功，第二处失败
        override fun createFromParcel(parcel: Parcel): RollExcuteAdjustModel {
            return RollExcuteAdjustModel(parcel)
        }

        override fun newArray(size: Int): Array<RollExcuteAdjustModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor()
    /**
     * Delegates to the no-arg constructor, so the property initialisers run first and are then
     * overwritten by the reads below, in the exact order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        businessno = parcel.readString()
        countfinished = parcel.readString()
        stocktakeplandsc = parcel.readString()
        taskgroupid = parcel.readString()
        taskgroupno = parcel.readString()
        total = parcel.readString()
        totalpage = parcel.readInt()
        blindflag = parcel.readInt()
        // Booleans travel as one byte each. Any non-zero byte reads back as true, which matches
        // the 1 or 0 written in writeToParcel.
        hasplan = parcel.readByte() != 0.toByte()
        isstocktakeloc = parcel.readByte() != 0.toByte()
        hasAdjustment = parcel.readByte() != 0.toByte()
        hasClosed = parcel.readByte() != 0.toByte()
        producedDateFlag = parcel.readByte() != 0.toByte()
        resulttype = parcel.readInt()
    }

    //盘点单id
    var id : String? = null
    //单号
    var businessno : String? = null
    //完成个数
    var countfinished : String? = null
    //名称
    var stocktakeplandsc : String? = null
    //盘点任务组id
    var taskgroupid : String? = null
    //任务组号
    var taskgroupno : String? = null
    //总数
    var total : String? = null

    var totalpage : Int = 0


    var blindflag : Int = 0// 1 是 2 不是
    /**
     * hasplan	false,调整  true,提交;
     * isstocktakeloc	是否盘点点位  false,调整  true,提交;
     * hasAdjustment 是否进行调整
     */
    var  hasplan: Boolean = false
    var  isstocktakeloc: Boolean = false
    var hasAdjustment: Boolean = false
    var hasClosed: Boolean = false//是否关闭;

    /**
     * 是否修改有效日期
     */
    var producedDateFlag : Boolean = false
    /**
     * The default of 0 matches none of the RESULT_TYPE codes, so an unset result can be told apart
     * from a real one.
     */
    var  resulttype: Int = 0




    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
      return  0
    }

    /**
     * The write order is the contract that the parcel constructor reads back; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(businessno)
        parcel.writeString(countfinished)
        parcel.writeString(stocktakeplandsc)
        parcel.writeString(taskgroupid)
        parcel.writeString(taskgroupno)
        parcel.writeString(total)
        parcel.writeInt(totalpage)
        parcel.writeInt(blindflag)
        parcel.writeByte(if (hasplan) 1 else 0)
        parcel.writeByte(if (isstocktakeloc) 1 else 0)
        parcel.writeByte(if (hasAdjustment) 1 else 0)
        parcel.writeByte(if (hasClosed) 1 else 0)
        parcel.writeByte(if (producedDateFlag) 1 else 0)
        parcel.writeInt(resulttype)
    }
}
