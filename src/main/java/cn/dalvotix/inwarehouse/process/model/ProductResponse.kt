/*
 * Describes one product by its code, name, unit name, quantity text and weighing flag, and passes
 * it between Android components as a Parcelable. The Parcel constructor must read the fields in
 * the same order writeToParcel writes them: four strings, then an int flag. The three required
 * strings fall back to "" if the parcel yields null. A null number is written as "0" and a null
 * isweighing as 0, so both come back non-null after a round trip.
 */
package cn.dalvotix.inwarehouse.process.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ProductResponse(var productcode: String, var productname: String, var productunitname: String,
                           var number: String?,
                           var isweighing: Boolean?) : KeepAttr, Parcelable {
    /**
     * The closing int maps 1 to true and any other value to false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readInt() == 1) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productcode)
        parcel.writeString(productname)
        parcel.writeString(productunitname)
        parcel.writeString(number ?: "0")
        parcel.writeInt(if (isweighing == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductResponse) return false

        if (productcode != other.productcode) return false
        if (productname != other.productname) return false
        if (productunitname != other.productunitname) return false
        if (number != other.number) return false
        if (isweighing != other.isweighing) return false

        return true
    }

    /**
     * Combines all five fields with a multiplier of 31, matching the fields that equals compares;
     * null optional fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = productcode.hashCode()
        result = 31 * result + productname.hashCode()
        result = 31 * result + productunitname.hashCode()
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (isweighing?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProductResponse(productcode=$productcode, productname=$productname, productunitname=$productunitname, number=$number, isweighing=$isweighing)"
    }


    companion object CREATOR : Parcelable.Creator<ProductResponse> {
        override fun createFromParcel(parcel: Parcel): ProductResponse {
            return ProductResponse(parcel)
        }

        override fun newArray(size: Int): Array<ProductResponse?> {
            return arrayOfNulls(size)
        }
    }


}
