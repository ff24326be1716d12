/*
 * Loads the vendors available for no-order receipt and passes a non-empty list to the view. Unlike
 * the other presenters here, it posts without a request body and shows no loading state.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.dalvotix.inbound.noOrderReceipt.view.SelectVendorView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonParser

/**
 * 选择供应商
 */
class SelectVendorPresenter<V:SelectVendorView>:BasePresenter<V>() {

    fun getSupplierList(){
        HttpManager.post("/api/wms-ibd-hub/none/receipt/warehouse/vendor/list").subscribe(object :Subscriber<String>(){
            override fun onNext(t: String?) {
                val element = JsonParser().parse(t)
                val jsonObj = element.asJsonObject
                // Same check as the purchase order lookup: only a data member holding a JSON array
                // leads to parsing, here into VendorBean items from the full response text.
                if (jsonObj.has("data")) {
                    val element = jsonObj["data"]
                    if (element.isJsonArray) {
                        val list = HttpResponseParser.toJsonListModel(t, VendorBean::class.java)
                        // An empty list is ignored, and errors are dropped in onError, so in those
                        // cases the view gets no callback at all.
                        if (list.isNotEmpty()) {
                            view?.setVendorList(list)
                        }
                    }
                }

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {
            }

        })
    }
}
