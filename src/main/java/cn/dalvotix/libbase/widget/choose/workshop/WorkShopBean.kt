/*
 * A workshop entry that can be picked: the dialog shows its name, and its code is the content.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class WorkShopBean(
    var id: String?,
    var userid: String?,
    var workshopcode: String?,
    var workshopname: String?
) :
    BaseCheckDialogData(), KeepAttr {

    override fun getShowContent(): String {
        return workshopname ?: ""
    }

    override fun getContent(): String {
        // A null code gives an empty string.
        return workshopcode ?: ""
    }
}
