/*
 * Fetches the list of loss-report orders for a list view built on BaseOrderPresenter. getOrders,
 * which overrides the base presenter's method, and getReportOrderList post the same request with
 * no body and handle the reply the same way. Each shows the loader, hides it in onNext or onError,
 * and passes the list to setReportOrderList.
 */
package cn.dalvotix.store.reportedloss.presenter

import cn.dalvotix.libbase.base.baseorder.BaseOrderPresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportedloss.model.ReportOrderList
import cn.dalvotix.store.reportedloss.view.ReportOrderListView

/**
 * 申报单Presenter
 */
class ReportOrderListPresenter<V : ReportOrderListView> : BaseOrderPresenter<V>() {
        /**
         * Implements BaseOrderPresenter's getOrders with the report-list request.
         */
        override fun getOrders() {
                getView()?.showLoading(true)

                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/queryreportlist").subscribe(object : Subscriber<ResBaseModel<ReportOrderList>>() {
                        override fun onNext(response: ResBaseModel<ReportOrderList>?) {

                                getView()?.showLoading(false)

                                // A null response, null data, null list or empty list all become
                                // setReportOrderList(null), so the view gets one "no orders"
                                // value: 0 items give null, while 3 items are passed on as they
                                // are.
                                if (response != null && response.data != null && response.data.list != null && !response.data.list!!.isEmpty()) {
                                        getView()?.setReportOrderList(response.data.list)
                                } else {
                                        getView()?.setReportOrderList(null)
                                }

                        }

                        // On error setReportOrderList is not called, so the view keeps the list it
                        // last showed.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                        }

                        override fun onComplete() {
                        }

                }, ReportOrderList::class.java, ResBaseModel::class.java)
        }

        /**
         * Same request and handling as getOrders, exposed as a separate method that can be called
         * directly.
         */
        fun getReportOrderList() {
                getView()?.showLoading(true)

                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/queryreportlist").subscribe(object : Subscriber<ResBaseModel<ReportOrderList>>() {
                        override fun onNext(response: ResBaseModel<ReportOrderList>?) {

                                getView()?.showLoading(false)

                                if (response != null && response.data != null && response.data.list != null && !response.data.list!!.isEmpty()) {
                                        getView()?.setReportOrderList(response.data.list)
                                } else {
                                        getView()?.setReportOrderList(null)
                                }

                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                        }

                        override fun onComplete() {
                        }

                }, ReportOrderList::class.java, ResBaseModel::class.java)
        }
}
