/*
 * One selectable recycled material type with its usage type, name, quantity and selection flag,
 * copied to and from a Parcel field by field.
 */
package cn.dalvotix.inwarehouse.recycled.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ChooseRecycledTypeRes() : KeepAttr, Parcelable {
    var lpnusetype: String? = null

    /**
     * @Desc: 回收箱名称
     */
    var name: String? = null

    var qty: Int? = 0

    /**
     * @Desc: 是否选择
     */
    var hasSelectd: Int = 0

    /**
     * Reads must follow the exact order of writeToParcel: usage type, name, quantity, flag; any
     * reordering shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        lpnusetype = parcel.readString()
        name = parcel.readString()
        // readValue pairs with writeValue so a null qty survives the round trip; the safe cast
        // also gives null if the stored value is not an Int.
        qty = parcel.readValue(Int::class.java.classLoader) as? Int
        hasSelectd = parcel.readInt()
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lpnusetype)
        parcel.writeString(name)
        parcel.writeValue(qty)
        parcel.writeInt(hasSelectd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChooseRecycledTypeRes> {
        override fun createFromParcel(parcel: Parcel): ChooseRecycledTypeRes {
            return ChooseRecycledTypeRes(parcel)
        }

        override fun newArray(size: Int): Array<ChooseRecycledTypeRes?> {
            return arrayOfNulls(size)
        }
    }
}
