/*
 * Carries one received goods line as a StoreConfirmItemBaseBean item that travels through a
 * Parcel: barcode, item, location, receive quantity, receive type, activity type and lot.
 * writeToParcel emits ten strings, then two ints, then three strings, and the Parcel constructor
 * reads them back in exactly that order. Adding a field means changing both methods at the same
 * position.
 */
package cn.dalvotix.common.store.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 商品信息
 */
class ReceiveSkuInfo(
    var barcode: String?,
    var id: String?,
    var locationcode: String?,
    var locationid: String?,
    var locationname: String?,
    /**收货数量*/
    var receiveqty: String?,
    var skucode: String?,
    var skuname: String?,
    var unit: String?,
    var receivetypename: String?,
    var receivetype: Int?,
    var activitytype: Int?,
    var activitytypename: String?,
    var lotno: String?,
    var lotspec: String?

) : StoreConfirmItemBaseBean(), KeepAttr, Parcelable {
    companion object CREATOR : Parcelable.Creator<ReceiveSkuInfo> {
        override fun createFromParcel(parcel: Parcel): ReceiveSkuInfo {
            return ReceiveSkuInfo(parcel)
        }

        override fun newArray(size: Int): Array<ReceiveSkuInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each read fills the constructor parameter at the same position, so the two ints go to
     * receivetype and then activitytype. Strings that were null before writing come back empty.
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
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun getItemType(): Int {
        return TYPE_RECEIVE_ITEM
    }

    override fun getShowContent(): String {
        return ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeString(locationname ?: "")
        parcel.writeString(receiveqty ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(unit ?: "")
        parcel.writeString(receivetypename ?: "")
        parcel.writeInt(receivetype ?: 0)
        // Null defaults differ here: a missing receivetype is written as 0, but a missing
        // activitytype is written as -1.
        parcel.writeInt(activitytype ?: -1)
        parcel.writeString(activitytypename ?: "")
        parcel.writeString(lotno ?: "")
        parcel.writeString(lotspec ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }
}
