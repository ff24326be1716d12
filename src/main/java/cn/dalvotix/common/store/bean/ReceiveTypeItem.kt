/*
 * Describes a receive type as a check-dialog option that shows its name. Being a data class, its
 * equality and hash cover all four constructor fields.
 */
package cn.dalvotix.common.store.bean

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

data class ReceiveTypeItem(
    var receivetype: Int, var receivetypename: String,
    var id: Long, var isleaf: Int
) : BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        return receivetypename
    }
}
