/*
 * Drives the steps of carrying out one replenishment task for a ReplenishTaskExecuteView: scanning
 * the source location, checking the product, confirming the count, checking the destination and
 * finishing. The two local steps, source location and count, report success only when the shared
 * TimeCount finishes about half a second later, and its onFinish reads mType to pick the callback,
 * so mType must be set before each start(). The server steps post a parameter map through
 * HttpManager and report loading, success or error back to the view. Two finish error codes open a
 * confirm dialog that either sends the view to another task or fetches the next to-do task of the
 * group.
 */
package cn.dalvotix.inwarehouse.replenish.presenter

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataModel
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskExecuteView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.widget.view.WmsDialog

class ReplenishTaskExecutePresenter<V : ReplenishTaskExecuteView> : BasePresenter<V>() {

    /**
     * One timer serves both local steps, and the step it reports is whatever mType holds when it
     * finishes.
     */
    private val mTimeCount: TimeCount
    /**
     * Selects which success callback the timer fires: TYPE_STORAGE reports the source check,
     * TYPE_COUNT the count confirmation.
     */
    private var mType = TYPE_STORAGE

    companion object {
        const val TYPE_STORAGE = 1
        const val TYPE_COUNT = 3
    }

    init {
        // The 500 ms total is shorter than the 1000 ms interval, so the timer matters only for its
        // single onFinish about 500 ms after start().
        mTimeCount = TimeCount(500, 1000)
    }

    /**
     * check from store num.
     */
    fun checkFromStorageNum(storage: String, task: ReplenishDetailDataModel) {
        // An empty scan only shows a toast, and no loading or error state reaches the view.
        if (TextUtils.isEmpty(storage)) {
            UiUtil.showToast(getView()?.getIdString(R.string.please_scan_storage))
            return
        }
        getView()?.checkFromStoreLoading()
        // The match is exact and case-sensitive. For example, scanning "A-01" against
        // fromlocationcode "A-01" reports success after the delay, while "a-01" reports
        // checkFromStoreError at once.
        if (storage == task.fromlocationcode) {
            // This must come before start(), because onFinish decides the callback from mType.
            mType = TYPE_STORAGE
            mTimeCount.start()
        } else {
            getView()?.checkFromStoreError()
        }
    }

