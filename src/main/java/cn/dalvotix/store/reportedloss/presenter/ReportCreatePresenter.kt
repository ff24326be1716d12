/*
 * Backs the screen that starts a new loss report. It loads the selectable report types, then posts
 * the chosen type, the company and an optional workshop to create the order. Both requests go
 * through HttpManager.post with a ResBaseModel-wrapped typed subscriber, and results reach the
 * view only through getView()?. Only the create call shows and hides the loading indicator.
 */
package cn.dalvotix.store.reportedloss.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportedloss.model.ReportOrderModel
import cn.dalvotix.store.reportedloss.model.ReportTypeList
import cn.dalvotix.store.reportedloss.view.ReportCreateView

/**
 * 申报新增
 */
class ReportCreatePresenter<V : ReportCreateView> : BasePresenter<V>() {

        /**
         * 创建一个报损单
         */
        fun createReportOrder(type: Int, companyId: String, workShopCode: String) {
                // For example, createReportOrder(2, "C01", "") sends
                // {"reporttype":2,"companyid":"C01"}, while a non-empty workshop code also adds
                // "workshopcode".
                getView()?.showLoading(true)
                val arrayMap: ArrayMap<String, Any> = ArrayMap()
                arrayMap.put("reporttype", type)
                arrayMap.put("companyid", companyId)
                // TextUtils.isEmpty treats the empty string as absent, so the key is left out
                // rather than sent empty.
                if (!TextUtils.isEmpty(workShopCode)) {
                        arrayMap.put("workshopcode", workShopCode)
                }

                val requestBody = RequestBodyWrapper(arrayMap)
                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/createreport", requestBody).subscribe(object : Subscriber<ResBaseModel<ReportOrderModel>>() {
                        override fun onNext(response: ResBaseModel<ReportOrderModel>?) {
                                getView()?.showLoading(false)
                                // When data is null, only the loader is hidden and
                                // createReportSuccess is not called; an error has the same result.
                                if (response?.data != null) {
                                        getView()?.createReportSuccess(response.data)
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
         * 获取报损类型列表
         */
        fun getReportTypeList() {
                // Posts with no body and does not change the loading indicator.
                HttpManager.post("/api/wms-inv-center/adjustmentreportlosspda/getreporttypes")
                        .subscribe(object : Subscriber<ResBaseModel<ReportTypeList>>() {
                                override fun onNext(response: ResBaseModel<ReportTypeList>?) {
                                        // Only a non-empty list reaches setReportTypeList; null
                                        // data or an empty list produces no callback.
                                        if (response != null && response.data != null && response.data.list != null && !response.data.list.isEmpty()) {
                                                getView()?.setReportTypeList(response.data.list)
                                        }
                                }

                                // Errors are ignored, so the view keeps whatever types it already
                                // had.
                                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                                }

                                override fun onComplete() {
                                }

                        }, ReportTypeList::class.java, ResBaseModel::class.java)
        }

}
