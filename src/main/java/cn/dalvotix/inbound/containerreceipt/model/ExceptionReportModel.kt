/*
 * Request body for a difference report: one receipt detail id plus its list of ExceptionModel
 * entries.
 */
package cn.dalvotix.inbound.containerreceipt.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 异常原因上报对象
 */
class ExceptionReportModel : KeepAttr {
    var receiptdetailid: String = ""
    var receiptdetaildiffqtyvolist: List<ExceptionModel>? = null
}
