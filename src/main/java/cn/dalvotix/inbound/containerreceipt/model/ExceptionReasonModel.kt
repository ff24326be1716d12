/*
 * One exception reason option; ExceptionReportPresenter loads a list of these and shows their
 * names in a choice dialog.
 */
package cn.dalvotix.inbound.containerreceipt.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 异常原因选项
 */
class ExceptionReasonModel : KeepAttr {
    var code: Int = 0
    var enumsort: Int = 0
    var id: Int = 0
    var isdel: Int = 0
    var name: String? = null
    var bussinesskey: String? = ""
}
