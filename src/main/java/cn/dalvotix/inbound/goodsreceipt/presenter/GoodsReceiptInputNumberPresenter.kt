/*
 * Drives the goods-receipt quantity entry screen through four server calls: loading receipt
 * headers, checking a scanned SKU, and saving a received quantity either against one receipt
 * detail or as a merged receipt. Each method puts the given parameters into an ArrayMap, skipping
 * most optional ones when they are empty, then wraps the map in RequestBodyWrapper, posts it and
 * reports the result to the view. A non-empty fromvirtualwhno switches header loading and SKU
 * checking to merged mode. A null parsed response is sent into the same subscriber's onError, with
 * a message taken from the view cast to Context, so the view must be a non-null Context.
 */
package cn.dalvotix.inbound.goodsreceipt.presenter

import android.content.Context
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.goodsreceipt.view.GoodsReceiptInputNumberView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class GoodsReceiptInputNumberPresenter<T> : BasePresenter<GoodsReceiptInputNumberView>() {
    /**
     * 获取收货单头的信息
     */
    fun requestHeadInformation(orderIds: ArrayList<String>?, receiptbusinesstype: Int?, fromvirtualwhno: String?) {
        view?.showLoading()
        val params = ArrayMap<String, Any?>()
        //有fromvirtualwhno时按其查询，否则按receiptids查询
        if (!fromvirtualwhno.isNullOrEmpty()) {
            params["fromvirtualwhno"] = fromvirtualwhno
        } else if (!orderIds.isNullOrEmpty()) {
            // With neither fromvirtualwhno nor ids, no selector is sent at all, only the optional
            // business type.
            params["receiptids"] = orderIds
        }
        if (receiptbusinesstype != null) {
            params["receiptbusinesstype"] = receiptbusinesstype
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptsheadbyids", body)
                .subscribe(object : Subscriber<HeadByIdResopnse>() {
                    override fun onNext(model: HeadByIdResopnse?) {
                        if (model != null) {
                            view?.showHeadData(model)
                            view?.closeLoading()
                        } else {
                            // A null body is turned into an error so it takes the same
                            // close-and-finish path; the cast throws if the view is null or not a
                            // Context.
                            onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        view?.closeLoading()
                        // Any failure, including a null response, closes loading and finishes the
                        // activity instead of leaving the screen without header data.
                        view?.finishActivity()
                    }

                    override fun onComplete() {
                    }
                }, HeadByIdResopnse::class.java)
    }

    /**
     * 保存录入的数据
     */
    fun requestVerifyContainer(receiptdetailId: String?, receiptNum: String?, mStartData: String?, tips: String, lotSpec: String) {
        view?.setLoading()
        val params = ArrayMap<String, Any?>()
        // starttime, comments and lotspec are left out when empty, while receiptdetailid and
        // receiptnum are always put, even when null.
        if (!TextUtils.isEmpty(mStartData)) {
            params["starttime"] = mStartData
        }
        if (!TextUtils.isEmpty(tips)) {
            params["comments"] = tips
        }
        params["receiptdetailid"] = receiptdetailId
        params["receiptnum"] = receiptNum
        if (!TextUtils.isEmpty(lotSpec)) {
            params["lotspec"] = lotSpec
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/fastreceipt/padreceipt", body)
                .subscribe(object : Subscriber<SimpleResultModel>() {
                    override fun onNext(response: SimpleResultModel?) {
                        if (response == null) {
                            onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                        } else {
                            // An OK result calls onTaskComplete and any other server result calls
                            // onVerifyComplete; only null responses and transport errors reach
                            // setError.
                            if (response.isOK()) {
                                view?.onTaskComplete()
                            } else {
                                view?.onVerifyComplete()
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setError()
                        YHLog.d(t?.message)
                    }

                    override fun onComplete() {

                    }

                }, SimpleResultModel::class.java)
    }

    /**
     * 保存录入的数据(收货合箱)
     */
    fun requestMergeVerifyContainer(mGoodsNo: String?, receiptNum: String?, mStartData: String?, tips: String, lotSpec: String, receiptbusinesstype: Int?, fromvirtualwhno: String?) {
        view?.setLoading()
        val params = ArrayMap<String, Any?>()
        // Unlike starttime, comments and lotspec, skucode and fromvirtualwhno are checked only for
        // null, so an empty string is still sent.
        if (mGoodsNo != null) {
            params["skucode"] = mGoodsNo
        }
        if (!TextUtils.isEmpty(mStartData)) {
            params["starttime"] = mStartData
        }
        if (!TextUtils.isEmpty(tips)) {
            params["comments"] = tips
        }
        // receiptnum is always sent, even when null, just as in requestVerifyContainer.
        params["receiptnum"] = receiptNum
        if (receiptbusinesstype != null) {
            params["receiptbusinesstype"] = receiptbusinesstype
        }
        if (fromvirtualwhno != null) {
            params["fromvirtualwhno"] = fromvirtualwhno
        }
        if (!TextUtils.isEmpty(lotSpec)) {
            params["lotspec"] = lotSpec
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-ibd-hub/fastreceipt/padmergereceipt", body)
                .subscribe(object : Subscriber<SimpleResultModel>() {
                    override fun onNext(response: SimpleResultModel?) {
                        if (response == null) {
                            onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                        } else {
                            // The same split applies as in requestVerifyContainer: an OK result
                            // means the task is complete, and any other server result goes to
                            // onVerifyComplete.
                            if (response.isOK()) {
                                view?.onTaskComplete()
                            } else {
                                view?.onVerifyComplete()
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setError()
                        YHLog.d(t?.message)
                    }

                    override fun onComplete() {
                    }
                }, SimpleResultModel::class.java)
    }


    //校验sku
    fun requestGoodsModel(orderId: String?, mGoodsNo: String?, ids: ArrayList<String>, receiptbusinesstype: Int?, fromvirtualwhno: String?) {
        val params = ArrayMap<String, Any?>()
        val url: String
        // A null or empty fromvirtualwhno selects the single-receipt pdachecksku endpoint; any
        // non-empty value selects pdacheckmergesku.
        if (fromvirtualwhno != null && fromvirtualwhno.isNotEmpty()) {
            url = "/api/wms-ibd-hub/commonlyreceipt/pdacheckmergesku" // 合并
        } else {
            url = "/api/wms-ibd-hub/commonlyreceipt/pdachecksku"
        }
        params["skucode"] = mGoodsNo
        // The selector is chosen in priority order: the merged warehouse number, then the ids
        // list, then the single orderId, which is sent even when null. The business type is sent
        // only in merged mode.
        if (fromvirtualwhno != null && fromvirtualwhno.isNotEmpty()) {
            if (receiptbusinesstype != null) {
                params["receiptbusinesstype"] = receiptbusinesstype
            }
            params["fromvirtualwhno"] = fromvirtualwhno
        } else if (!ids.isNullOrEmpty()) {
            params["receiptids"] = ids
        } else {
            params["receiptid"] = orderId
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post(url, body)
                .subscribe(object : Subscriber<CheckGoodsModelResponse>() {
                    override fun onNext(model: CheckGoodsModelResponse?) {
                        if (model != null) {
                            // This method sets no loading state of its own, so the view only
                            // receives the model.
                            view?.onGoodsRequestComplete(model)
                        } else {
                            onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        // A failed SKU check finishes the activity, the same as a failed header
                        // load.
                        view?.finishActivity()
                    }

                    override fun onComplete() {

                    }
                }, CheckGoodsModelResponse::class.java)
    }
}
