/*
 * Marks a task group as finished by posting its id to the scandeliveryhub endpoint. Only success
 * or failure is passed to PickCompleteView; the response body and the error details are both
 * discarded.
 */
package cn.dalvotix.outbound.pickGoods.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.pickGoods.view.PickCompleteView

/**
 * description ： 拣货完成
 */
class PickCompletePresenter<V : PickCompleteView> : BasePresenter<V>() {
    fun finishTaskGroup(id: String) {
        val params = ArrayMap<String, Any>()
        // toLong throws NumberFormatException for a non-numeric id before any request is sent; for
        // example, "42" is sent as 42.
        params["taskgroupid"] = id.toLong()
        val request = RequestBodyWrapper<Map<String, Any>>(params)
        // No loading state is shown here, unlike the other presenters.
        HttpManager.post("/api/wms-obd-hub/picking/scandeliveryhub", request)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        view?.finishSuccess()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.finishError()
                    }

                    override fun onComplete() {

                    }
                })
    }
}
