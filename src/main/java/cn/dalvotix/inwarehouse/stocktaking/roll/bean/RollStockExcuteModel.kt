/*
 * Carries a task group id and number between components through a Parcel. The two strings are
 * written and read in the same order. Both default to "", but a null set before writing comes back
 * as null.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollStockExcuteModel:KeepAttr,Parcelable {
    companion object CREATOR : Parcelable.Creator<RollStockExcuteModel> {
        override fun createFromParcel(parcel: Parcel): RollStockExcuteModel {
            return RollStockExcuteModel(parcel)
        }

        override fun newArray(size: Int): Array<RollStockExcuteModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor()
    /**
     * Delegates to the no-arg constructor first, then reads taskgroupid before taskgroupno to
     * mirror writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        taskgroupid = parcel.readString()
        taskgroupno = parcel.readString()
    }

    var taskgroupid : String? = ""
    var taskgroupno : String? = ""

    override fun describeContents(): Int {
       return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
     parcel.writeString(taskgroupid)
        parcel.writeString(taskgroupno)
    }
}
