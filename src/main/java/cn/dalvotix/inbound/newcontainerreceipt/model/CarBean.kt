/*
 * Vehicle plate and warehouse fields that getShowContent joins into one display line, while
 * getCarNumber returns the plate alone.
 */
package cn.dalvotix.inbound.newcontainerreceipt.model

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

data class CarBean(
        var platenumber: String? = "",
        var warehousecode: String? = "",
        var warehouseid: String? = "",
        var warehousename: String? = ""
) : BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        // The line starts with a space, and a null field prints as the text null, so for example "
        // W1 - Main - null".
        return " $warehousecode - $warehousename - $platenumber"
    }

    fun getCarNumber(): String {
        return platenumber ?: ""
    }
}
