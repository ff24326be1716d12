/*
 * Route item for a check dialog.
 */
package cn.dalvotix.outbound.deliverGoods.model

import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class RouteInfo(var routecode: String?, var routename: String?, var id: String, var isdel: Int?, var comments: String?) : BaseCheckDialogData(), KeepAttr {

    override fun getShowContent(): String {
        // A null or empty routename falls back to routecode; if routecode is also null, an empty
        // string is shown.
        return if (TextUtils.isEmpty(routename)) routecode ?: "" else routename ?: ""
    }
}
