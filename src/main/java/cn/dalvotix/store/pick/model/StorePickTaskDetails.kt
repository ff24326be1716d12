/*
 * Holds a list of pick-task line items, each of which can be flattened into an Android Parcel and
 * rebuilt from one. Writing replaces null fields with empty strings or zero, and the parcel
 * constructor reads them back in the same fixed order, so a round trip never restores a null.
 */
package cn.dalvotix.store.pick.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr
import java.util.ArrayList

data class StorePickTaskDetails(var list: ArrayList<StorePickTaskDetail>) :
    KeepAttr {
    data class StorePickTaskDetail(
        var barcode: String?,
        var pickstatus: Int?,
        var qty: String?,
        var qtycompleted: String?,
        var skucode: String?,
        var skuname: String?,
        var status: Int?,
        var taskgroupid: String?,
        var taskid: String?,
        var taskno: String?,
        var unit: String?,
        var isstandard: Int?,
        var highratecomplete: String?,
        var lowratecomplete: String?
    ) : KeepAttr, Parcelable {
        /**
         * Reads the fourteen values in exactly the order writeToParcel writes them; adding,
         * removing or reordering a field in one place without the other shifts every later value.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null string goes out as an empty string and a null Int as 0, so a null pickstatus
            // is read back as 0, which cannot be told apart from a real 0.
            parcel.writeString(barcode ?: "")
            parcel.writeInt(pickstatus ?: 0)
            parcel.writeString(qty ?: "")
            parcel.writeString(qtycompleted ?: "")
            parcel.writeString(skucode ?: "")
            parcel.writeString(skuname ?: "")
            parcel.writeInt(status ?: 0)
            parcel.writeString(taskgroupid ?: "")
            parcel.writeString(taskid ?: "")
            parcel.writeString(taskno ?: "")
            parcel.writeString(unit ?: "")
            parcel.writeInt(isstandard ?: 0)
            parcel.writeString(highratecomplete ?: "")
            parcel.writeString(lowratecomplete ?: "")
        }

        /**
         * Returns 0 because none of the fields holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds this companion by the name CREATOR when rebuilding items, so the name must
         * stay.
         */
        companion object CREATOR : Parcelable.Creator<StorePickTaskDetail> {
            override fun createFromParcel(parcel: Parcel): StorePickTaskDetail {
                return StorePickTaskDetail(parcel)
            }

            override fun newArray(size: Int): Array<StorePickTaskDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
