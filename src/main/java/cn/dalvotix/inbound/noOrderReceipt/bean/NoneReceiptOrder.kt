/*
 * Holds one order record and makes it Parcelable so that it can travel in an Intent extra.
 * writeToParcel writes 12 strings and 2 ints in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package cn.dalvotix.inbound.noOrderReceipt.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

/**
 *@desc   :无订单收货实体类
 */

class NoneReceiptOrder(
        var comments: String? //备注
        , var id: String
        , var pono: String?
        , var createdby: String//创建人
        , var createdat: String
        , var receiptno: String
        , var receiptstatus: Int
        , var vendorname: String
        , var vendorcode: String
        , var vendortype: Int
        , var warehouseid: String
        , var warehousename: String
        , var companyid: String
        , var vendorcodeandname: String) : KeepAttr, Parcelable {
    /**
     * The read order must match writeToParcel exactly. The ints sit in the seventh and tenth
     * slots, so adding, removing or moving a field on one side only shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comments)
        parcel.writeString(id)
        parcel.writeString(pono)
        parcel.writeString(createdby)
        parcel.writeString(createdat)
        parcel.writeString(receiptno)
        // receiptstatus and vendortype are the only ints; writeInt here pairs with readInt in the
        // constructor.
        parcel.writeInt(receiptstatus)
        parcel.writeString(vendorname)
        parcel.writeString(vendorcode)
        parcel.writeInt(vendortype)
        parcel.writeString(warehouseid)
        parcel.writeString(warehousename)
        parcel.writeString(companyid)
        parcel.writeString(vendorcodeandname)
    }

    /**
     * Zero means that no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, and a companion
     * object with that name supplies it.
     */
    companion object CREATOR : Parcelable.Creator<NoneReceiptOrder> {
        override fun createFromParcel(parcel: Parcel): NoneReceiptOrder {
            return NoneReceiptOrder(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<NoneReceiptOrder?> {
            return arrayOfNulls(size)
        }
    }
}
