/*
 * Drives QC execution: look up a scanned container, check a scanned product against it, confirm
 * the entered count, then submit the finished count. Each network method rejects empty input with
 * a toast before any request is made. It then posts an ArrayMap body through HttpManager and sends
 * a non-null data object to a success callback; anything else, errors included, goes to the
 * matching error callback. The container number given to checkContainer is expected again as
 * externalNo in checkSkuCode and execute. The presenter does not store it, so the caller has to
 * keep it.
 */
package cn.dalvotix.inwarehouse.qc.presenter

import android.text.TextUtils
import android.widget.EditText

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.model.QCTaskResponse
import cn.dalvotix.inwarehouse.qc.model.QcFinishModel
import cn.dalvotix.inwarehouse.qc.model.QcProductModel
import cn.dalvotix.inwarehouse.qc.view.QcExecuteView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil

class QcExecutePresenter<V : QcExecuteView> : BasePresenter<V>() {

    /**
     * Posts the scanned number as externno to showqcsurvey, so an empty string never reaches the
     * server. The request and the view callbacks match QcScanContainerPresenter.checkContainer.
     */
    fun checkContainer(no: String) {
        if (TextUtils.isEmpty(no)) {
            UiUtil.showToast(R.string.qc_please_scan_container_code)
            return
        }

        view?.checkContainerLoading()

        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["externno"] = no
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/showqcsurvey", body)
            .subscribe(object : Subscriber<ResBaseModel<QCTaskResponse?>?>() {
                override fun onNext(response: ResBaseModel<QCTaskResponse?>?) {
                    if (response?.data != null) {
                        view?.checkContainerSuccess(response.data!!)
                    }else{
                        view?.checkContainerError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.checkContainerError()
                }

                override fun onComplete() {

                }
            }, QCTaskResponse::class.java, ResBaseModel::class.java)
    }

    /**
     * Sends both the container number and the scanned code, the code under skuorbarcode. Only the
     * code is checked for emptiness, so an empty externalNo is still posted.
     */
    fun checkSkuCode(externalNo: String, code: String){
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(R.string.please_scan_product)
            return
        }

        // The loading callback is separate from checkContainerLoading, so the view can show
        // progress for the product check on its own.
        view?.validProductLoading()

        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["externno"] = externalNo
        params["skuorbarcode"] = code
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/getandcheckskuorbarcodebeforefinish", body)
            .subscribe(object : Subscriber<ResBaseModel<QcProductModel?>?>() {
                override fun onNext(response: ResBaseModel<QcProductModel?>?) {
                    if (response?.data != null) {
                        view?.validProductSuccess(response.data!!)
                    }else{
                        view?.validProductError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.validProductError()
                }

                override fun onComplete() {

                }
            }, QcProductModel::class.java, ResBaseModel::class.java)
    }

    /**
     * Makes no request. An empty count only shows a toast; otherwise the field gives up focus and
     * the keyboard is closed 200 ms later.
     */
    fun checkQcCount(count: String, editView: EditText) {
        if (TextUtils.isEmpty(count)) {
            UiUtil.showToast(R.string.qc_execute_count_edit)
            return
        }

        editView.clearFocus()
        // hide the keyboard once focus has been released
        editView.postDelayed({
            UiUtil.closeKeyBroad(editView)
        }, 200)
    }

    /**
     * Submits the final count. qty passes through NumberUtils.formatInputNumber before it is sent
     * as qcfinishqty, while barCode is sent as given under skuorbarcode. Unlike the other network
     * methods, it calls no loading callback on the view first.
     */
    fun execute(externalNo: String, qty: String, barCode: String) {
        if (TextUtils.isEmpty(qty)) {
            UiUtil.showToast(R.string.qc_execute_count_edit)
            return
        }

        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["externno"] = externalNo
        params["qcfinishqty"] = NumberUtils.formatInputNumber(qty)
        params["skuorbarcode"] = barCode
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/finishqc", body)
            .subscribe(object : Subscriber<ResBaseModel<QcFinishModel?>?>() {
                override fun onNext(response: ResBaseModel<QcFinishModel?>?) {
                    // Any non-null data object counts as success. The presenter reads none of its
                    // fields and leaves the meaning of the result to finishTaskSuccess.
                    if (response?.data != null) {
                        view?.finishTaskSuccess(response.data!!)
                    }else{
                        view?.finishTaskError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.finishTaskError()
                }

                override fun onComplete() {

                }
            }, QcFinishModel::class.java, ResBaseModel::class.java)

    }
}
