/*
 * Transfers a scanned carton, identified by its external number, within a warehouse's delivery
 * hub, without a load number. Progress is reported through the view's numeric input state: 2 while
 * the request runs, 3 when a parsed response arrives, and 4 on a null body or a failed request. In
 * the normal case the response is also handed to onTaskComplete.
 */
package cn.dalvotix.outbound.allot.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.allot.bean.TransferCartonReq
import cn.dalvotix.outbound.allot.view.AllocateStepTwoView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

class AllocateStepTwoPresenter<T> : BasePresenter<AllocateStepTwoView>() {
    fun requestTransferCarton(warehouseId: String, deliveryHubNo: String, externno: String) {
        // 2: loading
        view?.setInputViewState(2)
        // Only warehouse, hub and external number are filled; loadno is not set here, unlike in
        // the step-three transfer.
        val transferCartonReq = TransferCartonReq()
        transferCartonReq.warehouseid = warehouseId
        transferCartonReq.deliveryhubno = deliveryHubNo
        transferCartonReq.externno = externno
        val body = RequestBodyWrapper(transferCartonReq)
        HttpManager.post("/api/wms-obd-hub/transfer/transfercarton",
        body).subscribe(object : Subscriber<TransferCheckDeliverHubRes>() {
            override fun onComplete() {
            }

            override fun onNext(t: TransferCheckDeliverHubRes?) {
                // A null parsed body is reported with the same error state as a network failure,
                // and onTaskComplete is skipped.
                if (t == null) {
                    // 4: error
                    view?.setInputViewState(4)
                    return
                }
                // 3: normal
                view?.setInputViewState(3)
                view?.onTaskComplete(t)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i("API_TRANSFER_TRANSFERCARTON error msg${t?.message}")
                view?.setInputViewState(4)
            }
        }, TransferCheckDeliverHubRes::class.java)
    }
}
