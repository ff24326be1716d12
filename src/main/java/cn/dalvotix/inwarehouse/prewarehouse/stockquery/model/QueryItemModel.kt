/*
 * Holds one row of a stock query result (a product's SKU and barcode, its current and target
 * storage locations, quantities and status flags) and passes it between Android components as a
 * Parcelable. The secondary constructor and writeToParcel must handle the 26 fields in the same
 * order and with the same types, or every later field shifts. A round trip does not keep nulls:
 * strings come back as "" or "0", and null flags come back as false.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * All fields are nullable vars, and quantities such as qtyonhand, qtyusable and rtqty are kept as
 * strings, not numbers.
 */
data class QueryItemModel(
    //移动目标储位编码
    var alloclocationcode: String?,
    //移动目标储位id
    var alloclocationid: String?,
    //移动目标储位name
    var alloclocationname: String?,
    //条码
    var barcode: String?,
    //门店id
    var companyid: String?,
    //原储位编码
    var locationcode: String?,
    //原储位id
    var locationid: String?,
    //原储位name
    var locationname: String?,
    //库存
    var qtyonhand: String?,
    //可用库存
    var qtyusable: String?,
    //商品sku
    var skucode: String?,
    //商品name
    var skuname: String?,
    //仓库id
    var warehouseid: String?,
    //保质期
    var shelflifemanagement: Boolean?,
    //调账
    var adjustinventoryflag: Boolean?,
    //商品状态
    var skustatusname: String?,
    //商品规格
    var skuunit: String?,
    //分区code
    var workshopcode: String?,
    //分区name
    var workshopname: String?,
    //是否有清货中
    var clearanceflag: Boolean?,
    //是否移入
    var moveinvinflag: Boolean?,
    //是否移出
    var moveinvoutflag: Boolean?,
    //是否散货商品
    var standard: Boolean?,
    //是否报损
    var reportinventoryflag: Boolean?,
    //告警库存
    var rtqty: String?,
    //门店商品状态
    var skushopstatusname: String?
) : KeepAttr, Parcelable {
    /**
     * Rebuilds the item from a Parcel written by writeToParcel. Each flag is read as an int and is
     * true only when it equals 1, so 0 gives false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        1 == parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes the fields in constructor order. Null strings are written as "", so the reading side
     * gets an empty string instead of null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alloclocationcode ?: "")
        parcel.writeString(alloclocationid ?: "")
        parcel.writeString(alloclocationname ?: "")
        parcel.writeString(barcode ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeString(locationname ?: "")
        // Missing stock quantities are written as "0" rather than "", so a null qtyonhand reads
        // back as "0". rtqty below still falls back to "".
        parcel.writeString(qtyonhand ?: "0")
        parcel.writeString(qtyusable ?: "0")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(warehouseid ?: "")
        // A null flag is written as 0, the same as false, so shelflifemanagement = null reads back
        // as false.
        parcel.writeInt(if (shelflifemanagement == true) 1 else 0)
        parcel.writeInt(if (adjustinventoryflag == true) 1 else 0)
        parcel.writeString(skustatusname ?: "")
        parcel.writeString(skuunit ?: "")
        parcel.writeString(workshopcode ?: "")
        parcel.writeString(workshopname ?: "")
        parcel.writeInt(if (clearanceflag == true) 1 else 0)
        parcel.writeInt(if (moveinvinflag == true) 1 else 0)
        parcel.writeInt(if (moveinvoutflag == true) 1 else 0)
        parcel.writeInt(if (standard == true) 1 else 0)
        parcel.writeInt(if (reportinventoryflag == true) 1 else 0)
        parcel.writeString(rtqty ?: "")
        parcel.writeString(skushopstatusname ?: "")
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special content flags are
     * reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object is named CREATOR so the Android framework can find it when unparceling this
     * class.
     */
    companion object CREATOR : Parcelable.Creator<QueryItemModel> {
        override fun createFromParcel(parcel: Parcel): QueryItemModel {
            return QueryItemModel(parcel)
        }

        /**
         * Returns a typed array of the given size filled with nulls, for the framework to fill.
         */
        override fun newArray(size: Int): Array<QueryItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
