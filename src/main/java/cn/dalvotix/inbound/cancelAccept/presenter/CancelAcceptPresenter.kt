/*
 * Sends cancel-acceptance requests to the server and reports the results to the attached view.
 * getCancelAcceptList picks one of two list endpoints based on the request's fields, posts it, and
 * then calls either setCancelAcceptList with the rows or getListError. receptacleCancelAccept and
 * productCancelAccept post the same CancelAcceptReq to two different cancel endpoints. They parse
 * the raw string response themselves and call cancelAcceptSuccess on a success code. Every
 * callback goes through the nullable view, so nothing is delivered while view is null.
 */
package cn.dalvotix.inbound.cancelAccept.presenter

import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptListReq
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptListRes
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptReq
import cn.dalvotix.inbound.cancelAccept.view.CancelAcceptView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.resource.constant.QueryExtra

class CancelAcceptPresenter<V:CancelAcceptView>:BasePresenter<V>() {

    fun getCancelAcceptList(request: CancelAcceptListReq, type:Int) {

        val requestBody = RequestBodyWrapper(request)

        var url = ""
        // A non-empty receiptids list wins over receiptbusinesstype. If both are unset, or the
        // type is anything other than RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION, the request goes to
        // pdalist.
        if (request.receiptids != null && !request.receiptids.isNullOrEmpty()) { //按单据ID查询时使用单据列表接口
            url = "/api/wms-ibd-hub/receiptrecord/pdareceiptslist"
        } else if (request.receiptbusinesstype != null && request.receiptbusinesstype == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {//业务类型14同样使用单据列表接口
            url = "/api/wms-ibd-hub/receiptrecord/pdareceiptslist"
        } else {
            url = "/api/wms-ibd-hub/receiptrecord/pdalist"
        }
        HttpManager.post(url, requestBody).subscribe(object : Subscriber<ResBaseModel<CancelAcceptListRes>>() {
            override fun onNext(response: ResBaseModel<CancelAcceptListRes>?) {
                // The response needs a success code, non-null data and non-null rows. An empty
                // rows list still counts as success and reaches setCancelAcceptList.
                if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null && response.data!!.rows != null) {
                    view?.setCancelAcceptList(response.data?.rows!!)
                } else {
                    view?.getListError()
                }
            }

            // Transport errors end in the same getListError call as a bad response code.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.getListError()
            }

            override fun onComplete() {
            }

        },CancelAcceptListRes::class.java, ResBaseModel::class.java)

    }



    fun receptacleCancelAccept(request: CancelAcceptReq) {

        val requestBody = RequestBodyWrapper(request)

        // This call subscribes for a raw String, so it parses the response in onNext, unlike the
        // list call.
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdacancelreceiptrecord", requestBody).subscribe(object : Subscriber<String>() {
            override fun onNext(responseStr: String?) {
                val response = HttpResponseParser.toJsonDataModel(responseStr, ResBaseModel::class.java)
                // A null parse result or any code other than ERRORCODE_OK reaches the view with no
                // callback.
                if (response != null && response.code == StatusCode.ERRORCODE_OK) {
                    view?.cancelAcceptSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {
            }
        })

    }

    /**
     * Works like receptacleCancelAccept, but posts to the fastreceipt cancel endpoint.
     */
    fun productCancelAccept(request: CancelAcceptReq) {

        val requestBody = RequestBodyWrapper(request)

        HttpManager.post("/api/wms-ibd-hub/fastreceipt/pdacancelreceiptrecord", requestBody).subscribe(object : Subscriber<String>() {
            override fun onNext(responseStr: String?) {
                val response = HttpResponseParser.toJsonDataModel(responseStr, ResBaseModel::class.java)
                if (response != null && response.code == StatusCode.ERRORCODE_OK) {
                    view?.cancelAcceptSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {
            }
        })

    }



}
