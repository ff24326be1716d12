/*
 * Holds owner entries as BaseItemModel items in companys, which starts as an empty list rather
 * than null, so callers can iterate it without a null check. Parcelable support follows the same
 * CREATOR companion pattern as the other beans in this package.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.wms_native.basebean.BaseItemModel

import java.util.ArrayList

class RollStockOwnerListModel() : KeepAttr, Parcelable {
    var companys : ArrayList<BaseItemModel> = arrayListOf()

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RollStockOwnerListModel> {
        override fun createFromParcel(parcel: Parcel): RollStockOwnerListModel {
            return RollStockOwnerListModel(parcel)
        }

        override fun newArray(size: Int): Array<RollStockOwnerListModel?> {
            return arrayOfNulls(size)
        }
    }
}
