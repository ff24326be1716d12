/*
 * Carries a flag and a message, and parcels them in that order.
 */
package cn.dalvotix.inbound.containerreceipt.response

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class CollectPeriodResponse(
        var flag: Int? = 0,
        var message:String? = null
):Parcelable , KeepAttr {
    /**
     * as? Int lets a null flag written by writeValue come back as null; a null message is written
     * as empty and so returns empty.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(flag)
        parcel.writeString(message?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object itself is the Creator named CREATOR; getFLAG_CONFIRM returns the
     * private FLAG_CONFIRM, which starts at 1 and is never changed here.
     */
    companion object CREATOR : Parcelable.Creator<CollectPeriodResponse> {
        private var FLAG_CONFIRM = 1
        fun getFLAG_CONFIRM(): Int = FLAG_CONFIRM

        override fun createFromParcel(parcel: Parcel): CollectPeriodResponse {
            return CollectPeriodResponse(parcel)
        }

        override fun newArray(size: Int): Array<CollectPeriodResponse?> {
            return arrayOfNulls(size)
        }
    }
}
