/*
 * Fetches the receipt list for the receipt number in the view, reading the response as a raw
 * string and parsing the JSON here instead of through a typed wrapper. It also starts a
 * button-permission check for the receipt-type button. A query runs showLoading, then hideLoading
 * as soon as a response arrives, and then querySuccess or showError.
 */
package cn.dalvotix.inbound.query.presenter

import android.annotation.SuppressLint

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.inbound.query.view.IReceiptQueryView
import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

import com.google.gson.JsonParser

/**
 * 按收货单号查询收货单列表
 */
class ReceiptQueryPresenter {

    private var mQueryView:IReceiptQueryView

    constructor(mQueryView: IReceiptQueryView){
        this.mQueryView = mQueryView
    }

    /**
     * 查询结果 data 为数组时才视为成功
     */
    fun newReceiptQuery() {
        mQueryView.showLoading()
        val receiptNum = mQueryView.getReceivingNote()
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["pdareceiptno"] = receiptNum

        val body = RequestBodyWrapper(arrayMap)

        HttpManager.post("/api/wms-ibd-hub/receipt/receiptlistbyno", body)
                .subscribe(object : Subscriber<String>(){
                    override fun onNext(response: String?) {
                        mQueryView.hideLoading()
                        // Gson throws on malformed JSON, and asJsonObject throws if the top level
                        // is not an object, for example a bare array.
                        val element = JsonParser().parse(response)
                        val asJsonObject = element.asJsonObject
                        // Only the shape of "data" is checked, not a status code. For example,
                        // {"data":[...]} takes the list path, while {"data":{}} or a missing
                        // "data" leads to showError.
                        if (asJsonObject.has("data") && asJsonObject.get("data").isJsonArray){
                            val originalBeans = HttpResponseParser.toJsonListModel(response, ReceiptBodyBean::class.java)
                            // An empty array calls neither querySuccess nor showError; it returns
                            // after loading has been hidden.
                            if (originalBeans.isNotEmpty()) mQueryView.querySuccess(originalBeans)
                            return
                        }
                        mQueryView.showError()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        mQueryView.showError()
                    }

                    override fun onComplete() {

                    }

                })


    }


    @SuppressLint("CheckResult")
    fun checkBtnPermission() {
        // The view is cast to BaseBtnPermissionView, so the object given to the constructor must
        // also implement that interface, or the cast throws ClassCastException.
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_RECEIPT_TYPE.permission, app = "118", view = mQueryView as BaseBtnPermissionView)

    }

}
