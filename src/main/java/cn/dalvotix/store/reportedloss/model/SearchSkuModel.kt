/*
 * Carries one searched product's code and name and lets it cross an Android Parcel. The secondary
 * constructor reads the two strings in the same order that writeToParcel writes them, code first
 * and then name, and CREATOR rebuilds instances from that order.
 */
package cn.dalvotix.store.reportedloss.model

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 搜索商品model
 */
class SearchSkuModel(var skucode: String, var skuname: String) : KeepAttr, Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(skucode ?: "")
                parcel.writeString(skuname ?: "")
        }

        companion object CREATOR : Parcelable.Creator<SearchSkuModel> {
                override fun createFromParcel(parcel: Parcel): SearchSkuModel {
                        return SearchSkuModel(parcel)
                }

                override fun newArray(size: Int): Array<SearchSkuModel?> {
                        return arrayOfNulls(size)
                }
        }


        /**
         * Returns 0 because the parcel holds only two strings and no file descriptors or other
         * special objects.
         */
        override fun describeContents(): Int {
                return 0
        }
}
