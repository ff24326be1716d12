/*
 * Asks the server for the purchase order numbers of one vendor within a company and hands them to
 * the view, or closes the screen with a toast when there are none. The response is taken as raw
 * text, checked with Gson, and only parsed into a list of strings when its data member is a JSON
 * array.
 */
package cn.dalvotix.inbound.noOrderReceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.view.SelectPoView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

import com.google.gson.JsonParser

class SelectPoPresenter<V : SelectPoView> : BasePresenter<V>() {

    fun getPoList(companyId: String, vendorCode: String) {
        view?.showLoading(true)
        val params: ArrayMap<String, Any> = ArrayMap()
        params["companyid"] = companyId
        params["vendorcode"] = vendorCode
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/none/receipt/po/list", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                view?.showLoading(false)
                // The response is read as text so the shape of data can be checked before list
                // parsing; the inner element below is that data member, shadowing this one.
                val element = JsonParser().parse(t)
                val jsonObj = element.asJsonObject
                if (jsonObj.has("data")) {
                    val element = jsonObj["data"]
                    // If data is missing or not an array, no view method besides
                    // showLoading(false) is called.
                    if (element.isJsonArray) {
                        // The whole response text t, not the data element, is given to the list
                        // parser.
                        val list = HttpResponseParser.toJsonListModel(t, String::class.java)
                        if (list.isNotEmpty()) {
                            view?.setPoList(list)
                        } else {
                            // No purchase orders for this vendor: close the screen
                            view?.finishActivity()
                            UiUtil.showToast(R.string.wms_receiving_no_po)
                        }
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }

        })
    }
}
