/*
 * Drives the screen that carries out one transcode order: it loads the order detail, looks up the
 * out and in SKUs, updates their quantities and executes the transcode. Every request is keyed by
 * the transcode id that the view returns at call time. isOut selects whether the out side or the
 * in side of the order is handled. SKU lookup and quantity update check the view's input first and
 * stop after a toast when it is empty. They report progress through numeric state codes passed to
 * setSkuState and setCountState, not through the shared loading indicator.
 */
package cn.dalvotix.product.transcode.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.bean.SkuInfo
import cn.dalvotix.product.transcode.bean.TransCodeOrderDetail
import cn.dalvotix.product.transcode.view.TransCodeExecuteView

class TransCodeExecutePresenter<V : TransCodeExecuteView> : BasePresenter<V>() {

    /**
     * 获取转码单详情
     */
    fun getOrderDetail() {
        val map = ArrayMap<String, Any?>()
        map["transcodeid"] = view?.getTransCodeId()
        val requestBody = RequestBodyWrapper(map)
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/transcodedetail/gettranscodedetail", requestBody)
                .subscribe(object : Subscriber<ResBaseModel<TransCodeOrderDetail>>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onNext(model: ResBaseModel<TransCodeOrderDetail>?) {
                        view?.showLoading(false)
                        // A response whose data is null only hides the loading indicator, and
                        // setDetail is not called.
                        model?.data?.let {
                            view?.setDetail(it)
                        }
                    }

                    override fun onComplete() {
                    }
                }, TransCodeOrderDetail::class.java, ResBaseModel::class.java)
    }

    /**
     * 获取SKU信息
     */
    fun getSkuInfo(isOut: Boolean) {
        // An empty SKU code stops here before any state change or request, and getSkuRequestParam
        // has already shown the toast.
        val requestBody = getSkuRequestParam(isOut) ?: return
        view?.setSkuState(2, isOut)
        HttpManager.post("/api/wms-inv-center/transcodedetail/getskuinfo", requestBody)
                .subscribe(object : Subscriber<ResBaseModel<SkuInfo>>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Only states 2 and 4 are set in this method, and success is reported
                        // through setSkuInfo instead of a state code.
                        view?.setSkuState(4, isOut)
                    }

                    override fun onNext(model: ResBaseModel<SkuInfo>?) {
                        model?.data?.let {
                            view?.setSkuInfo(isOut, it)
                        }

                    }

                    override fun onComplete() {
                    }
                }, SkuInfo::class.java, ResBaseModel::class.java)
    }

    private fun getSkuRequestParam(isOut: Boolean): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(view?.getSkuCode(isOut))) {
            UiUtil.showToast(R.string.trans_code_input_sku)
            return null
        }
        val map = ArrayMap<String, Any?>()
        map["transcodeid"] = view?.getTransCodeId()
        if (isOut) {
            map["outskucode"] = view?.getSkuCode(true)
        } else {
            map["inskucode"] = view?.getSkuCode(false)
        }
        // The workshop keys depend on whether an in-workshop code is present, not on the market
        // type. With workshop A and in-workshop B, the map gets outworkshopcode A and
        // inworkshopcode B. With no in-workshop code it gets workshopcode A, which is sent even
        // when empty.
        if (!TextUtils.isEmpty(view?.getInWorkShopCode())) {
            map["outworkshopcode"] = view?.getWorkShopCode()
            map["inworkshopcode"] = view?.getInWorkShopCode()
        } else {
            map["workshopcode"] = view?.getWorkShopCode()
        }
        return RequestBodyWrapper(map)
    }

    /**
     * 修改SKU数量
     */
    fun updateSkuCount(isOut: Boolean) {
        val requestBody = getUpdateParams(isOut) ?: return
        view?.setCountState(2, isOut)
        HttpManager.post("/api/wms-inv-center/transcodedetail/updateskuquantity", requestBody)
                .subscribe(object : Subscriber<BaseDataModel>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setCountState(12, isOut)
                    }

                    override fun onNext(model: BaseDataModel?) {
                        // Called for any onNext, including a null model, unlike executeTransCode,
                        // which checks for null first.
                        view?.updateCountSuccess(isOut)
                    }

                    override fun onComplete() {
                    }
                }, BaseDataModel::class.java)
    }

    private fun getUpdateParams(isOut: Boolean): RequestBodyWrapper<*>? {
        // The count is checked only for being empty and is sent as the string the view returns,
        // under outnum or innum.
        if (TextUtils.isEmpty(view?.getSkuCount(isOut))) {
            UiUtil.showToast(R.string.trans_code_input_count)
            return null
        }
        val map = ArrayMap<String, Any?>()
        map["transcodeid"] = view?.getTransCodeId()
        if (isOut) {
            map["outnum"] = view?.getSkuCount(true)
        } else {
            map["innum"] = view?.getSkuCount(false)
        }
        return RequestBodyWrapper(map)
    }

    /**
     * 执行转码
     */
    fun executeTransCode() {
        // Execution sends only the transcode id, and SKU codes and quantities are not part of this
        // request. The button is re-enabled only on error.
        view?.setBtnClickable(false)
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/transcodedetail/executetranscode", getExecuteParams())
                .subscribe(object : Subscriber<BaseDataModel>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        view?.setBtnClickable(true)
                    }

                    override fun onNext(model: BaseDataModel?) {
                        view?.showLoading(false)
                        if (model != null) {
                            view?.executeSuccess()
                        }
                    }

                    override fun onComplete() {
                    }
                }, BaseDataModel::class.java)
    }

    private fun getExecuteParams(): RequestBodyWrapper<*> {
        val map = ArrayMap<String, Any?>()
        map["transcodeid"] = view?.getTransCodeId()
        return RequestBodyWrapper(map)
    }
}
