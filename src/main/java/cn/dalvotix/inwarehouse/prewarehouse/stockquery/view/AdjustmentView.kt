/*
 * Callback contract a screen implements so its presenter can push adjustment data, reason and
 * report-type lists, the loading state and a completion signal to it.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.view

import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentReasonModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ReportTypeInfo

import java.util.ArrayList

interface AdjustmentView {
    fun setData(data: AdjustmentModel)

    fun setReasonList(dictList: ArrayList<AdjustmentReasonModel>?)

    fun setReportTypeList(dictList: ArrayList<ReportTypeInfo>?)

    fun showLoading(isShow: Boolean)

    fun adjustSuccess()

}
