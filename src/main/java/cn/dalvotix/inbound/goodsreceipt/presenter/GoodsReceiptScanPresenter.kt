/*
 * Sends three POST requests to the inbound receipt endpoints and passes their results to the
 * attached GoodsReceiptScanView. The header request is framed by showLoading and closeLoading, and
 * any failure ends the screen through finishActivity. The two SKU checks are framed by setLoading,
 * then either setComplete plus onVerifyComplete or setError. A response with a null body is turned
 * into an error carrying the default error string, so it takes the same onError path as a network
 * failure. Each body is an ArrayMap wrapped in RequestBodyWrapper, and optional keys are left out
 * when null, except receiptids in verifyGoodsAttributes.
 */
package cn.dalvotix.inbound.goodsreceipt.presenter

import android.content.Context
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.goodsreceipt.view.GoodsReceiptScanView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class GoodsReceiptScanPresenter<T> : BasePresenter<GoodsReceiptScanView>() {
    /**
     * 获取外部传递回来单据详情头部信息
     */
    fun requestHeadInformation(orderIds: ArrayList<String>?, receiptbusinesstype: Int?,fromvirtualwhno:String?) {
        // Every outcome closes this loading state: the success branch closes it directly, and both
        // the failure and the null-body branches close it in onError.
        getView()?.showLoading()
        val map = ArrayMap<String, Any>()
        // A null or empty id list leaves "receiptids" out of the body entirely. For example, an
        // empty ArrayList adds no key rather than an empty array.
        orderIds?.takeIf {it.isNotEmpty()}?.let {
            map["receiptids"] = it
        }
        // Null type and warehouse number are omitted from the body in the same way.
        receiptbusinesstype?.let {
            map["receiptbusinesstype"] = it
        }
        fromvirtualwhno?.let {
            map["fromvirtualwhno"] = it
        }
        val body = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptsheadbyids", body)
                .subscribe(object : Subscriber<HeadByIdResopnse>() {
                    override fun onComplete() {

                    }

                    // A header failure is terminal. After logging, loading is closed and the
                    // activity is finished, so scanning never proceeds without header data.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.closeLoading()
                        getView()?.finishActivity()
                    }

                    // A null model is converted into onError with the localized default message,
                    // so an empty response also finishes the activity.
                    override fun onNext(model: HeadByIdResopnse?) {
                        model?.run {
                            getView()?.showHeadData(this)
                            getView()?.closeLoading()
                            // The trailing Unit makes the run block non-null. Without it, a
                            // detached view would make getView()?.closeLoading() yield null, and
                            // the elvis fallback would fire even on success.
                            Unit
                        } ?: (getView() as Context).getString(R.string.default_error_msg).run {
                            onError(Throwable(this), null)
                        }
                    }
                }, HeadByIdResopnse::class.java)
    }

    /**
     * 普通单据扫商品码接口调用
     */
    fun verifyGoodsAttributes(mGoodsNo: String, receiptids: java.util.ArrayList<String>?) {
        getView()?.setLoading()
        val map = ArrayMap<String, Any?>()
        map["skucode"] = mGoodsNo
        // Unlike the other two requests, receiptids is stored even when null, which the map's Any?
        // value type allows.
        map["receiptids"] = receiptids
        val body = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdareceiptschecksku", body)
                .subscribe(object : Subscriber<CheckGoodsModelResponse>() {
                    override fun onComplete() {

                    }

                    // A failed SKU check only marks the input as errored, so the screen stays open
                    // for another scan.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.setError()
                    }

                    // A null body reaches setError through onError, the same as a transport
                    // failure.
                    override fun onNext(model: CheckGoodsModelResponse?) {
                        model?.run {
                            getView()?.setComplete()
                            getView()?.onVerifyComplete(this)
                            Unit
                        } ?: (getView() as Context).getString(R.string.default_error_msg).run {
                            onError(Throwable(this), null)
                        }
                    }
                }, CheckGoodsModelResponse::class.java)
    }

    /**
     * 合并单据扫商品码接口调用
     */
    fun verifyMergeGoodsAttributes(mGoodsNo: String, receiptbusinesstype: Int?,fromvirtualwhno:String?) {
        // The merge check sends no receipt ids, only the SKU code plus the optional business type
        // and warehouse number.
        getView()?.setLoading()
        val map = ArrayMap<String, Any>()
        map["skucode"] = mGoodsNo
        receiptbusinesstype?.let {
            map["receiptbusinesstype"] = it
        }
        fromvirtualwhno?.let {
            map["fromvirtualwhno"] = it
        }
        val body = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdacheckmergesku", body)
                .subscribe(object : Subscriber<CheckGoodsModelResponse>() {
                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(t?.message)
                        getView()?.setError()
                    }

                    override fun onNext(model: CheckGoodsModelResponse?) {
                        model?.run {
                            getView()?.setComplete()
                            getView()?.onVerifyComplete(this)
                            Unit
                        } ?: (getView() as Context).getString(R.string.default_error_msg).run {
                            onError(Throwable(this), null)
                        }
                    }
                }, CheckGoodsModelResponse::class.java)
    }
}
