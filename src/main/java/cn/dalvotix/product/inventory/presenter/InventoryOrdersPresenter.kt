/*
 * Loads the inventory order list for the orders screen with a single request and hands the parsed
 * result to the view. It shows the loading indicator first and hides it on success or error.
 */
package cn.dalvotix.product.inventory.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.product.inventory.model.InventoryOrderList
import cn.dalvotix.product.inventory.view.InventoryOrdersView

class InventoryOrdersPresenter<V : InventoryOrdersView> : BasePresenter<V>() {
    fun getOrderList() {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // Only page 1 with a size of 100 is requested and no later page is fetched, so this call
        // never loads any order past the hundredth.
        params["pageindex"] = 1
        params["pagesize"] = 100
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/wskuorderpda/list", body)
                .subscribe(object : Subscriber<ResBaseModel<InventoryOrderList?>?>() {
                    override fun onNext(response: ResBaseModel<InventoryOrderList?>?) {
                        view?.showLoading(false)
                        // Any non-null data is forwarded whatever it contains. Null data leaves
                        // the view unchanged apart from the hidden indicator.
                        if (response?.data != null) {
                            view?.setOrders(response.data!!)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {}
                }, InventoryOrderList::class.java, ResBaseModel::class.java)
    }
}
