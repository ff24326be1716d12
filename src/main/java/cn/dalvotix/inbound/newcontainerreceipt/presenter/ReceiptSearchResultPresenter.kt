/*
 * Presenter for the container result screen. It reloads the container list, cancels a single
 * receipt, receives several containers in one batch, and checks a scanned container code, sending
 * the current warehouse id with every request. getData always ends with exactly one setData call,
 * so the view's list is replaced even when the response holds no array. cancelReceipt and
 * batchReceipt call refreshData on the view after success, which lets the view request the list
 * again. validContainer uses its own callbacks, validLoading, validContainer and validError,
 * instead of showLoading.
 */
package cn.dalvotix.inbound.newcontainerreceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerBean
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptSearchResultView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

import com.google.gson.JsonParser

class ReceiptSearchResultPresenter<V : ReceiptSearchResultView> : BasePresenter<V>() {

    /**
     * 查询单柜列表
     */
    fun getData(carId: String, time: String) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["platenumber"] = carId
        params["expectedarriveddate"] = time
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/listcontainer", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                val data = JsonParser().parse(t)
                // 没有数组数据时清空列表
                run {
                    if (data.asJsonObject.has("data")) {
                        val dataItem = data.asJsonObject.get("data")
                        if (dataItem.isJsonArray) {
                            val list = HttpResponseParser.toJsonListModel(t, ContainerBean::class.java)
                            // The parsed list is passed as is, even when it is null or empty.
                            view?.setData(list)
                            return@run
                        }
                    }
                    view?.setData(null)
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


    fun cancelReceipt(id: String) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["receiptcontainerid"] = id
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/cancelcontainer", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                // Loading is hidden before the body is parsed, so it clears whatever code the
                // server returns.
                view?.showLoading(false)
                val resModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                // Only an OK status code triggers the toast and the refresh. Any other code leaves
                // the screen unchanged and shows no message.
                if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                    UiUtil.showToast(R.string.new_container_receipt_cancel_success)
                    view?.refreshData()
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                view?.showLoading(false)
            }
        })
    }

    fun batchReceipt(ids: ArrayList<String>) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // The whole id list is sent under a single key, as one array in the request body.
        params["receiptcontainerids"] = ids
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/batch/receipt", body).subscribe(object : Subscriber<String>() {
            // Any response that reaches onNext is treated as success. The body is not read here,
            // and the view is refreshed and the success toast shown.
            override fun onNext(t: String?) {
                view?.showLoading(false)
                view?.refreshData()
                UiUtil.showToast(R.string.new_container_batch_receipt_success)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                view?.showLoading(false)
            }
        })
    }

    /**
     * 验证单柜
     */
    fun validContainer(code: String) {
        // Validation has its own loading state. Each outcome below ends in validContainer or
        // validError, never in showLoading(false).
        view?.validLoading()
        val params = ArrayMap<String, Any?>()
        params["firstlevelcontainer"] = code
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        // The subscriber is typed as ResBaseModel<ContainerBean>, and the two classes passed after
        // it name the element type and the wrapper type of that generic.
        HttpManager.post("/api/wms-ibd-hub/receipt/container/existscontainer", body).subscribe(object : Subscriber<ResBaseModel<ContainerBean>>() {
            override fun onNext(t: ResBaseModel<ContainerBean>?) {
                // A response with null data is reported through validError, the same call that a
                // request failure triggers in onError.
                if (t?.data != null) {
                    view?.validContainer(t.data!!)
                } else {
                    view?.validError()
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                view?.validError()
            }

        }, ContainerBean::class.java, ResBaseModel::class.java)
    }

}
