/*
 * Carries one process plan entry, identified by bomcode, and passes it between Android components
 * as a Parcelable. The Parcel constructor must read the five fields in exactly the order
 * writeToParcel writes them. Nulls are flattened on write: strings become "", bomtype becomes 0
 * and initialbomprocess becomes a 0 byte, so a round trip yields non-null values.
 */
package cn.dalvotix.inwarehouse.process.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class ProcessPlanModel(var bomcode: String?, var bomdesc: String?, var bomtype: Int?,
                            var isnumbom: String?, var initialbomprocess: Boolean?) : KeepAttr, Parcelable {
    /**
     * The last byte maps 1 to true and any other value to false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readByte() == 1.toByte()) {
    }

    // Equality is by bomcode only; a null bomcode never equals another instance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ProcessPlanModel
        return bomcode?.equals(other.bomcode ?: "") ?: false
    }

    /**
     * Uses bomcode alone so that it stays consistent with equals, and a null bomcode hashes to 0.
     */
    override fun hashCode(): Int {
        return (bomcode?.hashCode() ?: 0) * 31
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bomcode ?: "")
        parcel.writeString(bomdesc ?: "")
        parcel.writeInt(bomtype ?: 0)
        parcel.writeString(isnumbom ?: "")
        parcel.writeByte(if (initialbomprocess == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProcessPlanModel> {
        override fun createFromParcel(parcel: Parcel): ProcessPlanModel {
            return ProcessPlanModel(parcel)
        }

        override fun newArray(size: Int): Array<ProcessPlanModel?> {
            return arrayOfNulls(size)
        }
    }

}
