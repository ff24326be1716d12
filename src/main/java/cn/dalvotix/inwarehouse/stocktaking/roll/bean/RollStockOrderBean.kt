/*
 * Carries one roll stocktaking order between Android components by writing its fields into a
 * Parcel and reading them back in the same sequence. A Parcel stores no field names, so
 * writeToParcel and the Parcel constructor must list the fields in the same order, with matching
 * read and write calls. Several nullable fields get default values on the way out, so a copy that
 * is read back can differ from the original.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollStockOrderBean() : KeepAttr, Parcelable {
    var businessno :String? = null//单号
    var createby :String? = null//创建人
    var createtime :String? = null //创建时间   YYYY-MM-DD HH24:MI:ss
    var detailprogress:Int? = null //0默认未使用  1已开始 2已结束
    var hasplan :Boolean = false //是否有动态计划
    var id :String? = null//主键id
    var diffsecondstock :Boolean = false//是否存在二次盘点任务 false：无,true：有
    var companyid:String? = null //货主id

    var stocktakeplandescription:String? = "" //盘点计划描述
    var workshopcode:String? = "" //卖场编码
    var workshopname:String? = "" //卖场名称
    var showtype:Int? = 0//1卖场 2盘点
    var operationtype:Int? = 0//操作类型 1暂停 2继续


    constructor(parcel: Parcel) : this() {
        businessno = parcel.readString()
        createby = parcel.readString()
        createtime = parcel.readString()
        // readValue is paired with writeValue, so a null detailprogress stays null, and as? Int
        // yields null instead of failing on any other stored value.
        detailprogress = parcel.readValue(Int::class.java.classLoader) as? Int
        hasplan = parcel.readByte() != 0.toByte()
        id = parcel.readString()
        diffsecondstock = parcel.readByte() != 0.toByte()
        companyid = parcel.readString()
        stocktakeplandescription = parcel.readString()
        workshopcode = parcel.readString()
        workshopname = parcel.readString()
        // readInt cannot return null, so after unparceling showtype and operationtype always hold
        // a number.
        showtype = parcel.readInt()
        operationtype = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessno)
        parcel.writeString(createby)
        parcel.writeString(createtime)
        parcel.writeValue(detailprogress)
        parcel.writeByte(if (hasplan) 1 else 0)
        parcel.writeString(id)
        parcel.writeByte(if (diffsecondstock) 1 else 0)
        // A null companyid is written as an empty string and reads back as "" rather than null,
        // while businessno, createby, createtime and id are written unchanged, so a null in those
        // fields survives.
        parcel.writeString(companyid ?: "")
        parcel.writeString(stocktakeplandescription ?: "")
        parcel.writeString(workshopcode ?: "")
        parcel.writeString(workshopname ?: "")
        // For example, a null showtype is written as 1 and a null operationtype as 2, so both read
        // back as those numbers.
        parcel.writeInt(showtype ?: 1)
        parcel.writeInt(operationtype ?: 2)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RollStockOrderBean> {
        override fun createFromParcel(parcel: Parcel): RollStockOrderBean {
            return RollStockOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<RollStockOrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
