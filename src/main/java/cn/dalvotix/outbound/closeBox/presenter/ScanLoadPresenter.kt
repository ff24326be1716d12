/*
 * Checks a load number against a delivery hub, then closes scanned containers under that load.
 * requestCheckLoad drives the view's main loading, complete and error states and records success
 * in a flag that callers read through hasCheckLoadSuccess. requestCloseLpn uses a separate set of
 * scan-container callbacks, so a failed close does not clear the load state. The close reply is
 * handled as in ScanContainerPresenter: a positive remaining count stores the new result, zero
 * finishes on the success page, and anything else is an error. The page jumps take the current
 * result from the view and finish the current Activity.
 */
package cn.dalvotix.outbound.closeBox.presenter

import android.app.Activity

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.bean.CheckLoadReq
import cn.dalvotix.outbound.closeBox.bean.CloseLpnbReq
import cn.dalvotix.outbound.closeBox.ui.OutSkirtSuccessActivity
import cn.dalvotix.outbound.closeBox.ui.ScanContainerNumberActivity
import cn.dalvotix.outbound.closeBox.view.ScanLoadView

class ScanLoadPresenter<T>:BasePresenter<ScanLoadView>(){

    /**
     * Set to true only when checkload returns ERRORCODE_OK. Nothing here resets it to false, so
     * once it is true it stays true for the life of this presenter.
     */
    private var mReustSuccess:Boolean = false

    fun requestCheckLoad(deliveryHubNo: String, loadNo: String) {
        view?.setLoading()
        val checkLoadReq = CheckLoadReq()
        checkLoadReq.warehouseid = WmsPreference.instance().wareHouseId
        checkLoadReq.deliveryhubno = deliveryHubNo
        checkLoadReq.loadno = loadNo
        val body = RequestBodyWrapper(checkLoadReq)

        HttpManager.post("/api/wms-obd-hub/closed/lpn/checkload", body)
                .subscribe(object : Subscriber<String>() {

                    override fun onNext(s: String?) {
                        YHLog.i("API_CHECK_LOAD success reponse$s")
                        val strModel = HttpResponseParser.toJsonDataModel(s, ResBaseModel::class.java)
                        if (strModel == null)
                            view?.setError()
                        else {
                            // Only the status code decides success; no data from the body is read
                            // or kept.
                            if (strModel.code == StatusCode.ERRORCODE_OK) {
                                view?.setComplete()
                                mReustSuccess = true
                            } else{
                                view?.setError()
                            }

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

    /**
     * This also sends loadNo and reports through the scan-container callbacks, so the view's
     * load-check state is left untouched.
     */
    fun requestCloseLpn(deliveryHubNo: String,loadNo: String,lpnNo: String) {
        view?.setScanContainerLoading()
        val closeLpnbReq = CloseLpnbReq()
        closeLpnbReq.warehouseid = WmsPreference.instance().wareHouseId
        closeLpnbReq.deliveryhubno = deliveryHubNo
        closeLpnbReq.loadno = loadNo
        closeLpnbReq.lpnno = lpnNo
        val body = RequestBodyWrapper(closeLpnbReq)

        HttpManager.post("/api/wms-obd-hub/closed/lpn/closelpn", body)
                .subscribe(object : Subscriber<String>() {

                    override fun onNext(s: String?) {
                        val strModel = HttpResponseParser.toJsonDataModel(s, CheckDeliverHubRes::class.java)
                        if (strModel != null) {
                            // For example, a count of 2 stores the reply on the view and shows a
                            // toast; !! and toInt() throw if the field is null or not numeric.
                            if (strModel.toclosedcount!!.toInt() > 0) {//需要继续扫描箱号
                                view?.setScanContainerComplete()
                                view?.setCheckDeliverHubRes(strModel)
                                UiUtil.showToast(YHWMSApplication.getInstance().getString(R.string.toast_outskirt_success))
                            } else if (strModel.toclosedcount!!.toInt() == 0) {
                                        view?.setScanContainerComplete()
                                        // At zero the success page gets the view's stored result,
                                        // not this reply, because setCheckDeliverHubRes is skipped
                                        // on this branch.
                                        jumpOutSkirtSuccessPage()
                                    } else  //脱板异常
                                view?.setScanContainerError()
                        } else
                            view?.setScanContainerError()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i("API_CLOSE_LPN error msg" + t?.message)
                        view?.setScanContainerError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Needs an attached view with a stored result, or the !! throws.
     */
    private fun jumpOutSkirtSuccessPage(){
        OutSkirtSuccessActivity.createNewIntent(view?.ctx()!!, view?.getCheckDeliverHubRes()!!)
        (view?.ctx() as Activity).finish()
    }

    fun jumpScanContainerPage() {
        ScanContainerNumberActivity.createNewIntent(view?.ctx()!!, view?.getCheckDeliverHubRes()!!)
        (view?.ctx() as Activity).finish()
    }

    /**
     * The return type is nullable, but the value returned is never null.
     */
    fun hasCheckLoadSuccess():Boolean?{
        return mReustSuccess
    }

}
