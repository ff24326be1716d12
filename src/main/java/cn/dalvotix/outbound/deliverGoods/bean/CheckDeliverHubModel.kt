/*
 * Holds delivery hub and carrier details as five strings and passes them between components as a
 * Parcel. The parcel constructor and writeToParcel handle the fields in one fixed order, from
 * deliveryhubno to deliveryname. Changing the order in only one of them would shift every later
 * field. Nulls are written as empty strings, so a field that was null arrives as "".
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * Open for subclassing, but CREATOR always builds this base type.
 */
open class CheckDeliverHubModel() :KeepAttr ,Parcelable{

    var deliveryhubno:String?=null
    var carriername:String?=null
    var carrierno:String?=null
    var carrierid:String?=null
    var deliveryname:String?=null

    constructor(parcel: Parcel) : this() {
        deliveryhubno = parcel.readString()
        carriername = parcel.readString()
        carrierno = parcel.readString()
        carrierid = parcel.readString()
        deliveryname = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryhubno?:"")
        parcel.writeString(carriername?:"")
        parcel.writeString(carrierno?:"")
        parcel.writeString(carrierid?:"")
        parcel.writeString(deliveryname?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckDeliverHubModel> {
        override fun createFromParcel(parcel: Parcel): CheckDeliverHubModel {
            return CheckDeliverHubModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckDeliverHubModel?> {
            return arrayOfNulls(size)
        }
    }
}
