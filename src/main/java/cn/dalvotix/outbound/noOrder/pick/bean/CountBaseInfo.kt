/*
 * Holds three optional PickCountInfo blocks, in the order all, finished and unfinished, and moves
 * them through an Android Parcel. The secondary constructor reads them back in the same order that
 * writeToParcel writes them.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class CountBaseInfo (val allfulfilrequirestatisticsinfodto:PickCountInfo?,
                     val finishedfulfilrequirestatisticsinfodto:PickCountInfo?,
                     val unfinishfulfilrequirestatisticsinfodto:PickCountInfo?):KeepAttr,Parcelable {
    /**
     * Each block is read with PickCountInfo's class loader, and a block written as null reads back
     * as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PickCountInfo::class.java.classLoader),
        parcel.readParcelable(PickCountInfo::class.java.classLoader),
        parcel.readParcelable(PickCountInfo::class.java.classLoader)) {
    }

    /**
     * This order must match the constructor's reads, or the blocks land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(allfulfilrequirestatisticsinfodto, flags)
        parcel.writeParcelable(finishedfulfilrequirestatisticsinfodto, flags)
        parcel.writeParcelable(unfinishfulfilrequirestatisticsinfodto, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CountBaseInfo> {
        override fun createFromParcel(parcel: Parcel): CountBaseInfo {
            return CountBaseInfo(parcel)
        }

        override fun newArray(size: Int): Array<CountBaseInfo?> {
            return arrayOfNulls(size)
        }
    }

}
