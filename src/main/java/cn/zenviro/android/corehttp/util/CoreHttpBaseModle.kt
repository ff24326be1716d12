/*
 * Holds a response envelope: data as a JsonElement that only this class can set, plus message,
 * code and now, which default to empty, zero and zero. It implements Parcelable, where CREATOR
 * builds instances through the Parcel constructor and newArray returns an array of nulls of the
 * requested size.
 */
package cn.zenviro.android.corehttp.util

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement

class CoreHttpBaseModle (): Parcelable {

    var data : JsonElement ?= null
        private set
    val message : String? = ""
    val code: Int? = 0
    val now: Long? = 0L

    constructor(source: Parcel) : this() {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoreHttpBaseModle> = object : Parcelable.Creator<CoreHttpBaseModle> {
            override fun createFromParcel(source: Parcel): CoreHttpBaseModle {
                return CoreHttpBaseModle(source)
            }

            override fun newArray(size: Int): Array<CoreHttpBaseModle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
