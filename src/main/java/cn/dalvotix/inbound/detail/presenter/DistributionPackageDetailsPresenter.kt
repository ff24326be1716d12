/*
 * Closes inbound receipts over POST, either one receipt by id or a batch keyed by receipt ids or
 * by source virtual warehouse, and checks the close-order button permission. Both close calls show
 * loading and parse the raw response string into ResBaseModel. On a success code they open
 * ReceiptQueryActivity from the view's context. Any other code is passed to the subscriber's own
 * onError, which hides loading and logs. The view is cast to Context and to BaseBtnPermissionView,
 * so the implementing view must be both.
 */
package cn.dalvotix.inbound.detail.presenter

import android.content.Context
import android.content.Intent
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.view.IPackageDetailsView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class DistributionPackageDetailsPresenter<T> : BasePresenter<IPackageDetailsView>() {

    fun closeReceipt(receiptid: String?) {
        view?.onShowLoadedPagesLoading()
        var arrayMap = ArrayMap<String, Any?>()
        arrayMap.put("receiptid", receiptid)
        val body = RequestBodyWrapper(arrayMap)
        val observable = HttpManager.post("/api/wms-ibd-hub/receipt/pdaclose", body)
        observable.subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                view?.onHideLoadedPagesLoading()
                var model = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                    // A successful close sends the user back to the receipt query screen.
                    val intent = Intent(view?.getContext() ?: null, ReceiptQueryActivity::class.java)
                    view?.getContext()?.startActivity(intent)
                } else {
                    // A non-OK or unparsable response goes through onError with the default
                    // message, so both failure paths end the same way; the cast throws if the view
                    // is not a Context.
                    onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                }
            }

            // Failures only hide loading and log the message; nothing is shown to the user.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onHideLoadedPagesLoading()
                YHLog.e(t?.message)
            }

            // Left empty because onNext and onError already hide the loading indicator.
            override fun onComplete() {
            }

        })
    }

    /**
     * Adds receiptids only for a non-empty list; a non-null fromvirtualwhno switches to warehouse
     * mode and overwrites receiptids with null, so ids=[a,b] with fromvirtualwhno="X" sends no
     * ids.
     */
    fun closeReceipts(ids: ArrayList<String>?,receiptbusinesstype: Int?,fromvirtualwhno: String?) {
        view?.onShowLoadedPagesLoading()
        var arrayMap = ArrayMap<String, Any?>()
        if (ids != null && !ids.isEmpty())
            arrayMap.put("receiptids", ids)
        if (null != fromvirtualwhno) {
            arrayMap.put("fromvirtualwhno", fromvirtualwhno)
            arrayMap.put("receiptbusinesstype", receiptbusinesstype)
            arrayMap.put("receiptids", null)
        }

        val body = RequestBodyWrapper(arrayMap)
        val observable = HttpManager.post("/api/wms-ibd-hub/receipt/pdacloselist", body)
        observable.subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                view?.onHideLoadedPagesLoading()
                var model = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                    val intent = Intent(view?.getContext() ?: null, ReceiptQueryActivity::class.java)
                    view?.getContext()?.startActivity(intent)
                } else {
                    onError(Throwable((view as Context).getString(R.string.default_error_msg)), null)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onHideLoadedPagesLoading()
                YHLog.e(t?.message)
            }

            override fun onComplete() {
            }

        })
    }

    /**
     *  是否有关闭订单的权限
     */
    fun checkCloseOrderPermission() {
        // Passes the close-order permission key and code "118" to the shared util; the result goes
        // back through the view's BaseBtnPermissionView side.
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_RECEIPT_CLOSE_ORDER.permission, "118", view as BaseBtnPermissionView?)
    }

}
