/*
 * Carries login tokens between Android components as a Parcelable. Nulls are written as empty
 * strings or 0, so after a round trip those fields come back as "" and 0.
 */
package cn.dalvotix.libbase.member.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

data class AuthInfo(var token: String?, var userid: String?, var refreshtoken: String?, var expiresin: Int?):
    KeepAttr, Parcelable {
    /**
     * Values must be read in the order writeToParcel writes them: token, userid, refreshtoken,
     * expiresin.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token?:"")
        parcel.writeString(userid?:"")
        parcel.writeString(refreshtoken?:"")
        parcel.writeInt(expiresin?:0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            return AuthInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
