/*
 * Carries a product's source data (code, id, name, unit) between Android components as a
 * Parcelable.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 商品货源信息
 */

class ProductLocationBean() : Parcelable, KeepAttr {

    var code: String? = null
    var id: String? = null
    var skuname: String? = null
    var skuunit: String? = null

    /**
     * skucode and count are marked transient for serializers that honour it, and they are not
     * parcelled either, so a copy read back has skucode null and count 0f.
     */
    @Transient
    var skucode: String? = null
    @Transient
    var count: Float? = 0f

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        id = parcel.readString()
        skuname = parcel.readString()
        skuunit = parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null field is written as "", so it comes back as an empty string, not null.
        parcel.writeString(code ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(skuname ?: "")
        parcel.writeString(skuunit ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductLocationBean> {
        override fun createFromParcel(parcel: Parcel): ProductLocationBean {
            return ProductLocationBean(parcel)
        }

        override fun newArray(size: Int): Array<ProductLocationBean?> {
            return arrayOfNulls(size)
        }
    }
}
