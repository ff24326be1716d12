/*
 * Validates a delivery hub for a warehouse against the transfer check endpoint and shows the
 * outcome through the view's numeric input state. The view is set to loading before the post. When
 * a parsed response arrives, the view goes to normal and receives it through onTaskComplete; a
 * null body or a failed request sets the error state instead.
 */
package cn.dalvotix.outbound.allot.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.allot.view.AllocateStepOneView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

class AllocateStepOnePresenter<T> : BasePresenter<AllocateStepOneView>() {

    lateinit var checkDeliverHubRes: TransferCheckDeliverHubRes

    fun requestCheckDeliverHub(warehouseId: String, deliveryHubNo: String) {
        // 2: loading
        view?.setInputViewState(2)
        val params = mapOf("warehouseid" to warehouseId, "deliveryhubno" to deliveryHubNo)
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-obd-hub/transfer/checkdeliverhub", body).subscribe(object : Subscriber<TransferCheckDeliverHubRes>() {
            override fun onComplete() {
            }

            override fun onNext(t: TransferCheckDeliverHubRes?) {
                // A null parsed body counts as a failure, so onTaskComplete is only reached with a
                // real response object.
                if (t == null) {
                    // 4: error
                    view?.setInputViewState(4)
                    return
                }
                // 3: normal
                view?.setInputViewState(3)
                view?.onTaskComplete(t)
            }

            // Failures log only the throwable's message and set the error state; errModel is not
            // read.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i("API_CHECK_DELIVER_HUB error msg${t?.message}")
                view?.setInputViewState(4)
            }
        }, TransferCheckDeliverHubRes::class.java)
    }

}
