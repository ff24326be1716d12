/*
 * Describes a vendor that can be listed in a selection dialog and passed between Android
 * components as a Parcelable. The dialog text joins the code and the name, and the parcel carries
 * the four fields in one fixed order that the reading constructor and writeToParcel must both
 * follow.
 */
package cn.dalvotix.inbound.noOrderReceipt.bean

import android.os.Parcel
import android.os.Parcelable

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

//供应商配置
class VendorBean(
        var id: String,//供应商id
        var vendorcode: String,//供应商编码
        var vendorname: String,//供应商名称
        var vendortype: Int//供应商类型
) : BaseCheckDialogData(), KeepAttr, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! makes a null string
     * in the parcel throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
    ) {
    }

    override fun getShowContent(): String {
        // For example, code "V01" and name "North" show as "V01 - North".
        return "$vendorcode - $vendorname"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(vendorcode)
        parcel.writeString(vendorname)
        parcel.writeInt(vendortype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VendorBean> {
        override fun createFromParcel(parcel: Parcel): VendorBean {
            return VendorBean(parcel)
        }

        override fun newArray(size: Int): Array<VendorBean?> {
            return arrayOfNulls(size)
        }
    }
}
