/*
 * Carries one receipt line for a SKU and sends it through an Android Parcel; its expected,
 * received, adjusted and difference quantities are kept as strings. The Parcel constructor reads
 * the twenty values by position, in the exact order writeToParcel writes them. Adding, removing or
 * reordering a field therefore means changing both together. Null strings and Longs are replaced
 * with defaults on write, so a round trip does not keep null.
 */
package cn.dalvotix.inbound.wholereceipt.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class ReceiptDetailBean : KeepAttr, Parcelable {

    var adjustedqty: String? = null
    var barcode: String? = null
    var comments: String? = null
    var createby: String? = null
    var createtime: String? = null
    var diffqty: String? = null
    var expectedqty: String? = null
    var id: Long? = null
    var ids: IntArray? = null
    var isdel: Long? = null
    var modifyby: String? = null
    var modifytime: String? = null
    var podetailid: Long? = null
    var rate: String? = null
    var receiptid: Long? = null
    var receivedqty: String? = null
    var skucode: String? = null
    var skuid: Long? = null
    var skuname: String? = null
    var skuunit: String? = null

    constructor(
        adjustedqty: String?,
        barcode: String?,
        comments: String?,
        createby: String?,
        createtime: String?,
        diffqty: String?,
        expectedqty: String?,
        id: Long?,
        ids: IntArray?,
        isdel: Long?,
        modifyby: String?,
        modifytime: String?,
        podetailid: Long?,
        rate: String?,
        receiptid: Long?,
        receivedqty: String?,
        skucode: String?,
        skuid: Long?,
        skuname: String?,
        skuunit: String?
    ) {
        this.adjustedqty = adjustedqty
        this.barcode = barcode
        this.comments = comments
        this.createby = createby
        this.createtime = createtime
        this.diffqty = diffqty
        this.expectedqty = expectedqty
        this.id = id
        this.ids = ids
        this.isdel = isdel
        this.modifyby = modifyby
        this.modifytime = modifytime
        this.podetailid = podetailid
        this.rate = rate
        this.receiptid = receiptid
        this.receivedqty = receivedqty
        this.skucode = skucode
        this.skuid = skuid
        this.skuname = skuname
        this.skuunit = skuunit
    }

    /**
     * Each argument is read from the same position it was written to. Long fields are read as
     * non-null primitives, so they never come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createIntArray(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Null Strings are written as empty strings and null Longs as 0L. For example, a row with
     * skuid null and skuname null reads back with skuid 0 and an empty skuname.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adjustedqty ?: "")
        parcel.writeString(barcode ?: "")
        parcel.writeString(comments ?: "")
        parcel.writeString(createby ?: "")
        parcel.writeString(createtime ?: "")
        parcel.writeString(diffqty ?: "")
        parcel.writeString(expectedqty ?: "")
        parcel.writeLong(id ?: 0L)
        // ids is the only field written without a default. writeIntArray records a null array as
        // length -1, and createIntArray turns that back into null.
        parcel.writeIntArray(ids)
        parcel.writeLong(isdel ?: 0L)
        parcel.writeString(modifyby ?: "")
        parcel.writeString(modifytime ?: "")
        parcel.writeLong(podetailid ?: 0L)
        parcel.writeString(rate ?: "")
        parcel.writeLong(receiptid ?: 0L)
        parcel.writeString(receivedqty ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeLong(skuid ?: 0L)
        parcel.writeString(skuname ?: "")
        parcel.writeString(skuunit ?: "")
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Parcel
     * and createTypedArrayList look up.
     */
    companion object CREATOR : Parcelable.Creator<ReceiptDetailBean> {
        override fun createFromParcel(parcel: Parcel): ReceiptDetailBean {
            return ReceiptDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<ReceiptDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
