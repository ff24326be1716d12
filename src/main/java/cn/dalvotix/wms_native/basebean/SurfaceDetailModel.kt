/*
 * Carries an allocated location and the SKUs bound to it between Android components through a
 * Parcel, nesting each SkuModel via its own CREATOR; writing and reading must follow the same
 * four-field order.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class SurfaceDetailModel(
        var alloclocationcode: String?,
        var alloclocationid: String?,
        var bindallocskulist: ArrayList<SkuModel>?,
        var bindallocskucount : Int?
):KeepAttr,Parcelable{
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.createTypedArrayList(SkuModel),
                parcel.readInt()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(alloclocationcode?:"")
                parcel.writeString(alloclocationid?:"")
                // A null list is written as a -1 length marker, so createTypedArrayList in the
                // constructor returns null for it.
                parcel.writeTypedList(bindallocskulist)
                // A null count is written as 0, so it never round-trips as null.
                parcel.writeInt(bindallocskucount?:0)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<SurfaceDetailModel> {
                override fun createFromParcel(parcel: Parcel): SurfaceDetailModel {
                        return SurfaceDetailModel(parcel)
                }

                override fun newArray(size: Int): Array<SurfaceDetailModel?> {
                        return arrayOfNulls(size)
                }
        }



}
