/*
 * Submits the completion of a single move task and turns some server error codes into dialogs.
 * finishMoveTask posts the scanned LPN or location code, the quantity, the task id and a
 * spec-check flag, and a returned MoveTaskToDoModel goes to the view. A specification error asks
 * whether to resubmit the same task without the spec check. Code 118040009 offers a way back to
 * the category screen, and code 118040010 offers to fetch the group's tasks again through
 * getMoveTask. Each dialog is shown only when the view's context is an AppCompatActivity.
 */
package cn.dalvotix.inwarehouse.move.normal.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskCategoryActivity
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskExcute
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog

class MoveTaskExecutePresenter : BasePresenter<IMoveTaskExcute>() {

    /**
     * taskGroupId is not sent in this request. It is passed through only for the dialog paths that
     * need it.
     */
    fun finishMoveTask(
        lpnNoOrLocationCode: String, moveQty: String,
        taskId: String, isVerifySpec: Boolean, taskGroupId: String
    ) {
        val params = ArrayMap<String, Any>()
        params["lpnnoorlocationcode"] = lpnNoOrLocationCode
        params["moveqty"] = moveQty
        params["taskid"] = taskId
        // The retry from showConfirmDialog always sends false here.
        params["isverifyspec"] = isVerifySpec
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_EXECUTE_MOVE_TASK, body).subscribe(object :
            Subscriber<MoveTaskToDoModel>() {
            override fun onNext(model: MoveTaskToDoModel?) {
                model?.let {
                    view.onFinishTaskSuccess(it)
                } ?: view.onFinishTaskFailed()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // A null errModel gives a null code, which falls through to the else branch.
                when (errModel?.code) {
                    // spec check failed: ask the user whether to move without verifying
                    StatusCode.ERRORCODE_SPECIFICATION -> showConfirmDialog(errModel, lpnNoOrLocationCode, moveQty, taskId, taskGroupId)
                    // The two numeric codes are matched as raw values. 118040009 leads to the
                    // category screen and 118040010 leads to re-fetching the group's tasks.
                    118040009 -> showTaskOverDialog(errModel)
                    118040010 -> showTaskCompleteDialog(
                        errModel,
                        taskGroupId
                    )
                    else -> {
                        // Any code not listed above shows the server message as a toast and
                        // reports failure to the view.
                        UiUtil.showToast(errModel?.message)
                        view.onFinishTaskFailed()
                    }
                }
            }

            // Left empty, so this request does not touch any loading state.
            override fun onComplete() {

            }
        }, MoveTaskToDoModel::class.java, false)
    }

    /**
     * Shown for code 118040010 as a confirm dialog with the server message. Confirming calls
     * getMoveTask for the same group.
     */
    private fun showTaskCompleteDialog(errModel: BaseDataModel?, taskGroupId: String) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // getCtx() is cast to AppCompatActivity, so the view must be hosted by one or no dialog
        // is shown.
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager)
            .setTimeConfirmClick(View.OnClickListener {
                getMoveTask(taskGroupId)
            })
    }

    /**
     * Posts only the group id to the receive endpoint and reuses onFinishTaskSuccess to refresh
     * the view. Loading is turned on first and turned off in both onNext and onError. A null model
     * or an error hides loading but reports nothing else.
     */
    private fun getMoveTask(taskGroupId: String) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["taskgroupid"] = taskGroupId
        val body = RequestBodyWrapper(params)
        HttpManager.post(MoveRestfulMap.API_RECEIVE_MOVE_TASK, body).subscribe(object :
            Subscriber<MoveTaskToDoModel>() {
            override fun onNext(model: MoveTaskToDoModel?) {
                view?.showLoading(false)
                model?.let {
                    view?.onFinishTaskSuccess(it)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {}
        }, MoveTaskToDoModel::class.java)
    }

    /**
     * Shown for code 118040009. Confirming starts MoveTaskCategoryActivity from the view's
     * context. The current screen is not finished here.
     */
    private fun showTaskOverDialog(errModel: BaseDataModel?) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = bundle
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager)
            .setTimeConfirmClick(View.OnClickListener {
                // The context is read again when the button is clicked, and nothing happens if it
                // is null by then.
                view?.getCtx()?.run {
                    startActivity(Intent(view?.getCtx(), MoveTaskCategoryActivity::class.java))
                }
            })
    }

    /**
     * Shown for the specification error as a check-type dialog with the server message. Cancel
     * reports failure to the view. Confirm reruns finishMoveTask with the same arguments but with
     * isVerifySpec set to false.
     */
    private fun showConfirmDialog(
        errModel: BaseDataModel?, lpnNoOrLocationCode: String, moveQty: String,
        taskId: String, taskGroupId: String
    ) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager)
            .setCancelClick(View.OnClickListener { view.onFinishTaskFailed() })
            .setConfirmClick(View.OnClickListener {
                finishMoveTask(lpnNoOrLocationCode, moveQty, taskId, false, taskGroupId)
            })
    }
}
