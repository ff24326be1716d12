/*
 * A container record holding quantities, warehouse and plate text, a status code and name, and the
 * UI flags show and isChecked, which can be passed between Android components in a Parcel. The
 * secondary constructor reads the fields back in the same order that writeToParcel writes them.
 * CREATOR is the hook the platform calls to rebuild single instances and arrays.
 */
package cn.dalvotix.inbound.newcontainerreceipt.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ContainerBean(var packedqty: String? = "0",
                         var firstlevelcontainer: String? = "",
                         var id: String? = "",
                         var platenumber: String? = "",
                         var receivedqty: String? = "",
                         var skukind: Int? = 0,
                         var warehousecode: String? = "",
                         var warehouseid: String? = "",
                         var warehousename: String? = "",
                         var status: Int,
                         var statusname: String,
                         var show: Boolean = false,
                         var isChecked: Boolean = false) : KeepAttr, Parcelable {
    /**
     * Every read must match writeToParcel field for field; if either side is reordered, each later
     * value lands in the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt() == 1,
            parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packedqty)
        parcel.writeString(firstlevelcontainer)
        parcel.writeString(id)
        parcel.writeString(platenumber)
        parcel.writeString(receivedqty)
        parcel.writeValue(skukind)
        parcel.writeString(warehousecode)
        parcel.writeString(warehouseid)
        parcel.writeString(warehousename)
        parcel.writeInt(status)
        parcel.writeString(statusname)
        parcel.writeInt(if (show) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR, and naming the companion that way makes
     * Kotlin emit one.
     */
    companion object CREATOR : Parcelable.Creator<ContainerBean> {
        override fun createFromParcel(parcel: Parcel): ContainerBean {
            return ContainerBean(parcel)
        }

        override fun newArray(size: Int): Array<ContainerBean?> {
            return arrayOfNulls(size)
        }
    }
}
