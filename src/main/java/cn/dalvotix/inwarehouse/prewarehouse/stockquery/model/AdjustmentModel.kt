/*
 * Holds one stock row for a storage location and SKU, with its quantities kept as strings, so it
 * can be passed between Android components as a Parcelable. writeToParcel flattens the 22
 * properties in a fixed order, and the Parcel constructor reads them back in that same order, with
 * CREATOR linking the two for the framework. The writer and the reader must change together:
 * adding, removing or reordering a property on one side only shifts every later value into the
 * wrong field.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/*
    "companyid": "string", 企业编码
    "locationcode": "string", 存储单元编码
    "locationid": "string",   存储单元id
    "locationname": "string", 存储单元名称
    "lotnos": "string",       批次号
    "produceddates": "string", 生产日期
    "qtyonhand": 0,  现有量
    "qtyusable": 0,  可用量（实物量减去分配量）
    "skucode": "string",  sku code
    "skuname": "string",  sku name
    "warehouseid": "string"  Warehouse ID
 */
data class AdjustmentModel(var companyid: String?,
                           var locationcode: String?,
                           var locationid: String?,
                           var locationname: String?,
                           var lotnos: String?,
                           var produceddates: String?,
                           var qtyonhand: String?,
                           var qtyusable: String?,
                           var skucode: String?,
                           var skuname: String?,
                           var warehouseid: String?,
                           var lotQty: String?,//库存
                           var allocatedqty: String?,//已分配量
                           var workshopcode: String?,
                           var skuunit: String?,
                           var rtqty: String?,//可用量
                           var qtyallocated: String?,//卡板待分配量
                           var qtyclearusable: String?,//超海仓库存
                           var qtyobdalloc: String?,//卡板已分配量
                           var combineskuunit: String?, //基本量的单位（上架时使用该字段进行展示）
                           var combineskubasicqty: String?, //基本量的数量（上架时使用该字段进行展示）
                           var standard: Boolean?
) : KeepAttr, Parcelable {

    /**
     * Nulls do not survive a round trip because each string is replaced before it is written, so a
     * null qtyonhand is read back as "0" and a null skuname as "". Most quantity fields fall back
     * to "0" and text fields to "", while allocatedqty falls back to "".
     */
    override fun writeToParcel(mDest: Parcel, mFlags: Int) {
        mDest.writeString(companyid ?: "")
        mDest.writeString(locationcode ?: "")
        mDest.writeString(locationid ?: "")
        mDest.writeString(locationname ?: "")
        mDest.writeString(lotnos ?: "")
        mDest.writeString(produceddates ?: "")
        mDest.writeString(qtyonhand ?: "0")
        mDest.writeString(qtyusable ?: "0")
        mDest.writeString(skucode ?: "")
        mDest.writeString(skuname ?: "")
        mDest.writeString(warehouseid ?: "")
        mDest.writeString(lotQty ?: "0")
        mDest.writeString(allocatedqty ?: "")
        mDest.writeString(workshopcode ?: "")
        mDest.writeString(skuunit ?: "")
        mDest.writeString(rtqty ?: "0")
        mDest.writeString(qtyallocated ?: "0")
        mDest.writeString(qtyclearusable ?: "0")
        mDest.writeString(qtyobdalloc ?: "0")
        mDest.writeString(combineskuunit ?: "")
        mDest.writeString(combineskubasicqty ?: "0")
        // The nullable Boolean is packed as an int, and both null and false write 0, so after a
        // round trip a null standard becomes false.
        mDest.writeInt(if (standard == true) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
            return 0
        }

    /**
     * Android finds this object by the CREATOR name when it rebuilds instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AdjustmentModel> {
            override fun createFromParcel(source: Parcel): AdjustmentModel
                    = AdjustmentModel(source)

            /**
             * Returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<AdjustmentModel?>
                    = arrayOfNulls(size)
        }

    /**
     * Reads the 21 strings positionally in writeToParcel's order, then turns the trailing int back
     * into a Boolean, where only 1 gives true.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
    )
    }
