/*
 * Supplies the display text for a BaseCheckDialogData entry: the fromvirtualwhno value, or an
 * empty string when it is null.
 */
package cn.dalvotix.inbound.query.bean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class FromVirtualWhModel(  //虚拟仓编码
        var fromvirtualwhno: String?,
        var skukindqty: String?
) : BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        return fromvirtualwhno ?: ""
    }
}
