/*
 * Describes a stock location that can be shown as an entry through BaseCheckDialogData and passed
 * through a Parcel. getShowContent picks the label. The parcel carries only locationcode and
 * locationid, so locationname is not included. A restored copy has a null name and falls back to
 * showing its code.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class RollStockLocationBean() : BaseCheckDialogData(), KeepAttr, Parcelable {
    var locationname: String? = null
    var locationcode: String? = null
    var locationid: Long? = null

    companion object CREATOR : Parcelable.Creator<RollStockLocationBean> {
        override fun createFromParcel(parcel: Parcel): RollStockLocationBean {
            return RollStockLocationBean(parcel)
        }

        override fun newArray(size: Int): Array<RollStockLocationBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun getShowContent(): String {
       // Prefers the name. If the name is null or empty it shows the code, and it shows "" when
       // both are null. For example, name "" with code "A01" displays "A01".
       return if (TextUtils.isEmpty(locationname)) locationcode ?: "" else locationname ?: ""
    }

    constructor(parcel: Parcel) : this() {
        locationcode = parcel.readString()
        // Read order mirrors writeToParcel: code first, then id. The safe cast yields null if the
        // stored value is not a Long.
        locationid = parcel.readValue(Long::class.java.classLoader) as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationcode ?: "")
        parcel.writeValue(locationid ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
