/*
 * Open base bean with a checked flag and a show flag.
 */
package cn.dalvotix.inbound.newcontainerreceipt.model

import cn.dalvotix.libbase.base.KeepAttr

open class ReceiptBoxBean : KeepAttr {
    var isChecked = false

    /** 是否显示 */
    var show = false
}
