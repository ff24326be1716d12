/*
 * Checks a scanned container number against the showqcsurvey endpoint and reports the returned
 * task details, or a failure, to the scan view.
 */
package cn.dalvotix.inwarehouse.qc.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.model.QCTaskResponse
import cn.dalvotix.inwarehouse.qc.view.QcScanContainerView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

class QcScanContainerPresenter<V : QcScanContainerView> : BasePresenter<V>() {

    /**
     * An empty number stops with a toast, before any request and without the loading callback.
     * Otherwise checkContainerLoading runs before the post, and a reply with a null data object
     * goes to checkContainerError, just as a network error does.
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
                    // The request and callbacks match QcExecutePresenter.checkContainer, so the
                    // view gets the same QCTaskResponse shape from either presenter.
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
}
