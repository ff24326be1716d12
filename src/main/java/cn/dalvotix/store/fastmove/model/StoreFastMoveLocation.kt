/*
 * Holds a location that a check dialog can display and that can travel through a Parcel.
 * writeToParcel writes code, id, name and locationtype, and the Parcel constructor reads them back
 * in that same order.
 */
package cn.dalvotix.store.fastmove.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

data class StoreFastMoveLocation(var code: String,//编码
                                 var id: String,//id
                                 var name: String?,//名称
                                 var locationtype:Int) : BaseCheckDialogData(), KeepAttr, Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
    ) {
    }

    /**
     * The dialog shows the name, or an empty string when name is null.
     */
    override fun getShowContent(): String {
        return name ?: ""
    }

    /**
     * A null name is written as an empty string, so it comes back as empty rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(name ?: "")
        parcel.writeInt(locationtype)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through this CREATOR name, which it uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<StoreFastMoveLocation> {
        override fun createFromParcel(parcel: Parcel): StoreFastMoveLocation {
            return StoreFastMoveLocation(parcel)
        }

        override fun newArray(size: Int): Array<StoreFastMoveLocation?> {
            return arrayOfNulls(size)
        }
    }


}
