/*
 * Drives the screen that finishes picking for one fulfilment requirement by sending three kinds of
 * request to the server. getDetail loads the order info and passes it to the view. checkAllPicked
 * asks whether unfinished pick tasks remain: if they do, the user is asked to confirm, and if not,
 * execute runs straight away. execute posts the sorting action and calls the view's executeSuccess
 * on success. Each request reads its parameters from the attached view when it is sent, shows
 * loading and disables the execute button while it runs.
 */
package cn.dalvotix.outbound.noOrder.pick.presenter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrderBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.OrderInfoData
import cn.dalvotix.outbound.noOrder.pick.view.NoOrderPickExecuteView

class NoOrderPickExecutePresenter<V : NoOrderPickExecuteView> : BasePresenter<V>() {

    /**
     * Loading is hidden in both onNext and onError, but onError is the only place here that
     * re-enables the execute button.
     */
    fun getDetail() {
        val body = getDetailParam() ?: return
        view?.showLoading(true)
        view?.setExecuteBtnClickable(false)
        HttpManager.post("/api/wms-fulfil-hub/fulfilrequirehub/queryfulfilrequirehubdto", body)
            .subscribe(object : Subscriber<ResBaseModel<OrderInfoData>>() {
                override fun onNext(t: ResBaseModel<OrderInfoData>?) {
                    view?.showLoading(false)
                    t?.let {
                        // The payload sits two levels deep as data.data; if either level is
                        // missing, nothing is passed to the view, though loading has already been
                        // hidden.
                        val orderInfo = it?.data?.data ?: return
                        view?.setOrderDetail(orderInfo)
                    }
                }

                override fun onComplete() {

                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    view?.setExecuteBtnClickable(true)
                }

            }, OrderInfoData::class.java, ResBaseModel::class.java)
    }

    /**
     * If no view is attached, each entry is stored as a null value rather than being left out of
     * the map.
     */
    private fun getDetailParam(): RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.shardingKeyFieldValue
        params["shardingkeyfieldtype"] = view?.shardingKeyFieldType
        params["receiptstype"] = view?.receiptsType
        params["fulfilrequireid"] = view?.orderId
        return RequestBodyWrapper(params)
    }

    fun checkAllPicked() {
        val body = getCheckedAllParam() ?: return
        view?.showLoading(true)
        // On the success path the button stays disabled until the user cancels the dialog or
        // execute re-enables it, which blocks a second submit while the check or dialog is
        // pending.
        view?.setExecuteBtnClickable(false)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/exitsunfinishfulfiltask", body)
            .subscribe(object : Subscriber<NoOrderBaseBean>() {
                override fun onNext(t: NoOrderBaseBean?) {
                    view?.showLoading(false)
                    t?.let {
                        // A true status with data true means unfinished tasks exist, so the user
                        // must confirm; data false skips the dialog and submits directly.
                        if (it.status == true) {
                            if (it.data.asBoolean) {
                                showConfirmDialog()
                            } else {
                                execute()
                            }
                        } else {
                            // A failed status re-enables the button and shows the server's
                            // errormsg, or an empty toast if it has none.
                            view?.setExecuteBtnClickable(true)
                            UiUtil.showToast(it.errormsg ?: "")
                        }
                    }
                }

                override fun onComplete() {

                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    view?.setExecuteBtnClickable(true)
                }

            }, NoOrderBaseBean::class.java)
    }

    private fun getCheckedAllParam(): RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.shardingKeyFieldValue
        params["shardingkeyfieldtype"] = view?.shardingKeyFieldType
        params["receiptstype"] = view?.receiptsType
        params["fulfilrequireid"] = view?.orderId
        return RequestBodyWrapper(params)
    }

    @SuppressLint("CommitTransaction")
    fun showConfirmDialog() {
        val dialog = WmsDialog()
        val bundle = Bundle()
        // TYPE_CHECK is used with both confirm and cancel listeners below: cancel only re-enables
        // the button, and confirm hands off to execute, which manages the button itself.
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, "存在未分拣的商品，是否确认分拣完成!")
        dialog.arguments = bundle
        // Requires the view's ctx to be an AppCompatActivity; with any other context no dialog is shown.
        dialog.display((view?.ctx as? AppCompatActivity ?: return).supportFragmentManager)
            .setCancelClick(View.OnClickListener { view?.setExecuteBtnClickable(true) })
            .setConfirmClick(View.OnClickListener {
                execute()
            })
    }

    fun execute() {
        val body = getExecuteParam() ?: return
        view?.showLoading(true)
        view?.setExecuteBtnClickable(false)
        HttpManager.post("/api/wms-fulfil-hub/fulfilrequirehubwriteservice/sortingfulfilrequireorderaction", body)
            .subscribe(object : Subscriber<NoOrderBaseBean>() {
                override fun onNext(t: NoOrderBaseBean?) {
                    view?.showLoading(false)
                    // The button is re-enabled before the status is checked, so the user can retry
                    // after either outcome.
                    view?.setExecuteBtnClickable(true)
                    t?.let {
                        if (it.status == true) {
                            UiUtil.showToast(R.string.pick_ok)
                            // executeSuccess is reached only when the status is true; a false
                            // status just shows the server's error text.
                            view?.executeSuccess()
                        } else {
                            UiUtil.showToast(it.errormsg ?: "")
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    UiUtil.showToast(R.string.pick_error)
                    view?.setExecuteBtnClickable(true)
                }
            }, NoOrderBaseBean::class.java)
    }

    private fun getExecuteParam(): RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.shardingKeyFieldValue
        params["shardingkeyfieldtype"] = view?.shardingKeyFieldType
        params["receiptstype"] = view?.receiptsType
        // This body uses the key requireid, while the detail and check bodies send the same order
        // id as fulfilrequireid.
        params["requireid"] = view?.orderId
        return RequestBodyWrapper(params)
    }


}
