/*
 * Sends receipt-handling POST requests to the inbound hub service and reports the results to the
 * attached RecordOrderInputNumberView. Each method builds an ArrayMap of request fields, wraps it
 * in RequestBodyWrapper, posts it through HttpManager and handles the reply in an anonymous
 * Subscriber that calls back into the view. No state is kept between calls; the only shared thing
 * is the view returned by getView(), which is null-checked on every call. Some replies are parsed
 * into a class passed to subscribe, while others arrive as a raw String and are parsed afterwards
 * with HttpResponseParser.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.RecordOrderInputNumberView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel

class RecordGoodsInputNumberPresenter<T> : BasePresenter<RecordOrderInputNumberView>() {
    fun requestHeadInformation(orderId: String?, orderIds: java.util.ArrayList<String>?) {
        getView()?.showLoading()

        var params = ArrayMap<String, Any?>()
        val url: String
        // A null orderIds makes this check false, so it takes the batch endpoint with a null
        // receiptids value. Only an empty list selects the single-receipt endpoint keyed by
        // orderId. For example, [] sends receiptid=orderId, while ["a","b"] sends
        // receiptids=["a","b"].
        if (orderIds?.isEmpty() == true) {
            url = "/api/wms-ibd-hub/receipt/getreceiptheadbyid"
            params["receiptid"] = orderId
        } else {
            url = "/api/wms-ibd-hub/receipt/getreceiptsheadbyids"
            params["receiptids"] = orderIds
        }

        val body = RequestBodyWrapper(params)
        HttpManager.post(url, body).subscribe(
                object : Subscriber<HeadByIdResopnse>() {
                    override fun onComplete() {

                    }

                    override fun onNext(model: HeadByIdResopnse?) {
                        if (model != null) {
                            // Loading is closed only after the header data has been handed to the
                            // view.
                            getView()?.showHeadData(model)
                            getView()?.closeLoading()
                        } else {
                            // The view is expected to be a Context here so that it can supply the
                            // localized default error message.
                            val string = (getView() as Context).getString(R.string.default_error_msg)
                            // A null model goes through the same onError path as a network
                            // failure, so the screen is closed in both cases.
                            onError(Throwable(string), null)
                        }
                    }

                    // Any failure to load the header closes the loading indicator and finishes the
                    // activity, because the screen cannot work without header data.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.closeLoading()
                        getView()?.finishActivity()
                    }


                }, HeadByIdResopnse::class.java)
    }


    /**
     * Uses setLoading/setError instead of showLoading/closeLoading. starttime is sent only when it
     * is non-null, and lotspec only when it is non-empty, so the server never receives those keys
     * as blank values.
     */
    fun requestVerifyContainer(receiptdetailid: String?, lpnid: String?, receiptNum: String?, mStartDate: String?, lotSpec: String) {
        getView()?.setLoading()

        var params = ArrayMap<String, Any?>()
        if (mStartDate != null)
            params.put("starttime", mStartDate)

        params.put("receiptdetailid", receiptdetailid)
        params.put("lpnid", lpnid)
        params.put("receiptnum", receiptNum)
        if (!TextUtils.isEmpty(lotSpec))
            params.put("lotspec", lotSpec)

        val wrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/padreceipt", wrapper).subscribe(object : Subscriber<SimpleResultModel>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.setError()
                YHLog.d(t?.message)
            }

            override fun onComplete() {

            }

            // A successful call with no parsed body counts as an error, and only a non-null result
            // reaches onVerifyComplete.
            override fun onNext(t: SimpleResultModel?) {
                if (t == null) {
                    getView()?.setError()
                } else {
                    getView()?.onVerifyComplete()
                }
            }

        }, SimpleResultModel::class.java)

    }

    /**
     * Takes the same fields as requestVerifyContainer, adds receiptids when the list is non-empty,
     * and calls an endpoint that also seals the plate. The reply is a ContainerReceiptPrintModel,
     * which is handed to onReceiptComplete.
     */
    fun requestSealingPlate(receiptdetailid: String?, lpnid: String?, receiptNum: String?, mStartData: String?, lotSpec: String, ids: java.util.ArrayList<String>?) {
        getView()?.setLoading()

        var params = ArrayMap<String, Any?>()
        if (mStartData != null)
            params.put("starttime", mStartData)
        if (ids != null && !ids.isEmpty())
            params.put("receiptids", ids)
        params.put("receiptdetailid", receiptdetailid)
        params.put("lpnid", lpnid)
        params.put("receiptnum", receiptNum)
        if (!TextUtils.isEmpty(lotSpec))
            params.put("lotspec", lotSpec)

        val wrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdareceiptandsealingplate", wrapper).subscribe(object : Subscriber<ContainerReceiptPrintModel>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.setError()
                YHLog.d(t?.message)
            }

            override fun onComplete() {

            }

            override fun onNext(t: ContainerReceiptPrintModel?) {
                if (t == null) {
                    getView()?.setError()
                } else {
                    getView()?.onReceiptComplete(t)
                }

            }

        }, ContainerReceiptPrintModel::class.java)
    }


    fun requestGoodsModel(orderId: String?, mSkuCode: String?, lpnId: String?, ids: java.util.ArrayList<String>?,detailId:String) {
        var params = ArrayMap<String, Any?>()
        params.put("skucode", mSkuCode)
        params.put("lpnid", lpnId)
        // With an empty list the request is keyed by the single orderId, and with a non-empty list
        // it uses receiptids. A null list still adds the receiptids key, but with a null value.
        if (ids != null) {
            if (ids.isEmpty())
                params.put("receiptid", orderId)
            else
                params.put("receiptids", ids)
        } else {
            params.put("receiptids", ids)
        }

        // receiptdetailid is optional and is omitted when detailId is empty.
        if (!TextUtils.isEmpty(detailId))
            params.put("receiptdetailid", detailId)

        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdachecksku", body).subscribe(
                object : Subscriber<CheckGoodsModelResponse>() {
                    override fun onComplete() {

                    }

                    override fun onNext(model: CheckGoodsModelResponse?) {
                        if (model != null) {
                            // This request shows no loading indicator, so there is nothing to
                            // close on success.
                            getView()?.onGoodsRequestComplete(model)
                        } else {
                            val string = (getView() as Context).getString(R.string.default_error_msg)
                            onError(Throwable(string), null)
                        }
                    }

                    // A failed or empty SKU check finishes the activity.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.finishActivity()
                    }


                }, CheckGoodsModelResponse::class.java)

    }

    fun requestCloseBoard(receiptId: String?, lpnId: String?) {
        getView()?.showLoading()

        var params = ArrayMap<String, Any?>()
        params.put("receiptid", receiptId)
        params.put("lpnid", lpnId)

        val body = RequestBodyWrapper(params)
        // No response class is passed, so onNext receives the raw body as a String.
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/sealingplate", body).subscribe(
                object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: String?) {
                        getView()?.closeLoading()

                        // closeLoading has already run, so the indicator is hidden whatever the
                        // parse result. onCloseBoardComplete fires only when the parsed code
                        // equals StatusCode.ERRORCODE_OK. Any other code, or a body that does not
                        // parse, leaves the view unchanged apart from the closed indicator.
                        val baseModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (baseModel != null && baseModel.code == StatusCode.ERRORCODE_OK) {
                            getView()?.onCloseBoardComplete()
                        }
                    }


                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.closeLoading()
                    }


                })
    }

    fun requestAutoCreateLpn(mReceiptNo: String?, ids: java.util.ArrayList<String>?) {
        var params = ArrayMap<String, Any?>()
        // A non-empty ids list takes precedence. A null or empty list falls back to keying the
        // request by receipt number.
        if (ids != null && !ids.isEmpty())
            params.put("receiptids", ids)
        else
            params.put("receiptno", mReceiptNo)

        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn", body).subscribe(
                object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(t: String?) {
                        // The parsed model can be null, and it is still passed on together with
                        // the original ids so the view decides how to proceed.
                        val model: ScanBoardResponse? = HttpResponseParser.toJsonDataModel(t, ScanBoardResponse::class.java)
                        getView()?.enterNextActivity(model, ids)
                    }

                    // Failures are only logged here, and the view is not told about them.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                    }
                }
        )
    }

    /**
     * Sends the receipt number and LPN code without notifying the view. The reply body is ignored,
     * and errors are only logged.
     */
    fun releaseLpnNo(mReceiptNo: String, lpnCode: String) {
        var params = ArrayMap<String, Any?>()
        params.put("receiptno", mReceiptNo)
        params.put("lpncode", lpnCode)
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdachecklpnorclose", body).subscribe(
                object : Subscriber<String>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                    }

                    override fun onNext(t: String?) {

                    }

                    override fun onComplete() {

                    }

                }
        )
    }
}
