/*
 * Carries a report order with its totals and SKU detail rows, and writes and reads them through a
 * Parcel in one fixed field order. Nulls are written as empty strings, 0 or an empty list, so they
 * come back as those defaults.
 */
package cn.dalvotix.store.reportedloss.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.common.store.bean.ReportSkuInfo
import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ReportOrderModel(var businessno: String?, var countskukind: String?, var reporttype: Int?,
                            var reporttypename: String?, var id: String?, var totalmoney: String?,
                            var totalqty: String?, var companyid: String?, var companyname: String?,
                            var details: ArrayList<ReportSkuInfo>?, var workshopcode: String?,
                            var workshopname: String?) : KeepAttr, Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ReportSkuInfo),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessno ?: "")
        parcel.writeString(countskukind?: "")
        parcel.writeValue(reporttype?: 0)
        parcel.writeString(reporttypename?:"")
        parcel.writeString(id?: "")
        parcel.writeString(totalmoney?: "")
        parcel.writeString(totalqty?: "")
        parcel.writeString(companyid?: "")
        parcel.writeString(companyname?: "")
        // A null details is written as an empty list, so the reader still finds a list entry at
        // this position and returns an empty list.
        parcel.writeTypedList(details ?: ArrayList<ReportSkuInfo>())
        parcel.writeString(workshopcode?: "")
        parcel.writeString(workshopname?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportOrderModel> {
        override fun createFromParcel(parcel: Parcel): ReportOrderModel {
            return ReportOrderModel(parcel)
        }

        override fun newArray(size: Int): Array<ReportOrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
