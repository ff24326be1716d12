/*
 * Holds one search result for sorting by product. Its display message is the text the check dialog
 * shows, and all five fields are flattened into a Parcel so the object can pass between Android
 * components. The write side and the read side handle the fields in the same fixed order.
 */
package cn.dalvotix.outbound.dividePick.responsemodel

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**
 * 按品分拣搜索结果商品对象
 */
class DpSkuSearchResult(
    var displaymessage: String?,
    var sortingno: String?,
    var skucode: String?,
    var deliveryhubbatchno: String?,
    var skuname: String?,
) : BaseCheckDialogData(), KeepAttr, Parcelable {

    override fun getShowContent(): String {
        return displaymessage.orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Nulls are written as empty strings, so after crossing a Parcel every field comes
            // back as empty text rather than null.
            writeString(displaymessage.orEmpty())
            writeString(sortingno.orEmpty())
            writeString(skucode.orEmpty())
            writeString(deliveryhubbatchno.orEmpty())
            writeString(skuname.orEmpty())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this(
        displaymessage = parcel.readString(),
        sortingno = parcel.readString(),
        skucode = parcel.readString(),
        deliveryhubbatchno = parcel.readString(),
        skuname = parcel.readString(),
    )

    companion object CREATOR : Parcelable.Creator<DpSkuSearchResult> {
        override fun createFromParcel(parcel: Parcel): DpSkuSearchResult {
            return DpSkuSearchResult(parcel)
        }

        override fun newArray(size: Int): Array<DpSkuSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
