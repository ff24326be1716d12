/*
 * Holds the use-type and destination-warehouse option lists that the print presenter fills its
 * choice dialogs from. It takes part in Android parceling through the CREATOR companion, which
 * builds instances from a Parcel and makes arrays of nulls of the requested size.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class VesselPropBean() : Parcelable, KeepAttr {

    companion object CREATOR : Parcelable.Creator<VesselPropBean> {
        override fun createFromParcel(parcel: Parcel): VesselPropBean {
            return VesselPropBean(parcel)
        }

        override fun newArray(size: Int): Array<VesselPropBean?> {
            return arrayOfNulls(size)
        }
    }

    var lpntempvos: ArrayList<PdaLpnTempBean>? = null
    var deliveryhubvos: ArrayList<PdaDeliveryHubBean>? = null

    // The lists are not written to or read from the parcel
    constructor(parcel: Parcel) : this() {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }
}
