/*
 * Describes one stock item to be counted, with its quantities, location and remark, and moves it
 * between Android components as a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so adding or moving a field means changing both methods
 * together. All quantities are kept as strings, not numbers.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollStockSkuModel() : KeepAttr, Parcelable {
 var brandcode:String? = null //品牌代码
 var isshelflifemanagement:Boolean? = false //是否效期商品
 var qtyinv:String? = null //库存数量
 var qtyreal:String? = null //实际库存
 var skuname:String? = null //商品名称
 var unit:String? = null //单位名称
 var barcode:String? = null //条码
 var alloclocationid:String? = null //LOCID
 var alloclocationcode:String? = null //库位码
 var alloclocationname:String? = null //库位名称
 var skucode:String? = null //skucode
 var allocatedqty:String? = null //本次盘点剩余数量
 var spec:String? = null //规格
 var message:String? = "" //意见

    constructor(parcel: Parcel) : this() {
        brandcode = parcel.readString()
        // Paired with writeValue, so a null isshelflifemanagement stays null, and a stored true or
        // false comes back as that Boolean.
        isshelflifemanagement = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        qtyinv = parcel.readString()
        qtyreal = parcel.readString()
        skuname = parcel.readString()
        unit = parcel.readString()
        barcode = parcel.readString()
        alloclocationid = parcel.readString()
        alloclocationcode = parcel.readString()
        alloclocationname = parcel.readString()
        skucode = parcel.readString()
        allocatedqty = parcel.readString()
        spec = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every String field is written with ?: "", so a null one reads back as an empty string;
        // for example, a model with only skucode set comes back with the other twelve strings all
        // equal to "".
        parcel.writeString(brandcode ?: "")
        parcel.writeValue(isshelflifemanagement)
        parcel.writeString(qtyinv ?: "")
        parcel.writeString(qtyreal ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(unit ?: "")
        parcel.writeString(barcode ?: "")
        parcel.writeString(alloclocationid ?: "")
        parcel.writeString(alloclocationcode ?: "")
        parcel.writeString(alloclocationname ?: "")
        parcel.writeString(skucode ?: "")
        parcel.writeString(allocatedqty ?: "")
        parcel.writeString(spec ?: "")
        parcel.writeString(message ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<RollStockSkuModel> {
        override fun createFromParcel(parcel: Parcel): RollStockSkuModel {
            return RollStockSkuModel(parcel)
        }

        override fun newArray(size: Int): Array<RollStockSkuModel?> {
            return arrayOfNulls(size)
        }
    }
}
