/*
 * Carries three integer counts for moving a roll stocktake to a second count and parcels them as
 * three ints in a fixed order.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class RollToSecondTakeModel() : KeepAttr, Parcelable {

    var countdifffirstskukind: Int = 0
    var secondreleasecount: Int = 0
    var stocktakeid: Int = 0

    /**
     * All three fields are ints, so reading them out of the order writeToParcel uses would
     * silently swap values rather than fail.
     */
    constructor(parcel: Parcel) : this() {
        countdifffirstskukind = parcel.readInt()
        secondreleasecount = parcel.readInt()
        stocktakeid = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(countdifffirstskukind)
        parcel.writeInt(secondreleasecount)
        parcel.writeInt(stocktakeid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RollToSecondTakeModel> {
        override fun createFromParcel(parcel: Parcel): RollToSecondTakeModel {
            return RollToSecondTakeModel(parcel)
        }

        override fun newArray(size: Int): Array<RollToSecondTakeModel?> {
            return arrayOfNulls(size)
        }
    }

}
