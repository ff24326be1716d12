/*
 * Declares the callbacks a screen for filling in a loss report receives: loading state, report
 * types and order details, plus per-row success or failure of edits, where the position argument
 * names the affected row.
 */
package cn.dalvotix.store.reportedloss.view

import android.content.Context

import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeModel
import cn.dalvotix.store.reportedloss.model.ReportUpdateModel

import java.util.ArrayList

interface FillReportedLossListView {
    fun getContext(): Context
    fun showLoading(isLoading: Boolean)
    fun setReportTypeList(mReportTypeList: ArrayList<ReportTypeModel>)
    fun showCreateReport(success: Boolean)
    fun setReportOrderInfo(reportOrderInfo: ReportOrderModel)
    fun deleteSuccess(position: Int)
    fun changeReasonSuccess(position: Int)
    fun updateSuccess(result: ReportUpdateModel,position: Int)
    fun updateError(position: Int)
}
