/*
 * Carries one stocktaking detail line (barcode, location, SKU, status and quantities) through a
 * Parcel. Quantities are kept as strings, not numbers. Nullable Int and Boolean fields go through
 * writeValue/readValue, so they can come back null. Many strings are written as "" when null, so
 * after a round trip locationname, skucode, unit, the quantities except qtydiff and qtyprice, and
 * similar fields return as "" rather than null. barcode, id, locationcode, qtydiff and qtyprice
 * keep a null.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollStockDetailModel():KeepAttr,Parcelable {
    /**
     * These three are declared before the companion and default to true and "". The parcel
     * constructor overwrites them with whatever was written, which can include null for standard.
     */
    var standard: Boolean? = true
    var spec: String? = ""
    var lotno: String?  = ""
    companion object CREATOR : Parcelable.Creator<RollStockDetailModel> {
        override fun createFromParcel(parcel: Parcel): RollStockDetailModel {
            return RollStockDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<RollStockDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        barcode = parcel.readString()
        // readValue returns a boxed value or null. The safe cast as? Int yields null both for a
        // written null and for any value of another type.
        blindflag = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readString()
        locationcode = parcel.readString()
        locationname = parcel.readString()
        locationid = parcel.readString()
        skucode = parcel.readString()
        skuname = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        stocktakeid = parcel.readString()
        unit = parcel.readString()
        qtyexpect = parcel.readString()
        qtyreal = parcel.readString()
        qtydiff = parcel.readString()
        qtyprice = parcel.readString()
        // This pairs with writeValue(standard) in writeToParcel, so a null standard survives the
        // round trip as null instead of the default true.
        standard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        allocatedqty = parcel.readString()
        spec = parcel.readString()
        lotno = parcel.readString()
    }

    var barcode : String? = null
    var blindflag : Int? = null
    var id : String? = null
    var locationcode : String? = null
    var locationname : String? = null
    var locationid : String? = null
    var skucode : String? = null
    var skuname : String? = null
    var status : Int? = null
    var stocktakeid : String? = null
    var unit : String? = null
    var qtyexpect : String? = null
    var qtyreal : String? = null
    var qtydiff : String? = null
    var qtyprice : String? = null
    var allocatedqty : String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(barcode)
        parcel.writeValue(blindflag)
        parcel.writeString(id)
        parcel.writeString(locationcode)
        // The ?: "" turns a null into an empty string on the wire, so the reader sees "" for it.
        parcel.writeString(locationname ?: "")
        parcel.writeString(locationid ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(skuname ?: "")
        // A null status is written as 0 and comes back as 0, whereas blindflag above is written as
        // is and can come back null.
        parcel.writeValue(status ?: 0)
        parcel.writeString(stocktakeid ?: "")
        parcel.writeString(unit ?: "")
        parcel.writeString(qtyexpect ?: "")
        parcel.writeString(qtyreal ?: "")
        parcel.writeString(qtydiff)
        parcel.writeString(qtyprice)
        parcel.writeValue(standard)
        parcel.writeString(allocatedqty ?: "")
        parcel.writeString(spec ?: "")
        parcel.writeString(lotno ?: "")

    }
}
