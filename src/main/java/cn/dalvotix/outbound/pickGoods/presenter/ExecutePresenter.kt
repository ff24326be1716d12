/*
 * Drives the pick execution screen: it checks a scanned location against the task's source
 * location, passes product barcodes to ValidProductUtil, and posts the picked quantity to the
 * server. A matching location is reported through checkStorageSuccess only after a 500 ms
 * CountDownTimer, while a mismatch is reported at once. Error codes from the finish request lead
 * to three dialogs: an over-pick confirmation that resubmits the request, a task-ended notice that
 * opens the task list, and an already-completed notice that fetches the group overview. The
 * overview result goes to saveRealCountSuccess like a normal finish, and every dialog needs the
 * view's context to be an AppCompatActivity.
 */
package cn.dalvotix.outbound.pickGoods.presenter

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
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
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickGoodsTask
import cn.dalvotix.outbound.pickGoods.bean.PickFinishReqModel
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.view.ExecuteTaskView

/**
 * Execute Presenter
 */
class ExecutePresenter<V : ExecuteTaskView> : BasePresenter<V>() {
    /**
     * The timer runs for 500 ms with a 1000 ms interval, so it finishes before a second tick could
     * occur; only onFinish does any work.
     */
    private var mTimeCount: TimeCount = TimeCount(500, 1000)
    /**
     * Read by TimeCount.onFinish; checkStorageNum sets it to true before it starts the timer.
     */
    private var isStorageCheck: Boolean = true

    /**
     * 校验货位号
     */
    fun checkStorageNum(storage: String, task: PickTask) {
        // An empty scan only shows a toast, and the view never enters the loading state.
        if (TextUtils.isEmpty(storage)) {
            UiUtil.showToast(view?.getIdString(R.string.please_scan_storage))
            return
        }
        view?.checkStorageLoading()
        // The comparison is exact and case-sensitive, so a scan of "a1" does not match a
        // fromlocationcode of "A1", and a null fromlocationcode never matches a non-empty scan.
        if (storage == task.fromlocationcode) {
            isStorageCheck = true
            //校验成功
            mTimeCount.start()
        } else {
            view?.checkStorageError()
        }
    }

    /**
     * 校验商品条码
     */
    fun checkProductBarcode(code: String, task: PickTask) {
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(view?.getIdString(R.string.please_scan_product))
            return
        }
        view?.checkProductBarcodeLoading()
        // The attached view must also implement ValidProductView, because the validation result is
        // delivered through that interface and not back to this presenter; a null skucode is
        // passed as an empty string.
        ValidProductUtil.validProductByCode(code, view as ValidProductView, task.skucode?:"")
    }

    /**
     * 保存拣货的商品实际数量
     */
    fun saveRealCount(finishModel: PickFinishReqModel, taskGroupId: String) {
        val request = RequestBodyWrapper<PickFinishReqModel>(finishModel)
        view?.showLoading(true)
        // The request is not paged, and the response is parsed directly as ReceiveTaskResModel
        // rather than being unwrapped from ResBaseModel as in getTaskOverview.
        HttpManager.post("/api/wms-obd-hub/picking/finishtask", request)
            .subscribe(object : Subscriber<ReceiveTaskResModel>() {
                override fun onNext(t: ReceiveTaskResModel?) {
                    view?.showLoading(false)
                    view?.saveRealCountSuccess(t)
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    // The three codes come first in the branch order; any other code, and a null
                    // errModel, falls through to the generic toast.
                    if (errModel != null && errModel.code == 118170001) { //超卖确认
                        showConfirmDialog(errModel, finishModel, taskGroupId)
                    } else if (errModel != null && errModel.code == 118040009) {//任务结束
                        showTaskOverDialog(errModel)
                    } else if (errModel != null && errModel.code == 118040010) {//任务历史完成
                        showTaskCompleteDialog(errModel, taskGroupId)
                    } else {
                        // When errModel is null, the toast gets a null message, but
                        // saveRealCountError still runs so the view can leave its saving state.
                        UiUtil.showToast(errModel?.message)
                        view?.saveRealCountError()
                    }
                }

                override fun onComplete() {

                }
            }, receiverDataModel = ReceiveTaskResModel::class.java, isPaging = false)
    }

    /**
     * 提示任务结束
     */
    private fun showTaskOverDialog(errModel: BaseDataModel?) {
        // Unlike the over-pick dialog, this one uses TYPE_CONFIRM with the text under
        // ERROR_MESSAGE, and confirming is its only action.
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // The view's ctx must be an AppCompatActivity, otherwise no dialog is shown. Confirming opens
        // the task list screen.
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                view?.getCtx()?.startActivity(Intent(view?.getCtx(), ActivityPickGoodsTask::class.java))
            }
        })
    }

    /**
     * 提示任务已经完成
     */
    private fun showTaskCompleteDialog(errModel: BaseDataModel?, id: String) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // If the context is not an AppCompatActivity, the method returns without a dialog, so the
        // overview is never fetched.
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                getTaskOverview(id)
            }
        })
    }

    /**
     * 获取任务组概览
     */
    private fun getTaskOverview(id: String) {
        // The parameters come from WmsPreference; for example, a user with isPickSecond true sends
        // secondpickingflag 1, and otherwise 0.
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["username"] = WmsPreference.instance().userId
        params["secondpickingflag"] = if (WmsPreference.instance().isPickSecond) 1 else 0
        params["taskgroupid"] = id
        val request = RequestBodyWrapper<Map<String, Any>>(params)
        view?.showLoading(true)
        HttpManager.post("/api/wms-obd-hub/picking/receivetask", request)
            .subscribe(object : Subscriber<ResBaseModel<ReceiveTaskResModel>>() {
                override fun onNext(response: ResBaseModel<ReceiveTaskResModel>?) {
                    view?.showLoading(false)
                    // The unwrapped data may be null, and it is handed to the same callback as a
                    // successful finish, so the view must accept null there.
                    view?.saveRealCountSuccess(response?.data)
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // A failure here clears the loading state, shows the message and reports the
                    // save error to the view.
                    view?.showLoading(false)
                    UiUtil.showToast(errModel?.message)
                    view?.saveRealCountError()
                }

                override fun onComplete() {

                }
            }, ReceiveTaskResModel::class.java, ResBaseModel::class.java)
    }


    /**
     * 显示是否超量拣货的弹窗
     */
    private fun showConfirmDialog(errModel: BaseDataModel?, finishModel: PickFinishReqModel, taskGroupId: String) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        // Uses TYPE_CHECK with the text under MESSAGE, giving both a cancel and a confirm action.
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setCancelClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Cancelling reports a save error, so the view resets just as it does after a
                // failed save.
                view?.saveRealCountError()
            }
        }).setConfirmClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This changes the caller's model object itself, so isverifyspec stays false for
                // any later save that reuses the same instance.
                finishModel.isverifyspec = false
                saveRealCount(finishModel, taskGroupId)
            }
        })
    }


    /**
     * 自定义一个CountDownTimer
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        //计时完毕时触发
        override fun onFinish() {
            // Success is reported only here, about 500 ms after a matching scan, and never from
            // onTick.
            if (isStorageCheck) {
                view?.checkStorageSuccess()
            }
        }

        //计时过程显示
        override fun onTick(millisUntilFinished: Long) {

        }
    }

}
