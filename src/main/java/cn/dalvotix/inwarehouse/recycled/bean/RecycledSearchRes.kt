/*
 * One search result with code, name and id, all nullable strings, copied to and from a Parcel in a
 * fixed order.
 */
package cn.dalvotix.inwarehouse.recycled.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RecycledSearchRes() : KeepAttr, Parcelable {
    var code: String? = null

    var name: String? = null

    var id: String? = null


    /**
     * Reads must match the write order in writeToParcel, which is code, then name, then id.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecycledSearchRes> {
        override fun createFromParcel(parcel: Parcel): RecycledSearchRes {
            return RecycledSearchRes(parcel)
        }

        override fun newArray(size: Int): Array<RecycledSearchRes?> {
            return arrayOfNulls(size)
        }
    }


}
