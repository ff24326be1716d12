/*
 * Sends a SKU code, a start time and a receipt id to the server's start-time check and passes the
 * reply to the view. Loading is shown before the post and hidden when the call completes or fails.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inbound.containerreceipt.response.CollectPeriodResponse
import cn.dalvotix.inbound.containerreceipt.view.CollectionPeriodView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

/**
 * 入库校验生产日期
 */

class CollectionPeriodPresenter<T> : BasePresenter<CollectionPeriodView>() {

    /**
     * 检验生产日期
     */
    fun checkSkuPeriod(skuCode: String, startTime: Long?, receiptId: String) {
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["skucode"] = skuCode
        // A null start time is put into the map as is.
        arrayMap["starttime"] = startTime
        arrayMap["receiptid"] = receiptId
        val body = RequestBodyWrapper(arrayMap)
        view?.showLoading()
        HttpManager.post("/api/wms-ibd-hub/receipt/checkstarttime", body)
            .subscribe(object : Subscriber<CollectPeriodResponse>() {
                override fun onNext(result: CollectPeriodResponse?) {
                    // Loading stays visible here and is hidden later in onComplete. The result may
                    // be null.
                    view?.onCheckSuccessful(result)
                }

                // On failure only the loading state is cleared; the view gets no callback about
                // the error.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.closeLoading()
                }

                override fun onComplete() {
                    view?.closeLoading()
                }

            }, CollectPeriodResponse::class.java)

    }
}
