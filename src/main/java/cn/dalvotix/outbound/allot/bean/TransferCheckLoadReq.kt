/*
 * Request that carries only a load number on top of TransferBaseReq. When parcelled, the base
 * class writes its data first and loadno follows.
 */
package cn.dalvotix.outbound.allot.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.outbound.closeBox.bean.TransferBaseReq

data class TransferCheckLoadReq(var loadno: String? = null) : TransferBaseReq(), KeepAttr {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(loadno)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, the JVM class gets a static CREATOR field,
     * which Android uses to rebuild this type.
     */
    companion object CREATOR : Parcelable.Creator<TransferCheckLoadReq> {
        override fun createFromParcel(parcel: Parcel): TransferCheckLoadReq {
            return TransferCheckLoadReq(parcel)
        }

        override fun newArray(size: Int): Array<TransferCheckLoadReq?> {
            return arrayOfNulls(size)
        }
    }

}
