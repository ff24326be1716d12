/*
 * One transfer order waiting to be processed: its order number, its total carton count, how many
 * cartons are still to be transferred, and those cartons' numbers. The class is open, so
 * subclasses can extend it. Its fields are parcelled in a fixed order that the Parcel constructor
 * reads back.
 */
package cn.dalvotix.outbound.allot.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

open class TransferTodoModel(var orderno: String? = null,
                             var totalcartoncount: Int? = 0,
                             var totransfercartoncount: Int? = 0,
                             var totransfercartonno: ArrayList<String>? = null
) : KeepAttr, Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null orderno is replaced before it is written, so a model rebuilt from a Parcel never
        // has a null orderno.
        writeString(orderno ?: "")
        // writeValue records the value's type along with it, so a null count survives the round
        // trip, which writeInt would not allow.
        writeValue(totalcartoncount)
        writeValue(totransfercartoncount)
        writeStringList(totransfercartonno)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferTodoModel> =
            object : Parcelable.Creator<TransferTodoModel> {
                override fun createFromParcel(source: Parcel): TransferTodoModel =
                    TransferTodoModel(source)

                override fun newArray(size: Int): Array<TransferTodoModel?> =
                    arrayOfNulls(size)
            }
    }
}
