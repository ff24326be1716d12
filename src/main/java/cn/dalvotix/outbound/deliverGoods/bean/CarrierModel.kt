/*
 * Carrier entry that a check dialog can show and that can be passed as a Parcel. The parcel
 * constructor reads code, id and name in the same order writeToParcel writes them. Null fields are
 * written as empty strings, so they come back as "".
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class CarrierModel() : BaseCheckDialogData(), Parcelable, KeepAttr {
    var code: String? = null
    var id: String? = null
    var name: String? = null

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
    }

    /**
     * Falls back to "" so a carrier without a name still gives non-null display text.
     */
    override fun getShowContent(): String = name ?: ""

    override fun writeToParcel(parcel: Parcel,flags:Int){
        parcel.writeString(code?:"")
        parcel.writeString(id?:"")
        parcel.writeString(name?:"")
    }

    override fun describeContents()=0

    companion object CREATOR:Parcelable.Creator<CarrierModel>{
        override fun createFromParcel(parcel: Parcel):CarrierModel=CarrierModel(parcel)

        override fun newArray(size: Int)=arrayOfNulls<CarrierModel?>(size)
    }
}
