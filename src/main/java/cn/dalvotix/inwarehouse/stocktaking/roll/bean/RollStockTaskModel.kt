/*
 * Holds one roll stocktaking task (identifiers, counters, flags, zone codes and detail rows) and
 * passes it between Android components as a Parcelable. A parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching types. Any new field goes at the same position in both. CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 *    desc   : 任务滚盘实体类
 */
class RollStockTaskModel() : KeepAttr, Parcelable {

    var id: String? = null
    var businessno: String? = null
    var countfinished: String? = null
    var detail: RollStockDetailModel? = null
    var details: MutableList<RollStockDetailModel>? = null
    var stocktakeplandsc: String? = null
    var taskgroupid: String? = null
    var taskgroupno: String? = null
    var total: String? = null
    var totalpage: Int = 0
    var zonecodes: MutableList<String>? = null
    var blindflag: Int = 0
    var hasplan: Boolean = false
    var isstocktakeloc: Boolean = false
    var countskukind: Int = 0
    var diffsecondstock: Boolean = false
    var permitpdaadjust: Boolean = false
    var totaldiffprice: String? = null
    var totaldiffqty: String? = null
    var showtosecondstock: Boolean = false
    var hasreleasefirststock: Boolean = false

    var workshopcode: String = ""
    /**
     * Nullable in memory, but writeToParcel stores null as 1, so a parcelled copy never comes back
     * null.
     */
    var showtype: Int? = 0
    /**
     * A null here is stored as 2 when parcelled.
     */
    var operationtype: Int? = 0

    /**
     * Reads values in exactly the order writeToParcel wrote them; one misplaced read shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        businessno = parcel.readString()
        countfinished = parcel.readString()
        // The nested model's class loader is passed so its CREATOR can be found.
        detail = parcel.readParcelable(RollStockDetailModel::class.java.classLoader)
        // RollStockDetailModel's companion acts as the element creator; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        details = parcel.createTypedArrayList(RollStockDetailModel)
        stocktakeplandsc = parcel.readString()
        taskgroupid = parcel.readString()
        taskgroupno = parcel.readString()
        total = parcel.readString()
        totalpage = parcel.readInt()
        zonecodes = parcel.createStringArrayList()
        blindflag = parcel.readInt()
        // Each boolean travels as a single byte, and any non-zero byte reads as true.
        hasplan = parcel.readByte() != 0.toByte()
        isstocktakeloc = parcel.readByte() != 0.toByte()
        countskukind = parcel.readInt()
        diffsecondstock = parcel.readByte() != 0.toByte()
        permitpdaadjust = parcel.readByte() != 0.toByte()
        totaldiffprice = parcel.readString()
        totaldiffqty = parcel.readString()
        showtosecondstock = parcel.readByte() != 0.toByte()
        hasreleasefirststock = parcel.readByte() != 0.toByte()
        // workshopcode is non-null when written, so this assertion holds for parcels made by
        // writeToParcel.
        workshopcode = parcel.readString()!!
        showtype = parcel.readInt()
        operationtype = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(businessno)
        parcel.writeString(countfinished)
        parcel.writeParcelable(detail, flags)
        parcel.writeTypedList(details)
        parcel.writeString(stocktakeplandsc)
        parcel.writeString(taskgroupid)
        parcel.writeString(taskgroupno)
        parcel.writeString(total)
        parcel.writeInt(totalpage)
        parcel.writeStringList(zonecodes)
        parcel.writeInt(blindflag)
        parcel.writeByte(if (hasplan) 1 else 0)
        parcel.writeByte(if (isstocktakeloc) 1 else 0)
        parcel.writeInt(countskukind)
        parcel.writeByte(if (diffsecondstock) 1 else 0)
        parcel.writeByte(if (permitpdaadjust) 1 else 0)
        parcel.writeString(totaldiffprice)
        parcel.writeString(totaldiffqty)
        parcel.writeByte(if (showtosecondstock) 1 else 0)
        parcel.writeByte(if (hasreleasefirststock) 1 else 0)
        parcel.writeString(workshopcode)
        // The fallbacks apply only when the fields are null. For example, operationtype = null is
        // written as 2 and reads back as 2.
        parcel.writeInt(showtype ?: 1)
        parcel.writeInt(operationtype ?: 2)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find the creator when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<RollStockTaskModel> {
        override fun createFromParcel(parcel: Parcel): RollStockTaskModel {
            return RollStockTaskModel(parcel)
        }

        override fun newArray(size: Int): Array<RollStockTaskModel?> {
            return arrayOfNulls(size)
        }
    }

}
