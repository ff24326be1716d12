/*
 * Holds one SKU line of a pick or check task and exposes it through the DeliveryHubSkuBaseBean
 * overrides for display, filtering, request parameters and quantities. It is Parcelable so it can
 * be passed between Android components. Quantities are kept as raw strings, and the getters pass
 * them through UiUtil.centToDeleteZeroString with "0" substituted for null. updateQty writes
 * either the picked or the checked quantity, which getPickedCount and getCheckCount then read
 * back. The parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package cn.dalvotix.outbound.noOrder.pick.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.KeepAttr
import cn.dalvotix.libbase.util.UiUtil

class PickSkuBean(var skucode: String?, var skuname: String?, var skubarcode: String?,
                       var skuunit: String?, var skutotalnumber: String?,var skutotalcount: String?, var skumintotalnumber: String?, var deliveryhubname: String?,
                       var deliveryhubcode: String?, var completedskutotalcount: String?, var id: String?,
                       var skuqtypicked: String?,var skuqtychecked: String?,
                       var fulfilrequiredetailid: String?,var fulfiltaskid: String?,var finishedflag: Int?,
                       var skuunitname: String?
) : DeliveryHubSkuBaseBean(), KeepAttr, Parcelable {

    /**
     * Reads the seventeen values by position, so the order, including the single readInt for
     * finishedflag in sixteenth place, must match writeToParcel; a field added on one side must be
     * added on the other at the same position.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
    ) {
    }

    override fun getShowContent(): String {
        return "$skucode - $skuname"
    }

    override fun getFilterContent(): String {
        return "$skucode - $skuname"
    }

    /**
     * Builds a new map on each call holding the SKU name and code plus a fixed type of "0"; a null
     * name or code is stored in the map as null.
     */
    override fun getParam(): ArrayMap<String, String> {
        var params = ArrayMap<String, String>()
        params["name"] = skuname
        params["code"] = skucode
        params["type"] = "0"
        return params
    }

    /**
     * isPick picks the target: true overwrites skuqtypicked and false overwrites skuqtychecked,
     * replacing the old value rather than adding to it.
     */
    override fun updateQty(qty: String, isPick: Boolean) {
        if (isPick) {
            skuqtypicked = qty
        } else {
            skuqtychecked = qty
        }
    }

    override fun getName(): String {
        return skuname ?: ""
    }

    override fun getCode(): String {
        return skucode ?: ""
    }

    override fun getShowUnit(): String {
        return skuunitname ?: ""
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so skutotalcount is used only when it is
     * non-empty; for example, skutotalcount "" with skutotalnumber "12" formats "12" instead.
     */
    override fun getApplyCount(): String {
        return if (TextUtils.isEmpty(skutotalcount)) {
            UiUtil.centToDeleteZeroString(skutotalnumber ?: "0")
        } else {
            UiUtil.centToDeleteZeroString(skutotalcount ?: "0")
        }
    }

    override fun getMoq(): String {
        return UiUtil.centToDeleteZeroString(skumintotalnumber ?: "0")
    }

    override fun getPickedCount(): String {
        return UiUtil.centToDeleteZeroString(skuqtypicked ?: "0")
    }

    override fun getCheckCount(): String {
        return UiUtil.centToDeleteZeroString(skuqtychecked ?: "0")
    }

    override fun getDetailId(): String {
        return id ?: ""
    }

    override fun getTaskGroupId(): String {
        return fulfiltaskid ?: ""
    }


    /**
     * Replaces nulls with "" for text fields and "0" for quantity fields, so a bean rebuilt from
     * the parcel holds no null strings even if the original did.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(skucode?:"")
        parcel.writeString(skuname?:"")
        parcel.writeString(skubarcode?:"")
        parcel.writeString(skuunit?:"")
        parcel.writeString(skutotalnumber?:"0")
        parcel.writeString(skutotalcount?:"0")
        parcel.writeString(skumintotalnumber?:"0")
        parcel.writeString(deliveryhubname?:"")
        parcel.writeString(deliveryhubcode?:"")
        parcel.writeString(completedskutotalcount?:"")
        parcel.writeString(id?:"")
        parcel.writeString(skuqtypicked?:"0")
        parcel.writeString(skuqtychecked?:"0")
        parcel.writeString(fulfilrequiredetailid?:"")
        parcel.writeString(fulfiltaskid?:"")
        // A null finishedflag is written as 0, so it reads back as 0 rather than null.
        parcel.writeInt(finishedflag?:0)
        parcel.writeString(skuunitname?:"")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable lookup
     * needs; newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PickSkuBean> {
        override fun createFromParcel(parcel: Parcel): PickSkuBean {
            return PickSkuBean(parcel)
        }

        override fun newArray(size: Int): Array<PickSkuBean?> {
            return arrayOfNulls(size)
        }
    }

}
