/*
 * Delivery hub option, shown in a check dialog by its name and written to and read from a Parcel
 * field by field.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**
 * 站点
 */
class PdaDeliveryHubBean() : BaseCheckDialogData(), Parcelable, KeepAttr {

    /**
     * 站点编码
     */
    var code: String? = null

    /**
     * 站点内码
     */
    var id: String? = null

    /**
     * 站点名称
     */
    var name: String? = null

    /**
     * Text the check dialog displays for this hub; a null name shows as an empty string.
     */
    override fun getShowContent(): String {
        return name ?: ""
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (code, id, name); changing one
     * order without the other swaps the values.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(name)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator Android uses to rebuild single hubs and arrays of hubs from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PdaDeliveryHubBean> {
        override fun createFromParcel(parcel: Parcel): PdaDeliveryHubBean {
            return PdaDeliveryHubBean(parcel)
        }

        override fun newArray(size: Int): Array<PdaDeliveryHubBean?> {
            return arrayOfNulls(size)
        }
    }
}
