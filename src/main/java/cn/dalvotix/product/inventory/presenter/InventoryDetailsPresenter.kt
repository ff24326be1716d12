/*
 * Drives the order details screen. It pages through the detail lines of one inventory order and
 * can close that order. Neither method takes the order id as an argument; each pulls it from the
 * view when it runs, so the view must be able to supply it first. getDetails subscribes with the
 * parsed model type and forwards the page. closeOrder subscribes for the raw response string and
 * parses it itself, and reports success only on the OK status code.
 */
package cn.dalvotix.product.inventory.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.product.inventory.model.InventoryDetailList
import cn.dalvotix.product.inventory.view.InventoryDetailsView

class InventoryDetailsPresenter<V : InventoryDetailsView>()  :BasePresenter<V>(){

    /**
     * The caller tracks the page number. This method keeps no paging state and sends index as
     * "pageindex" as it is.
     */
    fun getDetails(index: Int){
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // If the view is gone, the safe call yields null and null is stored under "skuorderid".
        params["skuorderid"] = view?.getOrderId()
        params["pageindex"] = index
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/wskuorderdetailpda/list", body)
                .subscribe(object : Subscriber<ResBaseModel<InventoryDetailList?>?>() {
                    override fun onNext(model: ResBaseModel<InventoryDetailList?>?) {
                        view?.showLoading(false)
                        // Only null data is filtered, so the view must handle a page that has no
                        // lines.
                        if (model?.data != null) {
                            view?.setData(model.data!!)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {}
                }, InventoryDetailList::class.java, ResBaseModel::class.java)
    }

    fun closeOrder(){
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["id"] =  view?.getOrderId()
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/wskuorderpda/close", body)
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(response: String?) {
                        view?.showLoading(false)
                        // If the string cannot be parsed into a model, or the code is not
                        // ERRORCODE_OK, no callback follows and only the indicator is hidden.
                        val model = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                        if(model != null && model.code == StatusCode.ERRORCODE_OK){
                            view?.closeSuccess()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {}
                })
    }
}
