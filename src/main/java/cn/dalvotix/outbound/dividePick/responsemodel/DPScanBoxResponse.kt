/*
 * Holds the summary counts and goods list of a sorting-result query and can be passed through a
 * Parcel. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order and with the same types. Adding or moving a field in one without the other shifts every
 * later read.
 */
package cn.dalvotix.outbound.dividePick.responsemodel

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class DPScanBoxResponse() : KeepAttr, Parcelable {
    var deliverycount: Int = 0//配送站
    var list: ArrayList<DPScanGoodsModel>? = null//播种商品
    var skucount = "0"//SKU数量
    var skucubetotal = "0"//体积
    var skukindcount: Int = 0//条码种类
    var skuweighttotal = "0"//重量
    var sortedcount = "0"//已播
    var tosortedcount = "0"//待播
    var totalsortedcount = "0"//应播
    var message: String? = null
    var waveno: String? = null//批次号
    var sortingcount: Int = 0//订单数量,播种号数量
    var isdistributionchecksku: Boolean? = null//是否一票多件播种校准
    var sortingno: String? = null//播种号
    var skucode: String? = null//箱内播种初始SKU码
    var deliveryhubbatchno: String? = null//波次号
    var skuname: String? = null//箱内播种初始SKU名称


    /**
     * A round trip is lossy for nulls: a null list comes back empty, null strings come back as "",
     * and a null isdistributionchecksku comes back false.
     */
    constructor(parcel: Parcel) : this() {
        deliverycount = parcel.readInt()
        list = parcel.createTypedArrayList(DPScanGoodsModel.CREATOR)
        skucount = parcel.readString()
        skucubetotal = parcel.readString()
        skukindcount = parcel.readInt()
        skuweighttotal = parcel.readString()
        sortedcount = parcel.readString()
        tosortedcount = parcel.readString()
        totalsortedcount = parcel.readString()
        message = parcel.readString()
        waveno = parcel.readString()
        sortingcount = parcel.readInt()
        // Only the int 1 maps to true. This matches writeToParcel, which writes 1 for true and 0
        // for false or null.
        isdistributionchecksku = parcel.readInt() == 1
        sortingno = parcel.readString()
        skucode = parcel.readString()
        deliveryhubbatchno = parcel.readString()
        skuname = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deliverycount)
        // A null list is written as an empty typed list, so createTypedArrayList always has a list
        // to read.
        parcel.writeTypedList(list ?: ArrayList<DPScanGoodsModel>())
        parcel.writeString(skucount)
        parcel.writeString(skucubetotal)
        parcel.writeInt(skukindcount)
        parcel.writeString(skuweighttotal)
        parcel.writeString(sortedcount)
        parcel.writeString(tosortedcount)
        parcel.writeString(totalsortedcount)
        parcel.writeString(message ?: "")
        parcel.writeString(waveno ?: "")
        parcel.writeInt(sortingcount)
        parcel.writeInt(if (isdistributionchecksku == true) 1 else 0)
        parcel.writeString(sortingno ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(deliveryhubbatchno ?: "")
        parcel.writeString(skuname ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Parcelable framework can find it as the static creator field.
     */
    companion object CREATOR : Parcelable.Creator<DPScanBoxResponse> {
        override fun createFromParcel(parcel: Parcel): DPScanBoxResponse {
            return DPScanBoxResponse(parcel)
        }

        override fun newArray(size: Int): Array<DPScanBoxResponse?> {
            return arrayOfNulls(size)
        }
    }
}
