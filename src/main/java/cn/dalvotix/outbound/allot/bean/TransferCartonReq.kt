/*
 * Request holding an external number and a load number that can be passed through a Parcel. The
 * Parcel constructor reads the two strings in the same order that writeToParcel writes them, so a
 * round trip gives back the same values.
 */
package cn.dalvotix.outbound.allot.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.outbound.closeBox.bean.TransferBaseReq

data class TransferCartonReq(var externno: String? = null, var loadno: String? = null) : KeepAttr,
    TransferBaseReq(), Parcelable {
    /**
     * The read order must match writeToParcel: externno first, then loadno.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(externno)
        writeString(loadno)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferCartonReq> =
            object : Parcelable.Creator<TransferCartonReq> {
                override fun createFromParcel(source: Parcel): TransferCartonReq =
                    TransferCartonReq(source)

                override fun newArray(size: Int): Array<TransferCartonReq?> =
                    arrayOfNulls(size)
            }
    }
}
