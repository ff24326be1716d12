/*
 * Requests the user's warehouse list with a POST and passes the parsed WarehouseBean items to the
 * attached view. The loading indicator is turned on before the request and off again on both the
 * success and error paths. A list is delivered only when the reply's "data" field is a JSON array
 * with at least one item.
 */
package cn.dalvotix.libbase.warehouse

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonParser

class CheckWarehousePresenter<V : CheckWarehouseView> : BasePresenter<V>() {
    companion object {
        const val API_WAREHOUSE_LIST = "/api/wms-mst-center/warehouse/userwarehouselist"
    }

    fun getWareHouseList() {
        view?.showLoading(true)
        HttpManager.post(API_WAREHOUSE_LIST).subscribe(object : Subscriber<String>() {
            override fun onNext(response: String?) {
                view?.showLoading(false)
                //先判断data是否为列表
                val jsonEle = JsonParser().parse(response)
                val jsonObj = jsonEle.asJsonObject
                if (jsonObj.has("data")) {
                    val ele = jsonObj.get("data")
                    if (ele.isJsonArray) {
                        val list = HttpResponseParser.toJsonListModel(response, WarehouseBean::class.java)
                        // A null or empty result leaves the view untouched, so any list already
                        // shown stays.
                        if (list != null && list.size > 0) {
                            view?.setWareHouseList(list)
                        }
                    }
                }
            }

            // Errors only hide the loading indicator; nothing is shown to the user.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }

        })
    }
}
