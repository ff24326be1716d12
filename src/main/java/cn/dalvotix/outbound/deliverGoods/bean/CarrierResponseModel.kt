/*
 * Wrapper around a carrier list that is passed as a Parcel. writeTypedList flattens each
 * CarrierModel with its own writeToParcel, and createTypedArrayList rebuilds each one with
 * CarrierModel.CREATOR. A null list is written as a marker and read back as null, not as an empty
 * list.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class CarrierResponseModel :Parcelable, KeepAttr {
    var toobjectcarrierlist: MutableList<CarrierModel>?=null

    constructor()

    constructor(parcel: Parcel) : this() {
        // Must use the CREATOR whose constructor reads fields in writeToParcel order, or the items
        // come back misaligned.
        toobjectcarrierlist = parcel.createTypedArrayList(CarrierModel.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(toobjectcarrierlist)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarrierResponseModel> {
        override fun createFromParcel(parcel: Parcel): CarrierResponseModel {
            return CarrierResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<CarrierResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
