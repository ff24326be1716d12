/*
 * Describes one dispatch row of a paged listing and flattens it into an Android Parcel. A Parcel
 * carries no field names, so the Parcel constructor and writeToParcel must walk the fields in one
 * fixed order. CREATOR calls the constructor whenever rows are rebuilt, such as by
 * LookInvoiceNumBean's createTypedArrayList.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class LookInvoiceNumListBean() : KeepAttr, Parcelable {
    var deliveryhubname: String? = null
    var modifyby: String? = null
    var createtime: String? = null
    var carriercode: String? = null
    var carriername: String? = null
    var modifytime: String? = null
    var distributionno: String? = null
    var distributionstatus: String? = null
    /**
     * This is the only count held as an Int; loadedcount below is a String, so the two are
     * parcelled with different calls.
     */
    var toloadcount: Int? = null
    var deliveryhubid: String? = null
    var distributedtime: String? = null
    var deliveryhubno: String? = null
    var vehicleno: String? = null
    var carmodel: String? = null
    var totallpn: String? = null
    var createby: String? = null
    var loadedcount: String? = null
    var warehouseid: String? = null
    var id: String? = null
    var warehousecode: String? = null
    var carrierid: String? = null
    var isdel: String? = null
    var distributionprint: String? = null
    var warehousename: String? = null
    var dispatchid: String? = null
    var dispatchno: String? = null
    var deliveryhubnoset: String? = null

    /**
     * Reads follow the write order exactly; a field added to one list but not the other shifts
     * every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        deliveryhubname = parcel.readString()
        modifyby = parcel.readString()
        createtime = parcel.readString()
        carriercode = parcel.readString()
        carriername = parcel.readString()
        modifytime = parcel.readString()
        distributionno = parcel.readString()
        distributionstatus = parcel.readString()
        // writeToParcel always writes an Integer at this position, so the safe cast gives null
        // only if the stream holds something else.
        toloadcount = parcel.readValue(Int::class.java.classLoader) as? Int
        deliveryhubid = parcel.readString()
        distributedtime = parcel.readString()
        deliveryhubno = parcel.readString()
        vehicleno = parcel.readString()
        carmodel = parcel.readString()
        totallpn = parcel.readString()
        createby = parcel.readString()
        loadedcount = parcel.readString()
        warehouseid = parcel.readString()
        id = parcel.readString()
        warehousecode = parcel.readString()
        carrierid = parcel.readString()
        isdel = parcel.readString()
        distributionprint = parcel.readString()
        warehousename = parcel.readString()
        dispatchid = parcel.readString()
        dispatchno = parcel.readString()
        deliveryhubnoset = parcel.readString()
    }

    // Null fields are written as "" (or 0 for the count)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because of this substitution a round trip is lossy: a row that had null fields comes
        // back with "" and toloadcount 0, so the receiver cannot tell missing values from empty
        // ones.
        parcel.writeString(deliveryhubname ?: "")
        parcel.writeString(modifyby ?: "")
        parcel.writeString(createtime ?: "")
        parcel.writeString(carriercode ?: "")
        parcel.writeString(carriername ?: "")
        parcel.writeString(modifytime ?: "")
        parcel.writeString(distributionno ?: "")
        parcel.writeString(distributionstatus ?: "")
        // writeValue puts a type tag before the number, matching the readValue call in the
        // constructor; writeInt here would need readInt there.
        parcel.writeValue(toloadcount ?: 0)
        parcel.writeString(deliveryhubid ?: "")
        parcel.writeString(distributedtime ?: "")
        parcel.writeString(deliveryhubno ?: "")
        parcel.writeString(vehicleno ?: "")
        parcel.writeString(carmodel ?: "")
        parcel.writeString(totallpn ?: "")
        parcel.writeString(createby ?: "")
        parcel.writeString(loadedcount ?: "")
        parcel.writeString(warehouseid ?: "")
        parcel.writeString(id ?: "")
        parcel.writeString(warehousecode ?: "")
        parcel.writeString(carrierid ?: "")
        parcel.writeString(isdel ?: "")
        parcel.writeString(distributionprint ?: "")
        parcel.writeString(warehousename ?: "")
        parcel.writeString(dispatchid ?: "")
        parcel.writeString(dispatchno ?: "")
        parcel.writeString(deliveryhubnoset ?: "")
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR; newArray supplies
     * typed arrays for Parcel array reads.
     */
    companion object CREATOR : Parcelable.Creator<LookInvoiceNumListBean> {
        override fun createFromParcel(parcel: Parcel): LookInvoiceNumListBean {
            return LookInvoiceNumListBean(parcel)
        }

        override fun newArray(size: Int): Array<LookInvoiceNumListBean?> {
            return arrayOfNulls(size)
        }
    }
}
