/*
 * Drives the view for one loss-report order and its product lines: each action posts to the server
 * through HttpManager and passes the result back to the view of type V. Most calls show the
 * loading indicator before posting and hide it in onNext or onError, but getReportTypeList never
 * touches it. Typed subscribers are given the model class and ResBaseModel to parse into.
 * changeReportReason and deleteProductItem instead receive the raw string and check its status
 * code through HttpResponseParser. Row actions carry a list position through to the callback so
 * the view can update that row, and every result goes through getView()?, so it is dropped when no
 * view is attached.
 */
package cn.dalvotix.store.reportedloss.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeList
import cn.dalvotix.store.reportedloss.model.ReportUpdateModel
import cn.dalvotix.store.reportedloss.view.FillReportedLossListView

/**
 * 申报单商品列表Presenter
 */
class FillReportedLossListPresenter<V : FillReportedLossListView> : BasePresenter<V>() {


        /**
         * Posts with no body to find the current order.
         */
        fun getReportOrder() {
                getView()?.showLoading(true)

                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/checkqueryreport").subscribe(object : Subscriber<ResBaseModel<ReportOrderModel>>() {
                        override fun onNext(response: ResBaseModel<ReportOrderModel>?) {
                                getView()?.showLoading(false)
                                // A non-null data is shown as the current order, while a null data
                                // asks the view to offer creating a new report.
                                if (response?.data != null) {
                                        getView()?.setReportOrderInfo(response.data)
                                } else {
                                        getView()?.showCreateReport(true)
                                }
                        }

                        // A failed request only hides the loader; showCreateReport is not called,
                        // so the create option appears only when the server answers with empty
                        // data.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                        }

                        override fun onComplete() {
                        }

                }, ReportOrderModel::class.java, ResBaseModel::class.java)
        }

        /**
         * An empty id returns before showLoading(true), so no request is sent and no loader is
         * left spinning.
         */
        fun getReportOrderDetail(id: String) {
                if (TextUtils.isEmpty(id)) return
                getView()?.showLoading(true)
                val arrayMap: ArrayMap<String, Any> = ArrayMap()
                arrayMap.put("id", id)
                // The body is the single pair {"id": id}; unlike getReportOrder, a null data here
                // leaves the view unchanged.
                val requestBody = RequestBodyWrapper(arrayMap)
                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/showsurvey", requestBody).subscribe(object : Subscriber<ResBaseModel<ReportOrderModel>>() {
                        override fun onNext(response: ResBaseModel<ReportOrderModel>?) {
                                getView()?.showLoading(false)
                                if (response?.data != null) {
                                        getView()?.setReportOrderInfo(response.data)
                                }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                        }

                        override fun onComplete() {
                        }

                }, ReportOrderModel::class.java, ResBaseModel::class.java)
        }

        /**
         * 修改报损原因
         */
        fun changeReportReason(id: String, reportType: Int, position: Int) {
                // For example, changeReportReason("R7", 2, 4) posts {"id":"R7","reporttype":2},
                // and only a parsed code equal to ERRORCODE_OK leads to changeReasonSuccess(4).
                getView()?.showLoading(true)
                val arrayMap: ArrayMap<String, Any> = ArrayMap()
                arrayMap.put("id", id)
                arrayMap.put("reporttype", reportType)
                val requestBody = RequestBodyWrapper(arrayMap)
                // No model classes are passed, so onNext gets the raw response string and the
                // status check is done by hand.
                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/updatereport", requestBody).subscribe(object : Subscriber<String>() {
                        override fun onNext(response: String?) {
                                getView()?.showLoading(false)
                                val dataModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                                // An unparseable body or any other code just hides the loader, and
                                // the view gets no callback for that row.
                                if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                                        getView()?.changeReasonSuccess(position)
                                }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                        }

                        override fun onComplete() {
                        }

                })
        }

        /**
         * 获取报损类型列表
         */
        fun getReportTypeList() {
                // Posts with no body and does not show or hide the loading indicator.
                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/getreporttypes")
                        .subscribe(object : Subscriber<ResBaseModel<ReportTypeList>>() {
                                override fun onNext(response: ResBaseModel<ReportTypeList>?) {
                                        // The list is forwarded only when it is non-empty; null
                                        // data, an empty list and errors leave the view's current
                                        // type list as it is.
                                        if (response != null && response.data != null && response.data.list != null && !response.data.list.isEmpty()) {
                                                getView()?.setReportTypeList(response.data.list)
                                        }
                                }

                                // Errors are ignored without any view callback.
                                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                                }

                                override fun onComplete() {
                                }

                        }, ReportTypeList::class.java, ResBaseModel::class.java)
        }

        /**
         * 更新商品数量
         */
        fun updateProductQty(id: String, qty: String, position: Int) {
                // For example, updateProductQty("D1", "3", 2) posts
                // {"adjustmentdetailid":"D1","newadjustqty":"3"}, with the quantity sent as a
                // string, and on success calls updateSuccess(data, 2).
                getView()?.showLoading(true)
                val arrayMap: ArrayMap<String, Any> = ArrayMap()
                arrayMap.put("adjustmentdetailid", id)
                arrayMap.put("newadjustqty", qty)
                val requestBody = RequestBodyWrapper(arrayMap)
                HttpManager.post("/api/wms-inv-center/adjustmentreportlossdetailpda/updatereportqty", requestBody).subscribe(object : Subscriber<ResBaseModel<ReportUpdateModel>>() {
                        override fun onNext(response: ResBaseModel<ReportUpdateModel>?) {
                                getView()?.showLoading(false)
                                // Both a null data and a network error end in
                                // updateError(position), so the view hears about every failure for
                                // that row.
                                if (response?.data != null) {
                                        getView()?.updateSuccess(response.data, position)
                                } else {
                                        getView()?.updateError(position)
                                }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                                getView()?.updateError(position)

                        }

                        override fun onComplete() {
                        }

                }, ReportUpdateModel::class.java, ResBaseModel::class.java)
        }

        /**
         * 删除商品
         */
        fun deleteProductItem(id: String, position: Int) {
                getView()?.showLoading(true)
                val arrayMap: ArrayMap<String, Any> = ArrayMap()
                arrayMap.put("id", id)
                val requestBody = RequestBodyWrapper(arrayMap)
                // The body carries the detail row's id under the key "id", and the response is
                // checked as raw text, like changeReportReason.
                HttpManager.post("/api/wms-inv-center/adjustmentreportlossdetailpda/delreportdetail", requestBody).subscribe(object : Subscriber<String>() {
                        override fun onNext(response: String?) {
                                getView()?.showLoading(false)
                                val dataModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                                // deleteSuccess(position) fires only on ERRORCODE_OK; any other
                                // code hides the loader with no further callback.
                                if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                                        getView()?.deleteSuccess(position)
                                }
                        }

                        // A network failure reports through updateError(position), the same
                        // callback the quantity update uses.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                                getView()?.showLoading(false)
                                getView()?.updateError(position)

                        }

                        override fun onComplete() {
                        }

                })
        }
}
