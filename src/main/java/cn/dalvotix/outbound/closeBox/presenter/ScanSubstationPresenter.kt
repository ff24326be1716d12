/*
 * Checks a scanned delivery hub number and, on a parsed reply, opens the container scan page with
 * the hub result. requestCheckDeliverHub builds a CheckDeliverHubReq from the saved warehouse id
 * and the hub number, posts it, and stores the parsed CheckDeliverHubRes in checkDeliverHubRes
 * before jumping. Any reply that parses is treated as success, and a null parse or a transport
 * error marks the view as errored. Unlike the other presenters, this one keeps its current
 * Activity open and calls setInput on the view after opening the next page.
 */
package cn.dalvotix.outbound.closeBox.presenter

import android.app.Activity

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubReq
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.ui.ScanContainerNumberActivity
import cn.dalvotix.outbound.closeBox.view.ScanSubstationView

class ScanSubstationPresenter<T> : BasePresenter<ScanSubstationView>() {

    /**
     * Assigned only after a parsed checkdeliverhub reply; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkDeliverHubRes :CheckDeliverHubRes

    fun requestCheckDeliverHub(deliveryHubNo: String) {
        view?.setLoading()
        val chekouDeliverHubReq = CheckDeliverHubReq()
        chekouDeliverHubReq.warehouseid = WmsPreference.instance().wareHouseId
        chekouDeliverHubReq.deliveryhubno = deliveryHubNo
        val body = RequestBodyWrapper(chekouDeliverHubReq)

        HttpManager.post("/api/wms-obd-hub/closed/lpn/checkdeliverhub", body)
                .subscribe(object : Subscriber<String>() {

                    override fun onNext(s: String?) {
                        YHLog.i("API_CHECK_DELIVER_HUB success reponse$s")
                        val strModel = HttpResponseParser.toJsonDataModel(s, CheckDeliverHubRes::class.java)
                        if (strModel == null)
                            view?.setError()
                        else {
                            view?.setComplete()
                            // Must be assigned before jumpScanContainerPage, which reads this
                            // field.
                            checkDeliverHubRes = strModel
                            jumpScanContainerPage()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i("API_CHECK_DELIVER_HUB error msg" + t?.message)
                        view?.setError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    private fun jumpScanContainerPage() {
        ScanContainerNumberActivity.createNewIntent(view?.ctx()!!, checkDeliverHubRes)
        // The current Activity is not finished here; setInput runs only while it is not finishing.
        if (!(view?.ctx() as Activity).isFinishing && view != null) view?.setInput()
    }

}
