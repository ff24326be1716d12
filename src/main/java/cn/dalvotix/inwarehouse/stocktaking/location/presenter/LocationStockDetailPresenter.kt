/*
 * Fetches the stock rows for one location and hands them to the attached view. getDetails reads
 * the location, stocktake and company ids from the view and posts them. On success it parses the
 * body into BatchBean objects and passes them to setData. The view's loading indicator is switched
 * on before the request and off in both onNext and onError. A response without a data array
 * produces no setData call.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.ArrayList

class LocationStockDetailPresenter<V : LocationStockDetailView> : BasePresenter<V>() {

    fun getDetails(){
        val params: MutableMap<String, Any?> = ArrayMap()
        params["locationid"] = view?.getLocationId()
        // stocktakeid is sent only when the view returns a non-empty value; when it is null or
        // empty the key is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(view?.getStockTaskId())) {
            params["stocktakeid"] = view?.getStockTaskId()
        }
        params["companyid"] = view?.getCompanyId()
        val body =
            RequestBodyWrapper(params)
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/stocktake/locationdetails", body)
            .subscribe(object : Subscriber<String>() {
                override fun onNext(t: String?) {
                    view?.showLoading(false)
                    val parser = JsonParser()
                    val el: JsonElement = parser.parse(t)
                    val obj: JsonObject = el.asJsonObject
                    // Only a data field that is a JSON array leads to setData; a missing or
                    // non-array data leaves the view untouched, with loading already hidden.
                    if (obj.has("data")) {
                        val dataObj = obj["data"]
                        if (dataObj.isJsonArray) {
                            // The full response text t is handed to the list parser, not the
                            // dataObj element extracted above.
                            val tempList =
                                HttpResponseParser.toJsonListModel(
                                    t,
                                    BatchBean::class.java
                                )
                            val list = ArrayList<BatchBean>()
                            list.addAll(tempList)
                            view?.setData(list)
                        }
                    }
                }

                // Errors only hide the loading indicator; the view receives neither data nor a
                // message here.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

                override fun onComplete() {

                }
            })
    }
}
