/*
 * Carries an adjustment detail id and its new quantity through a Parcel, writing both strings in
 * the order the Parcel constructor reads them.
 */
package cn.dalvotix.store.reportedloss.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ReportUpdateModel(var adjustmentdetailid: String?, var adjustqty: String?
):KeepAttr, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Nulls are written as empty strings, so a round trip returns "" rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adjustmentdetailid?:"")
        parcel.writeString(adjustqty?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportUpdateModel> {
        override fun createFromParcel(parcel: Parcel): ReportUpdateModel {
            return ReportUpdateModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportUpdateModel?> {
            return arrayOfNulls(size)
        }
    }
}
