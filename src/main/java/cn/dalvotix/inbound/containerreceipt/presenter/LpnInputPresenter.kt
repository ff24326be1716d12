/*
 * Sends three container receipt requests to the hub and passes each result to an LpnInputView:
 * loading the receipt head, checking a scanned LPN code, and checking a SKU against an LPN. Each
 * method fills an ArrayMap body keyed by a single receipt id or code, or by the id list when
 * several receipts are selected, then wraps it in RequestBodyWrapper and posts it through
 * HttpManager. A null response body is sent on to the subscriber's own onError with the default
 * error string, so both kinds of failure end in one handler. A failed head or SKU request finishes
 * the activity, while a failed LPN check only puts the view into its error state.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import android.content.Context
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.LpnInputView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class LpnInputPresenter<T> : BasePresenter<LpnInputView>() {

    /**
     * Picks the single-receipt endpoint when orderId is non-empty. For example, "R1" sends
     * {receiptid: "R1"}, while null or "" falls to the multi-select endpoint with orderIds, which
     * may itself be null.
     */
    fun requestHeadInformation(orderId: String?, orderIds: ArrayList<String>?) {
        getView()?.showLoading()
        val map = ArrayMap<String, Any?>()
        val url = when {
            orderId.isNullOrEmpty().not() -> {
                map["receiptid"] = orderId
                "/api/wms-ibd-hub/receipt/getreceiptheadbyid"
            }
            else -> {
                //多选
                map["receiptids"] = orderIds
                "/api/wms-ibd-hub/receipt/getreceiptsheadbyids"
            }

        }

        val body = RequestBodyWrapper(map)

        // Loading stays visible until onNext delivers the head or onError closes it.
        HttpManager.post(url, body)
                .subscribe(object : Subscriber<HeadByIdResopnse>() {
                    override fun onNext(model: HeadByIdResopnse?) {
                        if (null != model) {
                            getView()?.showHeadData(model)
                            getView()?.closeLoading()
                        } else {
                            // The view must be a Context for this string lookup. The null case
                            // then takes the same path as a network failure.
                            onError(Throwable((getView() as Context).getString(R.string.default_error_msg)), null)//对象加载异常
                        }
                    }

                    // Any failure, including a null body, hides loading and finishes the activity.
                    // The message is only logged.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.closeLoading()
                        getView()?.finishActivity()
                    }

                    override fun onComplete() {

                    }
                }, HeadByIdResopnse::class.java)
    }

    /**
     * 校验container code
     */
    fun verifyBoardInput(input: String, receiptCode: String?, ids: ArrayList<String>?) {
        // Reports progress through setLoading, setComplete and setError instead of the showLoading
        // and closeLoading pair used for the head request.
        getView()?.setLoading()
        val map = ArrayMap<String, Any?>()

        // A non-empty ids list takes precedence. When ids is null or empty, receiptcode is sent
        // even if it is null, and lpncode is always added.
        if (ids != null && ids.isNotEmpty()) {
            //多选
            map["receiptids"] = ids
        } else {
            map["receiptcode"] = receiptCode
        }
        map["lpncode"] = input
        val body = RequestBodyWrapper(map)

        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/padchecklpn", body)
                .subscribe(object : Subscriber<ScanBoardResponse>() {
                    override fun onNext(model: ScanBoardResponse?) {
                        if (null != model) {
                            // The view is marked complete before it receives the model.
                            getView()?.setComplete()
                            getView()?.onVerifyComplete(model)
                        } else {
                            onError(Throwable((getView() as Context).getString(R.string.default_error_msg)), null)//对象加载异常
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        // No activity finish here: a failed check leaves the screen open in its
                        // error state.
                        getView()?.setError()
                    }

                    override fun onComplete() {

                    }
                }, ScanBoardResponse::class.java)
    }

    /**
     * 校验商品数据
     */
    fun requestGoodsModel(orderId: String?, mSkuCode: String?, lpnId: String?, detailId: String, orderIds: ArrayList<String>?) {
        // This request shows no loading indicator, so neither outcome has one to close.
        val map = ArrayMap<String, Any?>()
        map["skucode"] = mSkuCode
        map["lpnid"] = lpnId
        // orderId is sent when orderIds is null or an empty list; otherwise receiptids is
        // sent.
        if (orderIds != null) {
            if (orderIds.isEmpty()) {
                map["receiptid"] = orderId
            } else {
                map["receiptids"] = orderIds
            }
        } else {
            map["receiptid"] = orderId
        }


        // detailId is non-null, and the key is added only when it is non-empty. For example, ""
        // leaves receiptdetailid out of the body.
        if (detailId.isNotEmpty()) {
            map["receiptdetailid"] = detailId
        }
        val body = RequestBodyWrapper(map)

        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdachecksku", body)
                .subscribe(object : Subscriber<CheckGoodsModelResponse>() {
                    override fun onNext(model: CheckGoodsModelResponse?) {
                        if (null != model) {
                            getView()?.onGoodsRequestComplete(model)
                        } else {
                            onError(Throwable((getView() as Context).getString(R.string.default_error_msg)), null)//对象加载异常
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        // Any failure, including a null body, finishes the activity.
                        getView()?.finishActivity()
                    }

                    override fun onComplete() {

                    }
                }, CheckGoodsModelResponse::class.java)
    }
}
