/*
 * A carton detail line holding order, SKU and quantity strings plus a weighing flag, made
 * Parcelable. CartonBean rebuilds its list of these through this CREATOR. That makes this class's
 * field order part of CartonBean's parcel layout too, so any change here must stay in step on both
 * sides.
 */
package cn.dalvotix.inwarehouse.returnshelf.bean

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

class CartonDetailBean(var cartondetailid: String, var cartonqty: String,
                       var orderid: String, var orderno: String,
                       var revershelfqty: String?,
                       var skucode: String, var skubarcode: String?,
                       var skuname: String, var sortingid: String,
                       var isweighing: Boolean?) : KeepAttr, Parcelable {

    /**
     * Mirrors writeToParcel's order field by field. Seven strings go through !!, so a null read
     * for cartondetailid, cartonqty, orderid, orderno, skucode, skuname or sortingid throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() == 1) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cartondetailid)
        parcel.writeString(cartonqty)// 箱规
        parcel.writeString(orderid)
        parcel.writeString(orderno)
        // A null revershelfqty is written as "0", so after a round trip it reads back as that
        // string, never as null.
        parcel.writeString(revershelfqty ?: "0")
        parcel.writeString(skucode)
        parcel.writeString(skubarcode ?: "")
        parcel.writeString(skuname)
        parcel.writeString(sortingid)
        // The Boolean? is packed as an int. Null and false both become 0 and read back as false;
        // only true survives as 1.
        parcel.writeInt(if (isweighing == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartonDetailBean> {
        override fun createFromParcel(parcel: Parcel): CartonDetailBean {
            return CartonDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<CartonDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
