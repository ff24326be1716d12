/*
 * Fetches one page of shop receive orders for a list screen built on BaseOrderPresenter, whose
 * getOrders this overrides. Each page goes to setOrderList, and loading is hidden whether the
 * request succeeds or fails.
 */
package cn.dalvotix.store.shopreceive.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.baseorder.BaseOrderPresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderListBean
import cn.dalvotix.store.shopreceive.view.ShopReceiveOrderView

class ShopReceiveOrderPresenter<V : ShopReceiveOrderView> : BaseOrderPresenter<V>() {
    override fun getOrders() {
        val params = ArrayMap<String, Any?>()
        // Only the page index, read from the view, changes between calls; the page size is fixed
        // at 10.
        params["pageindex"] = getView()?.getPageIndex()
        params["pagesize"] = 10
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-hub/pdaattributetrans/list",requestBodyWrapper)
                .subscribe(object : Subscriber<ShopReceiveOrderListBean>() {
                    override fun onNext(t: ShopReceiveOrderListBean?) {
                        // Loading is hidden here, but this method never shows it. A null body
                        // leaves the list on screen unchanged.
                        getView()?.showLoading(false)
                        t?.let { getView()?.setOrderList(it) }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                },ShopReceiveOrderListBean::class.java)
    }
}
