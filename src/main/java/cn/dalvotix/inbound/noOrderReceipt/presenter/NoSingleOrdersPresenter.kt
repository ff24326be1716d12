/*
 * Fetches the list of no-order receipts one page at a time and passes each non-null page to the
 * view, showing the loading state while the request runs.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrders
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleOrdersView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

/**
 * 无单收货收货单列表
 */
class NoSingleOrdersPresenter<V : NoSingleOrdersView> : BasePresenter<V>() {

    /**
     * The page size is fixed at 10 and only index varies, so the caller decides which page to
     * request.
     */
    fun getReceivingListOrders(index: Int) {
        val params: ArrayMap<String, Any> = ArrayMap()
        params["pageindex"] = index
        params["pagesize"] = 10
        val body = RequestBodyWrapper(params)
        view?.showLoading(true)
        HttpManager.post("/api/wms-ibd-hub/none/receipt/pda/list", body).subscribe(
                object : Subscriber<NoneReceiptOrders>() {
                    override fun onNext(t: NoneReceiptOrders?) {
                        view?.showLoading(false)
                        // A null page is ignored, leaving the current list on screen.
                        t?.let { view?.setReceivingListOrders(it) }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // On failure only the loading state is cleared.
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, NoneReceiptOrders::class.java
        )
    }
}
