/*
 * Drives the box-receipt list screen by posting requests to the inbound hub's box-receipt
 * endpoints and reporting results to a BoxListView. Each method sends one POST through HttpManager
 * and subscribes a Subscriber whose callbacks call back into the view; no state is kept between
 * calls. The list and header requests pass class arguments so the response arrives as a typed
 * ResBaseModel. The whole-receipt and cancel requests receive the raw body string and parse it
 * themselves before checking the status code.
 */
package cn.dalvotix.inbound.combinedTransport.presenter

import cn.dalvotix.inbound.combinedTransport.bean.BoxListHeaderInfo
import cn.dalvotix.inbound.combinedTransport.bean.BoxListReq
import cn.dalvotix.inbound.combinedTransport.bean.BoxListRes
import cn.dalvotix.inbound.combinedTransport.bean.ReceiptReq
import cn.dalvotix.inbound.combinedTransport.view.BoxListView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

/**
 * V is bound to BoxListView, so any subtype of that view can attach to this presenter.
 */
class BoxListPresenter<V : BoxListView> : BasePresenter<V>() {

    /**
     * 获取箱码列表
     */
    fun getBoxList(request: BoxListReq) {
        // Shown before the request is sent; in getBoxList, both a non-OK code and an error then
        // end in a view callback.
        view?.loading()
        // The trailing BoxListRes and ResBaseModel class arguments match the subscriber's type,
        // ResBaseModel<BoxListRes>.
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/boxlist", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<ResBaseModel<BoxListRes>?>() {
                    override fun onNext(t: ResBaseModel<BoxListRes>?) {
                        // Success means the code equals StatusCode.ERRORCODE_OK; a null response
                        // or any other code goes to getListError, so setListInfo only ever
                        // receives a non-null BoxListRes.
                        if (t?.code == StatusCode.ERRORCODE_OK) view?.setListInfo(t?.data!!) else view?.getListError()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Transport or parsing failures take the same path as a non-OK code, so
                        // the view cannot tell these cases apart.
                        view?.getListError()
                    }

                    override fun onComplete() {

                    }

                }, BoxListRes::class.java, ResBaseModel::class.java)
    }

    /**
     * 整单收货
     */
    fun wholeReceipt(request: ReceiptReq) {
        // Unlike getBoxList, this shows no loading state and subscribes to the raw String body
        // instead of a typed model.
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/fullboxreceipt", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(t: String?) {
                        // The body is parsed into an untyped ResBaseModel only to read its code;
                        // any payload is ignored.
                        val response: ResBaseModel<*>? = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        // Only an OK code reaches the view; other codes and errors produce no
                        // callback.
                        if (response?.code == StatusCode.ERRORCODE_OK) {
                            view?.receiptWholeSuccess()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }


                })
    }

    /**
     * 整单收货取消
     */
    fun wholeCancel(request: ReceiptReq) {
        // Same request-and-parse pattern as wholeReceipt, against the cancel endpoint, with
        // receiptCancelSuccess as the only view callback.
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/cancelreceiptrecord", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<String?>() {
                    override fun onNext(t: String?) {
                        val response: ResBaseModel<*>? = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (response?.code == StatusCode.ERRORCODE_OK) {
                            view?.receiptCancelSuccess()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }

                })
    }

    /**
     * 获取单据header数据
     */
    fun getHeaderInfo(request: BoxListReq) {
        HttpManager.post("/api/wms-ibd-hub/boxreceipt/getreceiptheadbyid", RequestBodyWrapper(request))
                .subscribe(object : Subscriber<ResBaseModel<BoxListHeaderInfo>?>() {
                    override fun onNext(t: ResBaseModel<BoxListHeaderInfo>?) {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }

                }, BoxListHeaderInfo::class.java, ResBaseModel::class.java)
    }
}
