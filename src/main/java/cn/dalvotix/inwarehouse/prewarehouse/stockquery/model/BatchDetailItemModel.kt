/*
 * Carries one batch's stock figures and four permission flags, and flattens them into an Android
 * Parcel and back. writeToParcel and the Parcel constructor must keep the same field order: five
 * strings, then four ints for the flags.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * @param lotno                    //批次号
 * @param produceddate             //有效期
 * @param qtyallocted              //分配数
 * @param qtyonhand                //在手数
 * @param qtyusable                //可用库存
 * @param adjustinventoryflag      //调整库存权限  true，可用   false 不可用
 * @param clearanceflag            //批次清库权限   true，可用   false 不可用
 * @param moveinvoutflag           //移动出入库权限 true，可用   false 不可用
 * @param reportinventoryflag      //报告盘点权限   true，可用   false 不可用
 * */
data class BatchDetailItemModel(
    var lotno: String?,
    var produceddate: String?,
    var qtyallocted: String?,
    var qtyonhand: String?,
    var qtyusable: String?,
    var adjustinventoryflag: Boolean?,
    var clearanceflag: Boolean?,
    var moveinvoutflag: Boolean?,
    var reportinventoryflag: Boolean?
) : KeepAttr, Parcelable {
    /**
     * Reads in exactly the order writeToParcel wrote; only the int 1 becomes true, so any other
     * value gives false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1,
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null strings are written as empty strings, so a null lotno comes back as "" after a
        // round trip.
        parcel.writeString(lotno ?: "")
        parcel.writeString(produceddate ?: "")
        parcel.writeString(qtyallocted ?: "")
        parcel.writeString(qtyonhand ?: "")
        parcel.writeString(qtyusable ?: "")
        // A null flag is written as 0, the same as false, so it is read back as false.
        parcel.writeInt(if (adjustinventoryflag == true) 1 else 0)
        parcel.writeInt(if (clearanceflag == true) 1 else 0)
        parcel.writeInt(if (moveinvoutflag == true) 1 else 0)
        parcel.writeInt(if (reportinventoryflag == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR by name to rebuild items; newArray only allocates null slots.
     */
    companion object CREATOR : Parcelable.Creator<BatchDetailItemModel> {
        override fun createFromParcel(parcel: Parcel): BatchDetailItemModel {
            return BatchDetailItemModel(parcel)
        }

        override fun newArray(size: Int): Array<BatchDetailItemModel?> {
            return arrayOfNulls(size)
        }
    }

}
