/*
 * Pairs a vendor name with its code and formats both as one display string.
 */
package cn.dalvotix.inbound.query.bean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class VendorModel(
    var vendorname: String,
    var vendorcode: String
) : BaseCheckDialogData(), KeepAttr {
    /**
     * Code first, then name: code V01 and name Steel give "V01 - Steel".
     */
    override fun getShowContent(): String {
        return "$vendorcode - $vendorname"
    }
}
