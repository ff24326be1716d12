/*
 * Fetches the vendor choices for a receipt business type and passes them to the view's list
 * setter. The String reply is first checked with Gson for a data array. It is then parsed into
 * VendorModel items through HttpResponseParser. Loading is switched on before the request and off
 * again in both onNext and onError.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.VendorModel
import cn.dalvotix.inbound.query.view.SelectVendorView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonParser

class SelectVendorPresenter<V : SelectVendorView> : BasePresenter<V>() {
    /**
     * 获取供应商收货下拉框
     */
    fun getVendorList(type: Int) {
        val arrayMap = ArrayMap<String, Any>()
        arrayMap.put("receiptbusinesstype", type)

        view?.showLoading(true)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptvendorlist", RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<String>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }

            override fun onNext(response: String?) {
                // Loading goes off before parsing, so an exception from JsonParser or asJsonObject
                // cannot leave the indicator spinning.
                view?.showLoading(false)
                val parser = JsonParser()
                val element = parser.parse(response)
                val jsonObj = element.asJsonObject
                if (jsonObj.has("data")) {
                    val dataJson = jsonObj.get("data")
                    // setVendorList runs only when data is a JSON array. Any other shape is
                    // dropped silently: the view gets neither a new list nor an error callback.
                    if (dataJson.isJsonArray) {
                        var list = HttpResponseParser.toJsonListModel(response, VendorModel::class.java)
                        view?.setVendorList(list)
                    }
                }
            }

        })
    }
}
