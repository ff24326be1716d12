/*
 * Drives the stocktaking task-operation screen for its view. It loads a task group's task list,
 * checks a scanned source location against a task, validates a scanned SKU, fetches SKU details
 * and submits task completion. Each network call posts an ArrayMap body through RequestBodyWrapper
 * and reports loading, success or error back through view callbacks. A location match is not
 * reported at once: it sets mType and starts the shared 500 ms timer, whose finish calls
 * checkFromStoreSuccess. Completion errors branch by code into dialogs, and those dialogs can
 * resubmit completion or reload the task list.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo
import cn.dalvotix.inwarehouse.stocktaking.dynamic.ui.ActivityDynamicReceiveTask
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicOperateView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.DynamicTask
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

class DynamicOperatePresenter<V : DynamicOperateView> : BasePresenter<V>() {
    /**
     * One timer shared by every location check; it delays the success callback by 500 ms.
     */
    private val mTimeCount: TimeCount = TimeCount(500, 1000)
    /**
     * Tells the timer's onFinish which check it belongs to. TYPE_STORAGE is the only value that is
     * set or handled.
     */
    private var mType: Int = TYPE_STORAGE


    /**
     * 获取任务组下的任务列表
     *
     * @param taskGroupId 任务组ID
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param status 任务状态，为空时不传
     */
    fun getTaskList(taskGroupId: String, pageIndex: Int, pageSize: Int, status: Int?) {
        // The loading callback runs before the request is built, so the view can show progress for
        // the whole call.
        view?.getTaskListLoading()
        val map = ArrayMap<String, Any>()
        map["taskgroupid"] = taskGroupId
        map["loginuser"] = WmsPreference.instance().userId
        // The status key is added only when a status is given. The dialog reload passes
        // DynamicConstant.TASK_STATUS_TO_DO here.
        status?.let {
            map["status"] = it
        }
        map["pageindex"] = pageIndex
        map["pagesize"] = pageSize

        val body = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/stocktake/gettaskdetails", body).subscribe(object : Subscriber<ResBaseModel<DynamicTaskGroup>>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.getTaskListError()
            }

            override fun onNext(data: ResBaseModel<DynamicTaskGroup>?) {
                // Success needs a non-null response, the OK code and a non-null payload. Anything
                // else is routed to this subscriber's own onError with a generic message and a
                // null errModel, so the view has one error path.
                if (data != null && data.code == StatusCode.ERRORCODE_OK && data.data != null) {
                    view?.getTaskListSuccess(data.data!!)
                } else {
                    onError(Throwable(view?.getIdString(R.string.default_error_msg)), null)
                }
            }

            override fun onComplete() {
            }

        }, DynamicTaskGroup::class.java, ResBaseModel::class.java)
    }

    /**
     * des 校验任务的来源库位信息
     *
     * @param storage  待校验输入的来源库位信息
     * @param task 任务信息
     */
    fun checkFromStorageNum(storage: String, task: DynamicTask) {
        // Empty input only shows a toast: there is no loading callback, no error callback and no
        // timer start.
        if (TextUtils.isEmpty(storage)) {
            UiUtil.showToast(view?.getIdString(R.string.please_scan_storage))
            return
        }
        view?.checkFromStoreLoading()
        // An exact, case-sensitive match with the task's fromlocationcode starts the timer; any
        // other value fails right away.
        if (storage == task.fromlocationcode) {
            mType = TYPE_STORAGE
            mTimeCount.start()
        } else {
            view?.checkFromStoreError()
        }
    }

    fun checkSkuCode(code: String, task: DynamicTask) {
        // Empty input returns silently, unlike the location check, which shows a toast.
        if (TextUtils.isEmpty(code)) {
            return
        }
        view?.checkSkuCodeLoading()
        // Validation and its result callbacks are handed to ValidProductUtil with the view. A null
        // task skucode is passed as an empty string.
        ValidProductUtil.validProductByCode(code, view, task.skucode ?: "")
    }

    /**
     * des 完成任务
     * @param qty 完成数量
     * @param taskId 任务ID
     * @param isVerifySpec 是否校验规格，为空时不传
     * @param taskGroupId 任务组ID
     */
    fun finishDynamicTask(qty: String, taskId: String, isVerifySpec: Boolean?, taskGroupId: String) {
        val params = ArrayMap<String, Any>()
        params["loginuser"] = WmsPreference.instance().userId
        params["qtycompleted"] = qty
        params["taskid"] = taskId
        // The isverifyspec key is sent only when the value is non-null. The retry from
        // showConfirmDialog passes false.
        isVerifySpec?.let {
            params["isverifyspec"] = isVerifySpec
        }
        val body = RequestBodyWrapper(params)
        view?.finishTaskLoading()
        HttpManager.post("/api/wms-inv-center/stocktake/finishtask", body).subscribe(object : Subscriber<ResBaseModel<SimpleResultModel>>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // Error codes are checked in order. A null errModel or an unmatched code falls to
                // the toast plus finishTaskError. For example, code 118040010 opens the completion
                // dialog, which reloads the task list.
                when {
                    (errModel != null && errModel.code == StatusCode.ERRORCODE_SPECIFICATION) -> {
                        showConfirmDialog(errModel, qty, taskId, taskGroupId)
                    }
                    errModel != null && errModel.code == 118040009 -> {
                        showTaskOverDialog(errModel)
                    }
                    errModel != null && errModel.code == 118040010 -> {
                        showTaskCompleteDialog(errModel, taskGroupId)
                    }
                    else -> {
                        UiUtil.showToast(errModel?.message)
                        view?.finishTaskError()
                    }
                }
            }

            override fun onNext(data: ResBaseModel<SimpleResultModel>?) {
                // Only a response with the OK code and data reaches the view here. Other responses
                // get no callback.
                if (data != null && data.code == StatusCode.ERRORCODE_OK && data.data != null) {
                    view?.finishTask(data.data!!)
                }
            }

            override fun onComplete() {
            }

        }, SimpleResultModel::class.java, ResBaseModel::class.java, false)
    }

    /**
     * Shows a confirm-type dialog with the server message. Its confirm button opens
     * ActivityDynamicReceiveTask from the view's context.
     */
    private fun showTaskOverDialog(errModel: BaseDataModel?) {
        val dialog = WmsDialog()
        val args = Bundle()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        args.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = args
        // If the view is null or its context is not an AppCompatActivity, the method returns
        // without showing the dialog.
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick(View.OnClickListener {
            view?.getCtx()?.startActivity(Intent(view?.getCtx(), ActivityDynamicReceiveTask::class.java))
        })
    }

    private fun showTaskCompleteDialog(errModel: BaseDataModel?, taskGroupId: String) {
        val dialog = WmsDialog()
        val args = Bundle()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        args.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = args
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick(View.OnClickListener {
            // Reloads the first page with a page size of 1, filtered to to-do status.
            getTaskList(taskGroupId, DynamicConstant.FIRST_PAGE_INDEX, 1, DynamicConstant.TASK_STATUS_TO_DO)
        })
    }

    /**
     * Shows a check-type dialog. Cancel reports finishTaskError. Confirm resubmits the same
     * quantity and task with isVerifySpec set to false.
     */
    private fun showConfirmDialog(errModel: BaseDataModel?, qtycompleted: String, taskid: String, taskGroupId: String) {
        val dialog = WmsDialog()
        val args = Bundle()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        args.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = args
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setCancelClick(View.OnClickListener {
            view?.finishTaskError()
        }).setConfirmClick(View.OnClickListener {
            finishDynamicTask(qtycompleted, taskid, false, taskGroupId)
        })
    }

    /**
     * 延时后回调库位校验成功
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Reports location success only when mType is TYPE_STORAGE. Any other value finishes
         * silently.
         */
        override fun onFinish() {
            when (mType) {
                TYPE_STORAGE -> {
                    view?.checkFromStoreSuccess()
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    /**
     * Fetches SKU details. The locationcode key is left out when empty, but workshopcode is always
     * sent. Errors give the view no callback, and onNext checks only for a non-null payload, not
     * the response code.
     */
    fun getProductInfoByCode(skuCode: String, companyId: String, locationCode: String, workShopCode: String) {
        val valueMap = ArrayMap<String, Any>()
        valueMap["skucode"] = skuCode
        valueMap["companyid"] = companyId
        if (!TextUtils.isEmpty(locationCode)) {
            valueMap["locationcode"] = locationCode
        }
        valueMap["workshopcode"] = workShopCode

        val body = RequestBodyWrapper(valueMap)
        HttpManager.post("/api/wms-inv-center/stocktake/getskuinfo", body).subscribe(object : Subscriber<ResBaseModel<ProductBaseInfo>>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onNext(data: ResBaseModel<ProductBaseInfo>?) {
                if (data?.data != null) {
                    view?.setSkuInfo(data.data!!)
                }
            }

            override fun onComplete() {
            }

        }, ProductBaseInfo::class.java, ResBaseModel::class.java)
    }

    companion object {
        const val TYPE_STORAGE = 1
    }
}
