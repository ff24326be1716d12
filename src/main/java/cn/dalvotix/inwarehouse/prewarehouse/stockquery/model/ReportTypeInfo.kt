/*
 * Lets a report type serve as a check dialog entry, with getShowContent supplying reporttypename
 * as the displayed text.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.BaseCheckDialogData
import cn.dalvotix.libbase.base.KeepAttr

class ReportTypeInfo(var reporttype: Int, var reporttypename: String) : BaseCheckDialogData(), KeepAttr {
    override fun getShowContent(): String {
        return reporttypename
    }
}
