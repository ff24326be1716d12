/*
 * Drives the third allocation step as two scans in order: first a load number is checked, then a
 * parcel carton is transferred onto that load. requestCheckLoad marks the load field as loading,
 * and on success completes it and switches the parcel field to input. requestTransferCarton then
 * posts warehouse, hub, external number and load number, and either completes the parcel field and
 * passes the response to onTaskComplete, or marks it as an error. Every view callback
 * force-unwraps the scan fields, so both must exist while a request is in flight.
 */
package cn.dalvotix.outbound.allot.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.allot.bean.TransferCartonReq
import cn.dalvotix.outbound.allot.bean.TransferCheckLoadReq
import cn.dalvotix.outbound.allot.view.AllocateStepThreeView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes

class AllocateStepThreePresenter<T> : BasePresenter<AllocateStepThreeView>() {

    fun requestTransferCarton(warehouseId: String, deliveryHubNo: String, externno: String, loadNo: String) {
        // The view is dereferenced here without a safe call, so this must only be called while a
        // view is attached.
        view.setLoading(view.wmsInputViewScanParcelNo)
        val transferCartonReq = TransferCartonReq()
        transferCartonReq.warehouseid = warehouseId
        transferCartonReq.deliveryhubno = deliveryHubNo
        transferCartonReq.externno = externno
        transferCartonReq.loadno = loadNo
        val body = RequestBodyWrapper(transferCartonReq)
        HttpManager.post("/api/wms-obd-hub/transfer/transfercarton",
                body).subscribe(object : Subscriber<TransferCheckDeliverHubRes>() {
            override fun onComplete() {
            }

            // A null body is treated like a request failure and marks the parcel field as an error
            // without calling onTaskComplete.
            override fun onNext(t: TransferCheckDeliverHubRes?) {
                if (t == null) {
                    view?.setError(view?.wmsInputViewScanParcelNo!!)
                    return
                }
                view?.setComplete(view?.wmsInputViewScanParcelNo!!)
                view?.onTaskComplete(t)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i("API_CHECK_DELIVER_HUB error msg${t?.message}")
                view?.setError(view?.wmsInputViewScanParcelNo!!)
            }
        }, TransferCheckDeliverHubRes::class.java)
    }

    fun requestCheckLoad(warehouseId: String, deliveryHubNo: String, loadno: String) {
        view?.setLoading(view?.wmsInputViewScanAllotLoad!!)
        val req = TransferCheckLoadReq()
        req.warehouseid = warehouseId
        req.deliveryhubno = deliveryHubNo
        req.loadno = loadno
        val body = RequestBodyWrapper(req)
        // No response class is passed and the body is typed as String, so its content is never
        // inspected; any onNext counts as a valid load.
        HttpManager.post("/api/wms-obd-hub/transfer/checkload", body).subscribe(object : Subscriber<String>() {
            override fun onComplete() {
            }

            override fun onNext(t: String?) {
                view?.setComplete(view?.wmsInputViewScanAllotLoad!!)
                // Enabling the parcel field only after the load is confirmed keeps carton
                // transfers from being scanned before a load number has been accepted.
                view?.setInput(view?.wmsInputViewScanParcelNo!!)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.setError(view?.wmsInputViewScanAllotLoad!!)
            }
        })
    }
}
