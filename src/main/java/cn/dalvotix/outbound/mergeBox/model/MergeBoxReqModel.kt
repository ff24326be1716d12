/*
 * Bundles the data for merging cartons so it can pass through a Parcel: the source and destination
 * carton ids and numbers, a list of CartonDetailParam lines, a warehouse id and both container
 * numbers. writeToParcel writes the fields in a fixed order, and CREATOR rebuilds the object with
 * the Parcel constructor, which reads them back in that same order.
 */
package cn.dalvotix.outbound.mergeBox.model

import android.os.Parcel
import android.os.Parcelable
import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：合箱的传参数据对象
 */
class MergeBoxReqModel() : KeepAttr, Parcelable {

    var sourcelpncartonid: String? = null
    var purposelpncartonid: String? = null
    var purposelpncartonno: String? = null
    var cartondetailparamlist: ArrayList<CartonDetailParam>? = null
    var sourcelpncartonexternno: String? = null
    var warehouseid: String? = null
    var sourcelpnno: String? = null
    var purposelpnno: String? = null

    /**
     * Reads mirror the writeToParcel order one for one, and the detail list is rebuilt through
     * CartonDetailParam.CREATOR.
     */
    constructor(source: Parcel) : this() {
        sourcelpncartonid = source.readString()
        purposelpncartonid = source.readString()
        purposelpncartonno = source.readString()
        cartondetailparamlist = source.createTypedArrayList(CartonDetailParam.CREATOR)
        sourcelpncartonexternno = source.readString()
        warehouseid = source.readString()
        sourcelpnno = source.readString()
        purposelpnno = source.readString()
    }

    override fun describeContents() = 0

    /**
     * Null strings are written as empty strings, so a round trip does not keep null. For example,
     * a warehouseid of null comes back as "", and checks for null after unparceling will not see
     * it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(sourcelpncartonid?:"")
        writeString(purposelpncartonid?:"")
        writeString(purposelpncartonno?:"")
        writeTypedList(cartondetailparamlist)
        writeString(sourcelpncartonexternno?:"")
        writeString(warehouseid?:"")
        writeString(sourcelpnno?:"")
        writeString(purposelpnno?:"")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MergeBoxReqModel> = object : Parcelable.Creator<MergeBoxReqModel> {
            override fun createFromParcel(source: Parcel): MergeBoxReqModel = MergeBoxReqModel(source)
            override fun newArray(size: Int): Array<MergeBoxReqModel?> = arrayOfNulls(size)
        }
    }


}
