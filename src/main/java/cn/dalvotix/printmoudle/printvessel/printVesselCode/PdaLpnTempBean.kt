/*
 * Container type option, shown in a check dialog by its type name and written to and read from a
 * Parcel.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class PdaLpnTempBean() : BaseCheckDialogData(), Parcelable, KeepAttr {

    /**
     * 容器类型
     */
    var lpntype: Int? = null

    /**
     * 容器类型名称
     */
    var lpntypename: String? = null

    /**
     * A null type name shows as an empty string in the dialog.
     */
    override fun getShowContent(): String {
        return lpntypename ?: ""
    }

    constructor(parcel: Parcel) : this() {
        // readValue paired with writeValue keeps a null type as null instead of turning it into 0,
        // and the safe cast gives null for anything that is not an Int.
        lpntype = parcel.readValue(Int::class.java.classLoader) as? Int
        lpntypename = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the parcel constructor: type first, then name.
        parcel.writeValue(lpntype)
        parcel.writeString(lpntypename)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PdaLpnTempBean> {
        override fun createFromParcel(parcel: Parcel): PdaLpnTempBean {
            return PdaLpnTempBean(parcel)
        }

        override fun newArray(size: Int): Array<PdaLpnTempBean?> {
            return arrayOfNulls(size)
        }
    }
}
