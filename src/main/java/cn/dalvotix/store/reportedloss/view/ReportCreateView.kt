/*
 * Declares the callbacks a report-creation screen receives: a loading flag, the available report
 * types, and the created order on success.
 */
package cn.dalvotix.store.reportedloss.view

import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeModel

import java.util.ArrayList

interface ReportCreateView {
    fun showLoading(isLoading: Boolean)
    fun setReportTypeList(mReportTypeList: ArrayList<ReportTypeModel>)
    fun createReportSuccess(reportOrderInfo: ReportOrderModel)
}
