/*
 * Wraps a nullable list of AddMetalBean and implements Parcelable through its CREATOR companion.
 * writeToParcel writes nothing and the parcel constructor reads nothing, so an instance rebuilt
 * from a parcel has list null whatever the source held.
 */
package cn.dalvotix.inwarehouse.process.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class AddMetalListBean() : Parcelable ,KeepAttr{
    var list: ArrayList<AddMetalBean>? = null
    constructor(parcel: Parcel) : this() {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddMetalListBean> {
        override fun createFromParcel(parcel: Parcel): AddMetalListBean {
            return AddMetalListBean(parcel)
        }

        override fun newArray(size: Int): Array<AddMetalListBean?> {
            return arrayOfNulls(size)
        }
    }


}
