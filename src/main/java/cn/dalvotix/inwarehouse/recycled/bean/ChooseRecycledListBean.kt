/*
 * Wraps the list of recycled material types. Its Parcelable methods write and read nothing, so
 * after a parcel round trip recycletype is null.
 */
package cn.dalvotix.inwarehouse.recycled.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ChooseRecycledListBean() : KeepAttr, Parcelable {


    var recycletype: List<ChooseRecycledTypeRes>? = null


    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the Parcelable factory for this class.
     */
    companion object CREATOR : Parcelable.Creator<ChooseRecycledListBean> {
        override fun createFromParcel(parcel: Parcel): ChooseRecycledListBean {
            return ChooseRecycledListBean(parcel)
        }

        override fun newArray(size: Int): Array<ChooseRecycledListBean?> {
            return arrayOfNulls(size)
        }
    }


}
