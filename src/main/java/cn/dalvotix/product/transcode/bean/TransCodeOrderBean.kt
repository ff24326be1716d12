/*
 * Carries one transcode order between Android components by flattening it into a Parcel and
 * rebuilding it from one. The secondary constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR passes each parcel to that constructor. Adding, removing
 * or reordering a field means changing both sequences together.
 */
package cn.dalvotix.product.transcode.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class TransCodeOrderBean(
        var id: String,
        var transcodeno: String,
        var companyid: String,
        var createdby: String,
        var comments: String?,
        var createdat: Long,
        var workshopcode: String?,
        var workshopname: String?,
        var inworkshopcode: String?,
        var inworkshopname: String?,
        var outworkshopcode: String?,
        var outworkshopname: String?

) : KeepAttr, Parcelable {

    /**
     * Reads eleven strings and one long in the positions writeToParcel uses; createdat is the
     * sixth value read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The six nullable workshop fields are written as empty strings, so a null workshopcode comes
     * back as "" after a round trip; comments is written unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(transcodeno)
        parcel.writeString(companyid)
        parcel.writeString(createdby)
        parcel.writeString(comments)
        parcel.writeLong(createdat)
        parcel.writeString(workshopcode ?: "")
        parcel.writeString(workshopname?: "")
        parcel.writeString(inworkshopcode?: "")
        parcel.writeString(inworkshopname?: "")
        parcel.writeString(outworkshopcode?: "")
        parcel.writeString(outworkshopname?: "")
    }

    /**
     * Zero: no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransCodeOrderBean> {
        override fun createFromParcel(parcel: Parcel): TransCodeOrderBean {
            return TransCodeOrderBean(parcel)
        }

        override fun newArray(size: Int): Array<TransCodeOrderBean?> {
            return arrayOfNulls(size)
        }
    }

}
