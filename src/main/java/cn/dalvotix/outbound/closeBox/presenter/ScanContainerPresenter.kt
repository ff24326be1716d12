/*
 * Sends a scanned container number for a delivery hub to the close endpoint and decides where the
 * screen goes from the reply. requestCheckLpn puts the view in loading state, builds a
 * CloseLpnbReq with the saved warehouse id, posts it, and parses the reply in onNext as a
 * CheckDeliverHubRes. A positive toclosedcount keeps the user here with the updated result, zero
 * opens the success page, and any other value or an unparsed body marks the view as errored. The
 * jump methods read the result back from the view, so the view must still be attached and hold a
 * non-null result when they run.
 */
package cn.dalvotix.outbound.closeBox.presenter

import android.app.Activity

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.bean.CloseLpnbReq
import cn.dalvotix.outbound.closeBox.ui.OutSkirtSuccessActivity
import cn.dalvotix.outbound.closeBox.ui.ScanLoadNumberActivity
import cn.dalvotix.outbound.closeBox.view.ScanContainerView

class ScanContainerPresenter<T> : BasePresenter<ScanContainerView>() {

    fun requestCheckLpn(deliveryHubNo: String, lpnNo: String) {
        view?.setLoading()
        val closeLpnbReq = CloseLpnbReq()
        closeLpnbReq.warehouseid = WmsPreference.instance().wareHouseId
        closeLpnbReq.deliveryhubno = deliveryHubNo
        closeLpnbReq.lpnno = lpnNo
        val body = RequestBodyWrapper(closeLpnbReq)

        // No load number is set here, so only the warehouse, hub and container numbers are sent.
        HttpManager.post("/api/wms-obd-hub/closed/lpn/closelpn", body)
                .subscribe(object : Subscriber<String>() {

                    override fun onNext(s: String?) {
                        YHLog.i("API_CHECK_LPN success reponse$s")
                        val strModel = HttpResponseParser.toJsonDataModel(s, CheckDeliverHubRes::class.java)
                        if (strModel != null) {
                            // toclosedcount must be non-null and numeric, because the !! and
                            // toInt() throw otherwise; a count of 3 takes this branch, so the view
                            // stores the reply and a toast is shown while scanning continues.
                            if (strModel.toclosedcount!!.toInt() > 0) { //需要继续扫描箱号
                                view?.setComplete()
                                view?.setCheckDeliverHubRes(strModel)
                                UiUtil.showToast(YHWMSApplication.getInstance().getString(R.string.toast_outskirt_success))
                            } else if (strModel.toclosedcount!!.toInt() == 0) {
                                        view?.setComplete()
                                        // The success page gets the result held by the view, not
                                        // strModel, because this branch never calls
                                        // setCheckDeliverHubRes.
                                        jumpOutskirtSuccessPage()
                                    } else {
                                // Only a negative count reaches this branch.
                                view?.setError()
                            }
                        } else
                            view?.setError()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i("API_CHECK_LPN error msg" + t?.message)
                        view?.setError()
                    }

                    override fun onComplete() {

                    }
                })
    }

    fun jumpScanLoadPage() {
        // Both !! calls need an attached view and a stored result; the current Activity is
        // finished afterwards, so Back does not return to this screen.
        ScanLoadNumberActivity.createNewIntent(view?.ctx()!!, view?.getCheckDeliverHubRes()!!)
        (view?.ctx() as Activity).finish()
    }

    fun jumpOutskirtSuccessPage() {
        OutSkirtSuccessActivity.createNewIntent(view?.ctx()!!, view?.getCheckDeliverHubRes()!!)
        (view?.ctx() as Activity).finish()
    }

}
