/*
 * Sends the two POST requests of the merge-box flow and reports each outcome to the attached
 * CheckContainerView through paired loading, success and error callbacks. checkContainer posts the
 * scanned container request and receives a typed ResBaseModel<ContainerResModel>. mergeBox posts
 * the merge request, receives the raw response string, parses it itself and checks only the status
 * code. Each method calls the view's loading callback before posting. After that, the subscriber
 * ends the request with a success or an error callback. The view is read through a nullable
 * reference, so a detached view receives none of these calls.
 */
package cn.dalvotix.outbound.mergeBox.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.mergeBox.model.ContainerReqModel
import cn.dalvotix.outbound.mergeBox.model.ContainerResModel
import cn.dalvotix.outbound.mergeBox.model.MergeBoxReqModel
import cn.dalvotix.outbound.mergeBox.view.CheckContainerView

/**
 * 合并容器Presenter.
 */
class CheckContainerPresenter<T> : BasePresenter<CheckContainerView>() {


    /**
     * 校验容器.
     *
     * @param reqModel 包含了扫码后的[ContainerReqModel.sourcelpnno] 作为参数.
     */
    fun checkContainer(reqModel: ContainerReqModel) {
        view?.checkContainerLoading()
        val body = RequestBodyWrapper(reqModel)
        HttpManager.post("/api/wms-obd-hub/join/lpn/checkpurposelpn", body)
            .subscribe(
                object : Subscriber<ResBaseModel<ContainerResModel>>() {

                    override fun onComplete() {}

                    override fun onNext(response: ResBaseModel<ContainerResModel>?) {
                        // Success needs both the OK status code and non-null data, and this is
                        // what makes the !! on the next line hold. An OK response with null data
                        // is reported as an error.
                        if (response?.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            view?.checkContainerSuccess(response.data!!)
                        } else {
                            view?.checkContainerError()
                        }
                    }

                    // Transport failures take the same path as a non-OK code, so the view cannot
                    // tell them apart. The Throwable and errModel are not used.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.checkContainerError()
                    }
                }, ContainerResModel::class.java, ResBaseModel::class.java
            )
    }

    /**
     * 执行并板.
     *
     * @param reqModel 请求 body .
     */
    fun mergeBox(reqModel: MergeBoxReqModel) {
        view?.mergeBoxLoading()
        val body = RequestBodyWrapper(reqModel)
        // Unlike checkContainer, this subscriber receives the body as a plain string and no model
        // classes are passed, so the response is parsed by hand in onNext.
        HttpManager.post("/api/wms-obd-hub/join/lpn/jointopurposelpn", body)
            .subscribe(object : Subscriber<String?>() {

                override fun onComplete() {}

                override fun onNext(json: String?) {
                    // Only the code of the parsed model is checked and its data is ignored. A null
                    // model is treated as an error.
                    val dataModel = HttpResponseParser.toJsonDataModel(json, ResBaseModel::class.java)
                    if (dataModel != null && dataModel.code == StatusCode.ERRORCODE_OK) {
                        view?.mergeBoxSuccess()
                    } else {
                        view?.mergeBoxError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.mergeBoxError()
                }

            })

    }
}
