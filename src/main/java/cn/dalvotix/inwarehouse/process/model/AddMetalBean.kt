/*
 * Holds one metal item (code, id, names, unit, available count) and passes it between Android
 * components as a Parcelable. writeToParcel and the parcel constructor handle the same int and
 * five strings in the same order, so a new field must be added to both at the same position.
 * Equality and hashing use code, skuname and skucode only.
 */
package cn.dalvotix.inwarehouse.process.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class AddMetalBean() : Parcelable ,KeepAttr{
    /**
     * Left out of the parcel, so a rebuilt copy has skucode null and can then differ from its
     * source under equals.
     */
    @Transient var skucode:String? = null

    var avaliableNum:Int = 0
    var code:String? = null
    var id:String? = null
    var name:String? = null
    var skuname:String? = null
    /**
     * Also not parcelled, so a rebuilt copy starts at 0f.
     */
    @Transient var count:Float?=0f
    var skuunit:String? = null
    constructor(parcel: Parcel) : this() {
        avaliableNum = parcel.readInt()
        code = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        skuname = parcel.readString()
        skuunit = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(avaliableNum)
        // Nulls are written as "", so they come back as empty strings after a round trip.
        parcel.writeString(code?:"")
        parcel.writeString(id?:"")
        parcel.writeString(name?:"")
        parcel.writeString(skuname?:"")
        parcel.writeString(skuunit?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddMetalBean> {
        override fun createFromParcel(parcel: Parcel): AddMetalBean {
            return AddMetalBean(parcel)
        }

        override fun newArray(size: Int): Array<AddMetalBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddMetalBean

        if (code != other.code) return false
        if (skuname != other.skuname) return false
        if (skucode != other.skucode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code?.hashCode() ?: 0
        result = 31 * result + (skuname?.hashCode() ?: 0)
        result = 31 * result + (skucode?.hashCode() ?: 0)
        return result
    }
}
