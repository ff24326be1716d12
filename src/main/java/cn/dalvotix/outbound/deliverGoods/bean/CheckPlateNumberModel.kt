/*
 * Holds vehicle and carrier details for a plate-number check and passes them between components as
 * a Parcel of ten strings. The parcel order differs from the declaration order: platenumber goes
 * fifth, right after name, in both writeToParcel and the parcel constructor. A new field has to go
 * at the same position in both. Nulls are written as empty strings.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class CheckPlateNumberModel():Parcelable,KeepAttr {
    var type:String?=""
    var code:String?=""
    var id:String?=""
    var name:String?=""
    var vloumn:String?=""
    var weight:String?=""
    var carrierid:String?=""
    var carriercode:String?=""
    var carriername:String?=""
    /**
     * Unlike the other fields, this one starts as null, but after a parcel round trip an unset
     * value becomes "".
     */
    var platenumber:String?=null
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        code = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        // Read here, not last, to match the position writeToParcel gives it.
        platenumber = parcel.readString()
        vloumn = parcel.readString()
        weight = parcel.readString()
        carrierid = parcel.readString()
        carriercode = parcel.readString()
        carriername = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type?:"")
        parcel.writeString(code?:"")
        parcel.writeString(id?:"")
        parcel.writeString(name?:"")
        parcel.writeString(platenumber?:"")
        parcel.writeString(vloumn?:"")
        parcel.writeString(weight?:"")
        parcel.writeString(carrierid?:"")
        parcel.writeString(carriercode?:"")
        parcel.writeString(carriername?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckPlateNumberModel> {
        override fun createFromParcel(parcel: Parcel): CheckPlateNumberModel {
            return CheckPlateNumberModel(parcel)
        }

        override fun newArray(size: Int): Array<CheckPlateNumberModel?> {
            return arrayOfNulls(size)
        }
    }

}
