/*
 * Describes one material (code, name, unit name, number, weighing flag) and passes it through
 * Android parcels. Fields are written and read in the same order, with the flag stored as the int
 * 1 or 0.
 */
package cn.dalvotix.inwarehouse.process.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class MaterialResponse(
    var materialcode: String,
    var materialname: String,
    var materialunitname: String,
    var number: String?,
    var isweighing: Boolean?
) : KeepAttr, Parcelable {
    /**
     * The three leading strings must be non-null in the parcel, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() == 1
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(materialcode)
        parcel.writeString(materialname)
        parcel.writeString(materialunitname)
        // A null number is written as "0" and a null isweighing as 0, so they come back as "0" and
        // false.
        parcel.writeString(number?:"0")
        parcel.writeInt(if (isweighing==true) 1 else 0 )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaterialResponse> {
        override fun createFromParcel(parcel: Parcel): MaterialResponse {
            return MaterialResponse(parcel)
        }

        override fun newArray(size: Int): Array<MaterialResponse?> {
            return arrayOfNulls(size)
        }
    }


}
