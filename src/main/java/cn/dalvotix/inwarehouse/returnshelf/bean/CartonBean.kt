/*
 * A carton with an id, its detail lines and two optional numbers, made Parcelable so it can pass
 * through a Parcel. The constructor and writeToParcel must keep the same field order.
 */
package cn.dalvotix.inwarehouse.returnshelf.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class CartonBean(var cartonid: String, var responsedetails: ArrayList<CartonDetailBean>?, var externno: String?, var deliveryhubno: String?) : KeepAttr, Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, so reordering either side shifts
     * every later field. A null cartonid makes !! throw.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.createTypedArrayList(CartonDetailBean.CREATOR),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cartonid)
        // Null details are written as an empty list, so a reread bean always has a non-null list.
        parcel.writeTypedList(responsedetails ?: arrayListOf())
        // Null externno and deliveryhubno come back as empty strings after a round trip.
        parcel.writeString(externno ?: "")
        parcel.writeString(deliveryhubno ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartonBean> {
        override fun createFromParcel(parcel: Parcel): CartonBean {
            return CartonBean(parcel)
        }

        override fun newArray(size: Int): Array<CartonBean?> {
            return arrayOfNulls(size)
        }
    }
}
