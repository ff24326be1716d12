/*
 * Runs the container receipt detail screen by posting four requests to the warehouse hub API and
 * passing each result back to the attached view. Every request sends its ids together with the
 * warehouse id read from WmsPreference, and each response is handled in onNext or onError, which
 * also toggle the view's loading state. getDetail and validProduct accept a response only when its
 * "data" field is a JSON array, and convert it into ContainerReceiptSku lists. confirmReceipt and
 * containerReceipt check only the status code. Because the view is reached through view?, calls
 * made while no view is attached do nothing.
 */
package cn.dalvotix.inbound.newcontainerreceipt.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerReceiptSku
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptDetailView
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

/**
 * 容器收货详情 Presenter
 */
class ReceiptDetailPresenter<V : ReceiptDetailView> : BasePresenter<V>() {

    /**
     * 获取容器详情
     */
    fun getDetail(id: String) {
        // The loading state turned on here is turned off again in both onNext and onError.
        view?.showLoading(true)
        val paramMap = ArrayMap<String, Any?>()
        paramMap["receiptcontainerid"] = id
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/checkcontainer", body)
            .subscribe(object : Subscriber<String?>() {
                override fun onNext(response: String?) {
                    val jsonObj = JsonParser().parse(response).asJsonObject
                    // This flag records whether "data" held an array, which is different from
                    // whether that array held any rows.
                    var isArray = false
                    if (jsonObj.has("data")) {
                        val element = jsonObj["data"]
                        if (element.isJsonArray) {
                            isArray = true
                            // The whole response string is parsed a second time, this time into a
                            // typed list of ContainerReceiptSku.
                            val data = HttpResponseParser.toJsonListModel(response, ContainerReceiptSku::class.java)
                            if (data != null && data.isNotEmpty()) {
                                view?.setData(data)
                            }
                        }
                    }
                    // Example: {"data":[]} sets isArray to true but leaves the list empty, so
                    // neither setData nor getDataError runs. {"data":null} is not an array, so
                    // getDataError runs.
                    if (!isArray) {
                        view?.getDataError()
                    }
                    view?.showLoading(false)
                }

                // A request or server failure hides the loading state and reports a detail error.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    view?.getDataError()
                }

                // All view updates happen in onNext and onError.
                override fun onComplete() {}
            })
    }

    /**
     * 确认收货
     */
    fun confirmReceipt(id: String) {
        view?.showLoading(true)
        val paramMap = ArrayMap<String, Any?>()
        paramMap["receiptcontainerid"] = id
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/confirm", body)
            .subscribe(object : Subscriber<String?>() {
                override fun onNext(response: String?) {
                    val dataModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                    // Only ERRORCODE_OK shows the toast and closes the screen. Any other code, or
                    // a body that cannot be parsed, only clears the loading state.
                    if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                        UiUtil.showToast(R.string.new_container_receipt_success)
                        // The screen is closed before the loading state is cleared, so
                        // showLoading(false) runs after finishActivity.
                        view?.finishActivity()
                    }
                    view?.showLoading(false)
                }

                // On failure the screen stays open and this presenter shows no message.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

                override fun onComplete() {}
            })
    }

    /**
     * 验证商品信息
     */
    fun validProduct(id: String, skuCode: String) {
        // This validation uses its own loading indicator, which is cleared through
        // showLoading(false) once a response or an error arrives.
        view?.validLoading()
        val paramMap = ArrayMap<String, Any?>()
        paramMap["receiptcontainerid"] = id
        paramMap["skucode"] = skuCode
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/existssku", body)
            .subscribe(object : Subscriber<String?>() {

                override fun onNext(response: String?) {
                    // Loading is cleared before the body is inspected, so the validSuccess and
                    // validError callbacks run with the indicator already hidden.
                    view?.showLoading(false)

                    val jsonObj = JsonParser().parse(response).asJsonObject
                    var isArray = false
                    if (jsonObj.has("data")) {
                        val element = jsonObj["data"]
                        if (element.isJsonArray) {
                            isArray = true
                            val data = HttpResponseParser.toJsonListModel(response, ContainerReceiptSku::class.java)
                            if (data != null && data.isNotEmpty()) {
                                // An empty array calls neither validSuccess nor validError.
                                view?.validSuccess(data)
                            }
                        }
                    }
                    if (!isArray) {
                        view?.validError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    view?.validError()
                }

                override fun onComplete() {}
            })
    }


    /**
     * 收货
     */
    fun containerReceipt(id: String, qty: String, skuCode: String, containerId: String, index: Int) {
        // The row position index is not sent to the server. It is passed back unchanged to
        // receiptSuccess or receiptError so the view can update that row.
        view?.showLoading(true)
        val paramMap = ArrayMap<String, Any?>()
        // Here id is the detail row id and containerId is the container. In the other methods, id
        // is the container id.
        paramMap["receiptcontainerdetailid"] = id
        paramMap["receiptcontainerid"] = containerId
        paramMap["skucode"] = skuCode
        // The quantity is sent as a string, and the same value is echoed back to receiptSuccess on
        // success.
        paramMap["receivedqty"] = qty
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/container/receipt", body)
            .subscribe(object : Subscriber<String?>() {
                override fun onNext(response: String?) {
                    val dataModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                    // Any code other than ERRORCODE_OK, including a body that cannot be parsed,
                    // falls to receiptError(index).
                    if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                        UiUtil.showToast(R.string.new_container_inventory_success)
                        view?.receiptSuccess(index, qty)
                    } else {
                        view?.receiptError(index)
                    }
                    view?.showLoading(false)
                }

                // Network failures report the same row error as a rejected receipt.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    view?.receiptError(index)
                }

                override fun onComplete() {}
            })

    }
}
