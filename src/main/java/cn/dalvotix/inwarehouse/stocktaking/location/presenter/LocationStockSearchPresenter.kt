/*
 * Looks up SKUs by name for a company and delivers the matches to the attached view. search
 * rejects an empty name with a toast before any network work. Otherwise it shows loading and posts
 * the name and company id. On success it turns a data array in the response into SearchBean items
 * for setSearchResult. Loading is cleared in both onNext and onError, and a response lacking a
 * data array triggers no setSearchResult call.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SearchBean
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockSearchView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.ArrayList

class LocationStockSearchPresenter<V : LocationStockSearchView> : BasePresenter<V>() {

    fun search(name: String, companyId: String) {
        // Only a zero-length name is refused; whitespace is not trimmed, so a name of three spaces
        // has length 3 and is sent to the server as typed.
        if (name.length == 0) {
            UiUtil.showToast(R.string.location_stock_input_sku_name)
            return
        }
        // Loading is turned on only after validation, so the early return above never leaves the
        // indicator showing.
        view?.showLoading(true)
        val params: MutableMap<String, Any?> = ArrayMap()
        params["skuname"] = name
        params["companyid"] = companyId
        val body =
            RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktake/getskubyname", body)
            .subscribe(object : Subscriber<String>() {
                override fun onNext(t: String?) {
                    view?.showLoading(false)
                    val parser = JsonParser()
                    val el: JsonElement = parser.parse(t)
                    val obj: JsonObject = el.asJsonObject
                    // A data field that is missing, or present but not an array, yields no
                    // setSearchResult call, so the view keeps whatever it showed before.
                    if (obj.has("data")) {
                        val dataObj = obj["data"]
                        if (dataObj.isJsonArray) {
                            // The whole response string t is parsed again here, not the dataObj
                            // element already pulled out above.
                            val tempList =
                                HttpResponseParser.toJsonListModel(
                                    t,
                                    SearchBean::class.java
                                )
                            val list = ArrayList<SearchBean>()
                            list.addAll(tempList)
                            view?.setSearchResult(list)
                        }
                    }
                }

                // Failures only hide loading; no toast and no empty result list are pushed to the
                // view, and errModel is not read.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

                override fun onComplete() {

                }
            })
    }
}
