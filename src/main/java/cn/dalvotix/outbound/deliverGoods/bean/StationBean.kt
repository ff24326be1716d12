/*
 * Represents one distribution hub as an entry for a check dialog and builds the text that the
 * dialog shows for it.
 */
package cn.dalvotix.outbound.deliverGoods.bean

import android.text.TextUtils
import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class StationBean(
        var deliveryhubno: String,//分拨站编码
        var deliveryhubname: String) : //分拨站名称（必填）
        BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        // Without a code, only the name shows; code A1 with name East shows "A1 - East".
        return if (TextUtils.isEmpty(deliveryhubno)) deliveryhubname else deliveryhubno + " - " + deliveryhubname
    }
}
