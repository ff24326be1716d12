/*
 * Fetches one page of price tag orders, ten per page, and passes any non-null result to the view.
 * Unlike the other screens' presenters, this request shows no loading indicator.
 */
package cn.dalvotix.store.pricetag.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.pricetag.bean.PriceTagOrders
import cn.dalvotix.store.pricetag.view.PriceTagOrdersView

class PriceTagOrdersPresenter<V : PriceTagOrdersView> : BasePresenter<V>() {

    fun getPriceTagOrders(index: Int) {
        val pramaMap = ArrayMap<String, Any>()
        pramaMap["pageindex"] = index
        // The page size is fixed at 10, the same as in the detail list, and the caller chooses
        // index.
        pramaMap["pagesize"] = 10
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetag/getpricetaglist", params)
                .subscribe(object : Subscriber<PriceTagOrders>() {
                    override fun onNext(response: PriceTagOrders?) {
                        (response)?.let {
                            view?.setPriceTagList(response)
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                }, PriceTagOrders::class.java)

    }
}
