/*
 * Carries an allocated location and its allocated and on-hand quantities, all kept as strings, as
 * a Parcelable. The four strings are written and read in the same order.
 */
package cn.dalvotix.wms_native.basebean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

data class PreSurfaceModel(var alloclocationcode: String?, var alloclocationid: String?, var qtyallocated: String?, var qtyonhand: String?) : KeepAttr, Parcelable {


    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ) {
    }

    /**
     * Nulls are written as empty strings, so a null quantity is read back as "" rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alloclocationcode?:"")
        parcel.writeString(alloclocationid?:"")
        parcel.writeString(qtyallocated?:"")
        parcel.writeString(qtyonhand?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android needs.
     */
    companion object CREATOR : Parcelable.Creator<PreSurfaceModel> {
        override fun createFromParcel(parcel: Parcel): PreSurfaceModel {
            return PreSurfaceModel(parcel)
        }

        override fun newArray(size: Int): Array<PreSurfaceModel?> {
            return arrayOfNulls(size)
        }
    }
}
