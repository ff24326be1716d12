/*
 * Extends the base order view with one callback that delivers a possibly null list of report
 * orders.
 */
package cn.dalvotix.store.reportedloss.view

import cn.dalvotix.libbase.base.baseorder.BaseOrderView
import cn.dalvotix.store.reportedloss.model.ReportOrderBean

import java.util.ArrayList

interface ReportOrderListView : BaseOrderView {
    fun setReportOrderList(orderList: ArrayList<ReportOrderBean>?)
}
