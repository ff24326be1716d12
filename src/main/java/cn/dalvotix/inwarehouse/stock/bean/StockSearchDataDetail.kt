/*
 * Holds one stock record as nullable strings, covering company, warehouse, location, SKU, lot,
 * quantities and package details, and makes it Parcelable so StockSearchData can carry a list of
 * them. writeToParcel writes the 22 fields in declaration order. The parcel constructor reads them
 * back in that same order and passes them to the primary constructor. The companion CREATOR
 * connects the two.
 */
package cn.dalvotix.inwarehouse.stock.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class StockSearchDataDetail(
    var companycode: String? = null,
    var companyid: String? = null,
    var companyname: String? = null,
    var id: String? = null,
    var locationcode: String? = null,
    var locationId : String?=null,
    var lotno: String? = null,
    var qtyonhand: String? = null,
    var skucode: String? = null,
    var skuname: String? = null,
    var skuunit: String? = null,
    var useableqty: String? = null,
    var warehousecode: String? = null,
    var warehouseid: String? = null,
    var warehousename: String? = null,
    var produceddate: String? = null,
    var alloclocationid: String? = null,
    var alloclocationcode : String?  = null,
    var locationname: String? = null,
    var lpncode: String? = null,
    var packageconfiguration: String? = null,
    var barcode: String? = null
) : KeepAttr, Parcelable {

    /**
     * Arguments are positional, so the n-th readString fills the n-th parameter. Adding, removing
     * or reordering a field must be mirrored here and in writeToParcel, or every later field
     * shifts by one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Each null is written as an empty string, so after a round trip a field that was null comes
     * back as "" rather than null. Null checks on a parcelled copy will not catch these fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companycode ?: "")
        parcel.writeString(companyid ?: "")
        parcel.writeString(companyname ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(locationcode ?: "")
        parcel.writeString(locationId ?: "")
        parcel.writeString(lotno ?: "")
        parcel.writeString(qtyonhand ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(skuunit ?: "")
        parcel.writeString(useableqty ?: "")
        parcel.writeString(warehousecode ?: "")
        parcel.writeString(warehouseid ?: "")
        parcel.writeString(warehousename ?: "")
        parcel.writeString(produceddate ?: "")
        parcel.writeString(alloclocationid ?: "")
        parcel.writeString(alloclocationcode  ?: "")
        parcel.writeString(locationname ?: "")
        parcel.writeString(lpncode ?: "")
        parcel.writeString(packageconfiguration ?: "")
        parcel.writeString(barcode ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the static CREATOR field that Parcel looks up,
     * which is what lets readList in StockSearchData rebuild each row.
     */
    companion object CREATOR : Parcelable.Creator<StockSearchDataDetail> {
        override fun createFromParcel(parcel: Parcel): StockSearchDataDetail {
            return StockSearchDataDetail(parcel)
        }

        override fun newArray(size: Int): Array<StockSearchDataDetail?> {
            return arrayOfNulls(size)
        }
    }

}
