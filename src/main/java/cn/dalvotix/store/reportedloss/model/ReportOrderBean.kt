/*
 * Holds one reported-loss order header and lets it pass through an Android Parcel. writeToParcel
 * and the Parcel constructor must handle the ten fields in the same order. Any null is written as
 * an empty string or 0, so it comes back as that default.
 */
package cn.dalvotix.store.reportedloss.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

//自定义bean实体
data class ReportOrderBean(var businessno: String? = "", var companyid: String? = "",
                            var companyname: String? = "", var createby: String? = "",
                            var createtime: String? = "", var id: String? = "",
                            var reporttype: Int? = 0, var reporttypename: String?,
                            var workshopcode: String?, var workshopname: String?
) : KeepAttr, Parcelable {


    /**
     * Field order here must match the reads in the Parcel constructor, so adding a field means
     * changing both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(businessno ?: "")
        parcel.writeString(companyid?: "")
        parcel.writeString(companyname?: "")
        parcel.writeString(createby?: "")
        parcel.writeString(createtime?: "")
        parcel.writeString(id?: "")
        // writeInt pairs with readInt in the constructor, and a null reporttype arrives as 0.
        parcel.writeInt(reporttype?: 0)
        parcel.writeString(reporttypename?: "")
        parcel.writeString(workshopcode?: "")
        parcel.writeString(workshopname?: "")
    }

    /**
     * Returns 0 because no file descriptors are flattened into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportOrderBean> {
        override fun createFromParcel(parcel: Parcel): ReportOrderBean {
            return ReportOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportOrderBean?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }
}
