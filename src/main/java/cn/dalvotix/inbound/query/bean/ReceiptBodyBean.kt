/*
 * Holds one receipt row with its numbers, status, counts and source, and passes it between screens
 * as a Parcelable. As a data class it also gets equals, hashCode and copy over all seventeen
 * constructor fields. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so any field added, removed or moved must change in both places at the same
 * position.
 */
package cn.dalvotix.inbound.query.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 收货单据 (one receipt row of receiptlistbyno / receiptbybusinesstype / boxreceiptlist)
 */
data class ReceiptBodyBean(
        var receiptid: String? = null,
        //单据编号
        var receiptno: String? = null,
        //来源单号
        var sourceno: String? = null,
        var refno: String? = null,
        var sapno: String? = null,
        //单据日期(毫秒)
        var docdate: String? = null,
        //1 新品 2 周转箱 3 纸箱 4 散货
        var receiptflag: Int = 0,
        //1 未开始 2 收货中 3 关闭 4 取消
        var receiptstatus: Int? = null,
        var receiptstatusname: String? = null,
        //商品件数/已收件数
        var skuqty: String? = null,
        var skureceiptqty: String? = null,
        //品类数/已收品类数
        var skutypeqty: Int? = null,
        var skutypereceiptqty: Int? = null,
        //业务类型
        var receiptbusinesstype: Int? = null,
        //来源仓
        var fromwarehousecode: String? = null,
        var fromwarehousename: String? = null,
        //供应商
        var vendorcode: String? = null
) : Parcelable, KeepAttr {

    // Read in the order writeToParcel writes.
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * The expression body returns the result of the with block, the Unit from the last
     * writeString, which matches writeToParcel's signature.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(receiptid)
        writeString(receiptno)
        writeString(sourceno)
        writeString(refno)
        writeString(sapno)
        writeString(docdate)
        // receiptflag is a non-null Int with default 0, so it uses writeInt, matching the readInt
        // in the seventh position of the constructor. The nullable Ints use writeValue so that
        // null survives.
        writeInt(receiptflag)
        writeValue(receiptstatus)
        writeString(receiptstatusname)
        writeString(skuqty)
        writeString(skureceiptqty)
        writeValue(skutypeqty)
        writeValue(skutypereceiptqty)
        writeValue(receiptbusinesstype)
        writeString(fromwarehousecode)
        writeString(fromwarehousename)
        writeString(vendorcode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptBodyBean> = object : Parcelable.Creator<ReceiptBodyBean> {
            // Android calls createFromParcel through this static CREATOR to rebuild a row.
            // newArray gives an array of nulls of the requested size.
            override fun createFromParcel(source: Parcel): ReceiptBodyBean = ReceiptBodyBean(source)
            override fun newArray(size: Int): Array<ReceiptBodyBean?> = arrayOfNulls(size)
        }
    }
}
