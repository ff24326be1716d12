/*
 * Carries fifteen string fields describing a distribution: its carton counts, hub, carrier,
 * vehicle and dispatch numbers. It flattens these into an Android Parcel so the object can move
 * between components. The Parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class StartLoadModel() : KeepAttr, Parcelable {
    var distributionid: String? = null
    var distributionno: String? = null
    /**
     * Counts are kept as text, so callers must parse them before doing arithmetic. A count that
     * was null arrives as "" after parcelling and will not parse as a number.
     */
    var loadedcount: String? = null
    var totalcartoncount: String? = null
    var toloadcount: String? = null
    var deliveryhubno: String? = null
    var deliveryname: String? = null
    var carriername: String? = null
    var carrierno: String? = null
    var carrierid: String? = null
    var vehicleno: String? = null
    var carmodel: String? = null
    var dispatchid: String? = null
    var dispatchno: String? = null
    var deliveryhubnoset: String? = null

    /**
     * Fifteen readString calls run in exactly the order writeToParcel writes. A field that was
     * null when written reads back as "", never null.
     */
    constructor(parcel: Parcel) : this() {
        distributionid = parcel.readString()
        distributionno = parcel.readString()
        loadedcount = parcel.readString()
        totalcartoncount = parcel.readString()
        toloadcount = parcel.readString()
        deliveryhubno = parcel.readString()
        deliveryname = parcel.readString()
        carriername = parcel.readString()
        carrierno = parcel.readString()
        carrierid = parcel.readString()
        vehicleno = parcel.readString()
        carmodel = parcel.readString()
        dispatchid = parcel.readString()
        dispatchno = parcel.readString()
        deliveryhubnoset = parcel.readString()
    }

    // Null fields are written as ""
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(distributionid ?: "")
        parcel.writeString(distributionno ?: "")
        parcel.writeString(loadedcount ?: "")
        parcel.writeString(totalcartoncount ?: "")
        parcel.writeString(toloadcount ?: "")
        parcel.writeString(deliveryhubno ?: "")
        parcel.writeString(deliveryname ?: "")
        parcel.writeString(carriername ?: "")
        parcel.writeString(carrierno ?: "")
        parcel.writeString(carrierid ?: "")
        parcel.writeString(vehicleno ?: "")
        parcel.writeString(carmodel ?: "")
        parcel.writeString(dispatchid ?: "")
        parcel.writeString(dispatchno ?: "")
        parcel.writeString(deliveryhubnoset ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this factory by the static name CREATOR when it unparcels a StartLoadModel.
     */
    companion object CREATOR : Parcelable.Creator<StartLoadModel> {
        override fun createFromParcel(parcel: Parcel): StartLoadModel {
            return StartLoadModel(parcel)
        }

        override fun newArray(size: Int): Array<StartLoadModel?> {
            return arrayOfNulls(size)
        }
    }

}
