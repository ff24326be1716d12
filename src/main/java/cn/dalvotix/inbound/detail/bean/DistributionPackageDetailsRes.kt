/*
 * One receipt detail line, holding SKU data, quantities and status flags, that can be passed
 * through a Parcel. Fields are written and read in one fixed order. Strings go through
 * writeString/readString, and the two Int flags go through writeValue/readValue.
 */
package cn.dalvotix.inbound.detail.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * <pre>
 * @desc：收货单详情
</pre> *
 */

class DistributionPackageDetailsRes() : KeepAttr, Parcelable {
    var expectedqty : String? = null
    var id : String? = null
    var receiptid : String? = null
    var receivedqty : String? = null
    var skucode : String? = null
    var skuid : String? = null
    var skuname : String? = null
    var skuunit : String? = null
    var barcode : String? = null
    var status : Int? = null
    var isqgp : Int? = null
    var qualitynum : String? = null
    var comments : String? = null//备注

    /**
     * Reads must follow writeToParcel's order exactly. If status were read before barcode, for
     * example, a string would sit where an Int is expected, and the as? cast would give null.
     */
    constructor(source: Parcel) : this() {
        expectedqty = source.readString()
        id = source.readString()
        receiptid = source.readString()
        receivedqty = source.readString()
        skucode = source.readString()
        skuid = source.readString()
        skuname = source.readString()
        skuunit = source.readString()
        barcode = source.readString()
        status = source.readValue(Int::class.java.classLoader) as? Int
        isqgp = source.readValue(Int::class.java.classLoader) as? Int
        qualitynum = source.readString()
        comments = source.readString()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Nulls are replaced before writing, so a round trip is not exact: a null skuname comes
        // back as "", and a null status or isqgp comes back as 0, never null.
        writeString(expectedqty ?: "")
        writeString(id ?: "")
        writeString(receiptid ?: "")
        writeString(receivedqty ?: "")
        writeString(skucode ?: "")
        writeString(skuid ?: "")
        writeString(skuname ?: "")
        writeString(skuunit ?: "")
        writeString(barcode ?: "")
        writeValue(status ?: 0)
        writeValue(isqgp ?: 0)
        writeString(qualitynum ?: "")
        writeString(comments ?: "")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistributionPackageDetailsRes> = object : Parcelable.Creator<DistributionPackageDetailsRes> {
            override fun createFromParcel(source: Parcel): DistributionPackageDetailsRes = DistributionPackageDetailsRes(source)
            override fun newArray(size: Int): Array<DistributionPackageDetailsRes?> = arrayOfNulls(size)
        }
    }
}
