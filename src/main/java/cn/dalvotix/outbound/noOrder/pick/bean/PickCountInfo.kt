/*
 * Carries three count strings for one statistics block: delivery hubs, SKU types and SKU quantity.
 * CountBaseInfo uses it for the all, finished and unfinished blocks and sends it through an
 * Android Parcel.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class PickCountInfo (val deliveryhubtotal:String?,
                     val skutypetotal:String?,
                      var skutotal :String?): KeepAttr,Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * A null count is written as "0", so after a round trip it reads back as "0" and not null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(deliveryhubtotal?:"0")
            parcel.writeString(skutypetotal?:"0")
            parcel.writeString(skutotal?:"0")
        }

        override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickCountInfo> {
        override fun createFromParcel(parcel: Parcel): PickCountInfo {
            return PickCountInfo(parcel)
        }

        override fun newArray(size: Int): Array<PickCountInfo?> {
            return arrayOfNulls(size)
        }
    }


}
