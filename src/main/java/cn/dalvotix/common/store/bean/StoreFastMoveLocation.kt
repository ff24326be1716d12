/*
 * Holds a location with code, id, optional name and an int type, as a Parcelable choice whose
 * shown text is its name.
 */
package cn.dalvotix.common.store.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

data class StoreFastMoveLocation(var code: String, var id: String, var name: String?, var locationtype: Int) : BaseCheckDialogData(), KeepAttr, Parcelable {

    override fun getShowContent(): String {
        return name ?: ""
    }

    /**
     * Reads four values in the order writeToParcel writes them: code, id, name, then the int type.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(),parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        // A null name is written as "", so it comes back as an empty string; getShowContent shows
        // "" in either case.
        parcel.writeString(name ?: "")
        parcel.writeInt(locationtype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StoreFastMoveLocation> {
        override fun createFromParcel(parcel: Parcel): StoreFastMoveLocation {
            return StoreFastMoveLocation(parcel)
        }

        override fun newArray(size: Int): Array<StoreFastMoveLocation?> {
            return arrayOfNulls(size)
        }
    }
}
