/*
 * Presenter that sends two warehouse-scoped POST requests and passes the parsed results to its
 * attached view. search sends a plate number, an expected arrival date and the current warehouse
 * id to the container list endpoint. getCarList sends only the warehouse id to the warehouse list
 * endpoint. Both turn the loading indicator on before the request and off at the end of onNext or
 * in onError. A list reaches the view only when the response's "data" member is a JSON array and
 * parses to a non-empty list.
 */
package cn.dalvotix.inbound.newcontainerreceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.CarBean
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptSearchView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

import com.google.gson.JsonParser

/**
 * 单柜收货查询presenter
 */
class ReceiptSearchPresenter<V : ReceiptSearchView> : BasePresenter<V>() {

    /**
     * 查询单柜列表
     */
    fun search(carId: String, time: String) {
        // Loading is cleared only by the showLoading(false) calls in onNext and onError, so both
        // calls must stay.
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["platenumber"] = carId
        params["expectedarriveddate"] = time
        // The warehouse id is read from the preference at call time, so each request uses
        // whichever warehouse is current at that moment.
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/listcontainer", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                // The raw string is parsed here only to check its shape; HttpResponseParser parses
                // the list again from the same string.
                val data = JsonParser().parse(t)
                if (data.asJsonObject.has("data")) {
                    val dataItem = data.asJsonObject.get("data")
                    // If "data" is missing or is not an array, no result or toast is shown, and
                    // only the loading state is cleared.
                    if (dataItem.isJsonArray) {
                        val list = HttpResponseParser.toJsonListModel(t, ContainerBean::class.java)
                        if (list != null && list.size > 0) {
                            view?.searchSuccess(list)
                        } else {
                            // The "no result" toast appears only when the array is present but
                            // parses to a null or empty list.
                            UiUtil.showToast(R.string.new_container_search_null)
                        }
                    }
                }
                view?.showLoading(false)
            }

            override fun onComplete() {

            }

            // Failures only clear the loading state, and no message is shown from here.
            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                view?.showLoading(false)
            }

        })
    }


    /**
     * 查询单柜拥有的班次列表
     */
    fun getCarList() {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/listwarehouse", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                val data = JsonParser().parse(t)
                if (data.asJsonObject.has("data")) {
                    val dataItem = data.asJsonObject.get("data")
                    if (dataItem.isJsonArray) {
                        val list = HttpResponseParser.toJsonListModel(t, CarBean::class.java)
                        // Unlike search, an empty list is ignored silently, so the view keeps
                        // whatever car list it had before.
                        if (list != null && list.size > 0) {
                            view?.setCarList(list)
                        }
                    }
                }
                view?.showLoading(false)
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                view?.showLoading(false)
            }

        })
    }

}
