/*
 * One carton row with distribution, delivery hub, route, vendor and order references plus two item
 * counts, passed between components as a Parcel. The parcel constructor reads the twelve fields in
 * exactly the order writeToParcel writes them: seven strings, two doubles, then three strings.
 * Null strings are written as "" and null counts as 0.0. After a round trip no field is null, and
 * an unset value can't be told apart from "" or 0.0.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.KeepAttr

class LoadedPagesListBean() : KeepAttr ,Parcelable{
    var cartonno: String? = null
    var id : String?=null
    var distributionid: String? = null
    var externno: String? = null
    var deliveryhubno: String? = null
    var routename: String? = null
    var routeid: String? = null
    /**
     * Nullable here, but a missing count goes through a parcel as 0.0. For example, null becomes
     * 0.0 on the receiving side.
     */
    var skuitemnum: Double? = null
    var skutotalnum: Double? = null
    var vendorname: String? = null
    var sourcenos: String? = null
    var orderno: String? = null

    constructor(parcel: Parcel) : this() {
        cartonno = parcel.readString()
        id = parcel.readString()
        distributionid = parcel.readString()
        externno = parcel.readString()
        deliveryhubno = parcel.readString()
        routename = parcel.readString()
        routeid = parcel.readString()
        // readDouble returns a primitive, so this field is always non-null after unparcelling.
        skuitemnum = parcel.readDouble()
        skutotalnum = parcel.readDouble()
        vendorname = parcel.readString()
        sourcenos = parcel.readString()
        orderno = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cartonno?:"")
        parcel.writeString(id?:"")
        parcel.writeString(distributionid?:"")
        parcel.writeString(externno?:"")
        parcel.writeString(deliveryhubno?:"")
        parcel.writeString(routename?:"")
        parcel.writeString(routeid?:"")
        // Always written so the reader, which reads both doubles unconditionally, stays aligned
        parcel.writeDouble(skuitemnum ?: 0.0)
        parcel.writeDouble(skutotalnum ?: 0.0)
        parcel.writeString(vendorname?:"")
        parcel.writeString(sourcenos?:"")
        parcel.writeString(orderno?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds rows through the parcel constructor, so the read order there must keep matching
     * writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<LoadedPagesListBean> {
        override fun createFromParcel(parcel: Parcel): LoadedPagesListBean {
            return LoadedPagesListBean(parcel)
        }

        override fun newArray(size: Int): Array<LoadedPagesListBean?> {
            return arrayOfNulls(size)
        }
    }


}
