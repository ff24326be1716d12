/*
 * A report type code with its display name, which getShowContent returns as the content for
 * BaseCheckDialogData.
 */
package cn.dalvotix.store.reportedloss.model

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

/**
 * 上报类型
 */
class ReportTypeModel(var reporttype: Int,
                      var reporttypename:String):BaseCheckDialogData(),KeepAttr {
    override fun getShowContent(): String {
        return reporttypename
    }
}