    /**
     * check sku number.
     */
    fun checkSkuCode(code: String, task: ReplenishDetailDataModel) {
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(getView()?.getIdString(R.string.please_scan_product))
            return
        }
        // The result is left to ValidProductUtil, which gets the view, so this presenter never
        // reports product success or failure itself.
        getView()?.checkSkuCodeLoading()
        // A null skucode is passed on as an empty string.
        ValidProductUtil.validProductByCode(code, getView(), task.skucode ?: "")
    }

    /**
     * confirm amount.
     */
    fun confirmCount() {
        // There is no input check here, so the count is confirmed after the delay whatever was
        // entered.
        getView()?.confirmCountLoading()
        mType = TYPE_COUNT
        mTimeCount.start()
    }

    /**
     * check to store num.
     */
    fun checkToStorageNum(num: String, taskId: String) {
        val params: MutableMap<String, Any> = ArrayMap()
        // The scanned value goes under TO_LPN_LOCATION_CODE, together with the task id and the
        // stored user id.
        params[ReplenishConstant.TO_LPN_LOCATION_CODE] = num
        params[ReplenishConstant.TASK_ID] = taskId
        params[ReplenishConstant.USER_NAME] = WmsPreference.instance().userId
        val body = RequestBodyWrapper(params)
        // Unlike the source check, an empty value is not rejected here; it is sent to the server
        // as is.
        getView()?.checkToStoreLoading()
        HttpManager.post("/api/wms-inv-hub/replenishment/validlpnorlocation", body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(response: String?) {
                        // The raw response text is parsed here, and an unparsable body or any code
                        // other than ERRORCODE_OK gives the same error as a failed request.
                        val baseResponse = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                        if (baseResponse == null || baseResponse.code != StatusCode.ERRORCODE_OK) {
                            getView()?.checkToStoreError()
                        } else {
                            getView()?.checkToStoreSuccess()
                        }
                    }

                    override fun onComplete() {
                    }

                    // Transport failures also end in checkToStoreError, so the view gets one error
                    // callback whatever the cause.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.checkToStoreError()
                    }
                })
    }

    /**
     * finish ReplenishmentTask.
     */
    fun finishTask(locationCode: String, taskId: String, qty: String, taskGroupId: String) {
        val params: MutableMap<String, Any> = ArrayMap()
        params[ReplenishConstant.TO_LPN_LOCATION_CODE] = locationCode
        // The quantity is sent as the string it was given.
        params[ReplenishConstant.QTY_COUNT] = qty
        params[ReplenishConstant.TASK_ID] = taskId
        params[ReplenishConstant.USER_NAME] = WmsPreference.instance().userId
        val body = RequestBodyWrapper(params)
        getView()?.finishTaskLoading()
        HttpManager.post("/api/wms-inv-hub/replenishment/finishtask", body).subscribe(object : Subscriber<ResBaseModel<SimpleResultModel>>() {
            override fun onNext(t: ResBaseModel<SimpleResultModel>?) {
                if (t == null || t.code != StatusCode.ERRORCODE_OK) {
                    getView()?.finishTaskError()
                } else {
                    getView()?.finishTask()
                }
            }

            override fun onComplete() {

            }

            // finishTaskError is always reported first, and a dialog may follow. Code 118040009
            // opens showTaskOverDialog, code 118040010 opens showTaskCompleteDialog, and a null
            // errModel or any other code gives only the error callback.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.finishTaskError()
                if (errModel != null && errModel.code == 118040009) {
                    showTaskOverDialog(errModel)
                } else if (errModel != null && errModel.code == 118040010) {
                    showTaskCompleteDialog(errModel, taskGroupId)
                }
            }
        }, SimpleResultModel::class.java, ResBaseModel::class.java, false)
    }

    private fun showTaskCompleteDialog(errModel: BaseDataModel?, taskGroupId: String) {
        val alertDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        // The dialog text is the server's error message, which is null when errModel is null.
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        alertDialog.arguments = bundle
        // getCtx() must return an AppCompatActivity, or no dialog is shown. Confirming loads the
        // next to-do task of the same group.
        alertDialog.display((getView()?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick {
            getTaskByOne(taskGroupId)
        }
    }

    /**
     * This works like showTaskCompleteDialog, but confirming asks the view to loadToReceiveTask
     * instead of fetching another task in the group.
     */
    private fun showTaskOverDialog(errModel: BaseDataModel?) {
        val alertDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        alertDialog.arguments = bundle
        alertDialog.display((getView()?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager).setTimeConfirmClick {
            getView()?.loadToReceiveTask()
        }
    }

    /**
     * get task by one.
     */
    fun getTaskByOne(taskGroupId: String) {
        val params: MutableMap<String, Any> = ArrayMap()
        params[ReplenishConstant.WAREHOUSE_ID] = WmsPreference.instance().wareHouseId
        params[ReplenishConstant.TASK_GROUP_ID] = taskGroupId
        params[ReplenishConstant.USER_NAME] = WmsPreference.instance().userId
        // Only tasks in to-do status of the given group and warehouse are requested.
        params[ReplenishConstant.TASK_STATUS] = ReplenishConstant.TASK_STATUS_TO_DO
        params[ReplenishConstant.PAGE_INDEX] = ReplenishConstant.FIRST_PAGE_INDEX
        // Page size uses the same constant as page index, so the request asks for a first page of
        // that size.
        params[ReplenishConstant.PAGE_SIZE] = ReplenishConstant.FIRST_PAGE_INDEX
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-hub/replenishment/gettaskdetails", body)
                .subscribe(object : Subscriber<ResBaseModel<ReplenishDetailDataList>>() {
                    // Every failure here, including the missing-data path from onNext, is reported
                    // as finishTaskError, because this lookup follows the finishing flow.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.finishTaskError()
                    }

                    override fun onNext(response: ResBaseModel<ReplenishDetailDataList>?) {
                        if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            getView()?.getToDoTask(response.data)
                        } else {
                            // A non-OK code or null data is sent into onError with no errModel, so
                            // it reaches the same error callback.
                            onError(Throwable(getView()?.getIdString(R.string.default_error_msg)), null)
                        }
                    }

                    override fun onComplete() {

                    }
                }, ReplenishDetailDataList::class.java, ResBaseModel::class.java)
    }

    /**
     * occupancy stock.
     */
    fun occupancyStock(taskId: String, qtyCompleted: Double, fromLpn: String) {
        val params: MutableMap<String, Any> = ArrayMap()
        params[ReplenishConstant.TASK_ID] = taskId
        params[ReplenishConstant.USER_NAME] = WmsPreference.instance().userId
        // The from-LPN value is sent under TO_LPN_LOCATION_CODE, and the quantity is sent as a
        // Double.
        params[ReplenishConstant.TO_LPN_LOCATION_CODE] = fromLpn
        params[ReplenishConstant.QTY_COUNT] = qtyCompleted
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-hub/repplan/allocateqty", body)
                .subscribe(object : Subscriber<ResBaseModel<SimpleResultModel>>() {

                    // Failures, including the no-data path sent here from onNext, produce no view
                    // callback.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(response: ResBaseModel<SimpleResultModel>?) {
                        if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                            // The !! repeats the null check just above, which Kotlin cannot carry
                            // over to the data property.
                            getView()?.occupancyStock(response.data!!)
                        } else {
                            onError(Throwable(getView()?.getIdString(R.string.default_error_msg)), null)
                        }
                    }
                }, SimpleResultModel::class.java, ResBaseModel::class.java)
    }


    fun cancelTimerCount() {
        // This cancels a pending delay, so no success callback fires afterwards for the step in
        // progress.
        mTimeCount?.cancel()
    }

    /**
     * Short delay, after which the success of the current mType step is reported.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Only the two mType values set in this class are handled, and any other value
            // finishes silently.
            when (mType) {
                TYPE_STORAGE -> {
                    getView()?.checkFromStoreSuccess()
                }
                TYPE_COUNT -> {
                    getView()?.confirmCountSuccess()
                }
            }

        }
    }


}
