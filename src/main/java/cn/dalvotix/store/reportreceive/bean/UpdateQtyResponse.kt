/*
 * Carries the result of a receive-quantity update as two nullable strings, a detail id and its new
 * quantity, and can be passed between Android components through a Parcel.
 */
package cn.dalvotix.store.reportreceive.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class UpdateQtyResponse : KeepAttr, Parcelable {
    var adjustmentdetailid: String? = null
    var receiveqty: String? = null

    constructor(adjustmentdetailid: String?, receiveqty: String?) {
        this.adjustmentdetailid = adjustmentdetailid
        this.receiveqty = receiveqty
    }

    /**
     * Reads the two strings in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null fields are written as empty strings, so a parcel round trip turns null into an
        // empty string.
        parcel.writeString(adjustmentdetailid ?: "")
        parcel.writeString(receiveqty ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateQtyResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateQtyResponse {
            return UpdateQtyResponse(parcel)
        }

        override fun newArray(size: Int): Array<UpdateQtyResponse?> {
            return arrayOfNulls(size)
        }
    }


}
