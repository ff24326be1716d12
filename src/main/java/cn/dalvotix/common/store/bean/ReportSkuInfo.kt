/*
 * Holds one reported-loss SKU line, with location, quantity and lot, as a Parcelable row that
 * reports itself as TYPE_REPORT_ITEM. The Parcel constructor and writeToParcel must stay in step:
 * nine strings, the flag as an int, then two more strings, all in the same order.
 */
package cn.dalvotix.common.store.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class ReportSkuInfo(var barcode: String?,var id: String?,var locationcode: String?,var locationid: String?,var locationname: String?,var reportlossqty: String?,var skucode: String?,
                    var skuname: String?,var unit: String?,var containdiscountskuflag: Boolean? = false,var lotno: String?,var lotspec: String?) : StoreConfirmItemBaseBean(), KeepAttr, Parcelable {

    override fun getItemType(): Int {
        return TYPE_REPORT_ITEM
    }

    override fun getShowContent(): String {
        return ""
    }

    /**
     * Reads values back in the exact order writeToParcel writes them; any change to one side must
     * be made to the other.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(),parcel.readString(), parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),
            parcel.readString(), parcel.readString(), 1 == parcel.readInt(),parcel.readString(),parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nulls are written as empty strings, so a null field comes back as "" after a parcel
        // round trip, never as null.
        parcel.writeString(barcode ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeString(locationname ?: "")
        parcel.writeString(reportlossqty ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(unit ?: "")
        // A null or false flag both become 0 and read back as false; only true writes 1.
        parcel.writeInt(if (containdiscountskuflag == true) 1 else 0)
        parcel.writeString(lotno ?: "")
        parcel.writeString(lotspec ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportSkuInfo> {
        override fun createFromParcel(parcel: Parcel): ReportSkuInfo {
            return ReportSkuInfo(parcel)
        }

        override fun newArray(size: Int): Array<ReportSkuInfo?> {
            return arrayOfNulls(size)
        }
    }
}
