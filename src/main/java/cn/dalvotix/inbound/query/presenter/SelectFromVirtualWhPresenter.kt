/*
 * Loads the source virtual warehouse options for a receipt business type and gives them to the
 * view. The reply arrives as a raw String. Gson checks it for a data member that holds a JSON
 * array. Only then does HttpResponseParser turn it into FromVirtualWhModel items. The loading
 * indicator is shown before the post and cleared on both success and error.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.FromVirtualWhModel
import cn.dalvotix.inbound.query.view.SelectFromVirtualWhView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonParser

class SelectFromVirtualWhPresenter<V : SelectFromVirtualWhView> : BasePresenter<V>() {
    /**
     * 获取来源虚拟仓下拉框
     */
    fun getVendorList(type: Int) {
        val arrayMap = ArrayMap<String, Any>()
        arrayMap.put("receiptbusinesstype", type)

        view?.showLoading(true)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptfromvirtualwhnolist", RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<String>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }

            override fun onNext(response: String?) {
                // Because loading is cleared first, it is already off if the parsing below throws
                // on a malformed or non-object reply.
                view?.showLoading(false)
                val parser = JsonParser()
                val element = parser.parse(response)
                val jsonObj = element.asJsonObject
                // If data is missing, or is not an array (for example null or an object),
                // setFromVirtualWhList is never called. The view keeps whatever list it had and
                // gets no error signal.
                if (jsonObj.has("data")) {
                    val dataJson = jsonObj.get("data")
                    if (dataJson.isJsonArray) {
                        var list = HttpResponseParser.toJsonListModel(response, FromVirtualWhModel::class.java)
                        view?.setFromVirtualWhList(list)
                    }
                }
            }

        })
    }
}
