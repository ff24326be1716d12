/*
 * Wraps a list of CheckGoodsModelResponse items so it can be passed through a Parcel.
 * writeToParcel writes the list with writeTypedList. The Parcel constructor reads it back with
 * createTypedArrayList using the element CREATOR, so both sides must agree on element type and
 * order.
 */
package cn.dalvotix.inbound.containerreceipt.response

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class CheckGoodsAttributesResponse(var result:ArrayList<CheckGoodsModelResponse>):KeepAttr,Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CheckGoodsModelResponse.CREATOR)) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckGoodsAttributesResponse> {
        override fun createFromParcel(parcel: Parcel): CheckGoodsAttributesResponse {
            return CheckGoodsAttributesResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckGoodsAttributesResponse?> {
            return arrayOfNulls(size)
        }
    }

}
