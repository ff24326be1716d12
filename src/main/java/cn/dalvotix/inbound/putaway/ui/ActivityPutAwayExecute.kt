/*
 * Runs one put-away task of a pallet group. It reads the group and an optional task id from the
 * intent, picks the task and fills the header and task views. A scanned location goes to the
 * presenter's checkLocation, which answers through checkLocationLoading, checkLocationSuccess or
 * checkLocationError. Success leads to finishPutAwayTask, which answers through the finishTask
 * callbacks. When isputawayscanreconfirm is 1, a second scan must match the first before the
 * second check runs. After a finish, the shared mData counts and statuses are updated and next()
 * opens the follow-up screen.
 */
package cn.dalvotix.inbound.putaway.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.bean.CheckLocationRes
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskModel
import cn.dalvotix.inbound.putaway.presenter.PutAwayPresenter
import cn.dalvotix.inbound.putaway.view.PutAwayView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_putaway_execute.*

class ActivityPutAwayExecute<V : PutAwayView> : BaseActivity<V, PutAwayPresenter<V>>(), PutAwayView {

    // TASK_COMPLETE_STATE is compared with each task's status to tell finished tasks from open
    // ones.
    companion object {

        /**
         * 任务已完成状态
         */
        var TASK_COMPLETE_STATE = 4

        /**
         * Intent extra key for the task id. When it is absent or empty, getCurrentTask picks the
         * first task that is not complete.
         */
        var TASK_ID = "TASK_ID"
    }

    /**
     * 实际操作数量
     */
    private var mRealCount = 0.0

    /**
     * 检查库位是否成功
     */
    private var mCheckLocationSuccess = false

    // Assigned in initView, which must run before initListener attaches the click handler.
    private lateinit var mBtnAbnormal: TextView

    private lateinit var mBtnCheckDetail: TextView

    // Group taken from the intent. updateData and changeState change it in place, and next()
    // passes it on to the following screen.
    private var mData : PutAwayTaskGroupModel? = null

    private var mCurrentId = ""

    // Stays null when no task matches. setContent then fills nothing, and finishTask throws.
    private var mTask: PutAwayTaskModel? = null
    // Location accepted from the first input. The confirm input must equal it exactly.
    private var mLocationCode = ""

    // Set to true once a finish result arrives, and to false while a check or a finish is running.
    private var mFinishTaskNoLoading = false

    // True only when every task in mData.tasks has the complete status. next() uses it to choose
    // its target.
    private var mIsComplete = false

    override fun createPresenter(): PutAwayPresenter<V> {
        return PutAwayPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_putaway_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.put_away_execute
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must come first because initListener uses the buttons that initView looks up.
        initView()
        initListener()
    }

    private fun initView() {
        // mCurrentId is resolved before getCurrentTask reads it.
        mCurrentId = intent?.getStringExtra(TASK_ID) ?: ""
        mData = intent.getParcelableExtra(ReceiptQueryActivity.PUT_AWAY_BEAN)

        mIconInfo.text = getString(R.string.icon_pallet_num)
        mInfoName.text = getString(R.string.put_pallet_num)

        // A missing group throws here, so setHeaderInfo only ever receives a non-null value from
        // this call.
        setHeaderInfo(mData ?: throw NullPointerException())
        // getCurrentTask must set mTask before setContent reads it, and checkTaskIsAllComplete
        // sets mIsComplete from the loaded statuses.
        getCurrentTask()
        setContent()
        checkTaskIsAllComplete()
        mBtnAbnormal = findViewById(R.id.mBtnAbnormal)
        mBtnCheckDetail = findViewById(R.id.mBtnCheckDetail)

        // The presenter answers through hasPermission, which enables or disables the abnormal
        // button.
        mPresenter.checkPermission()
    }

    private fun operate() {
        /**
         * 库位  物料 任务id  如果库位不正确 回显回来 直接判断能否上架  正确就扫描确认
         */
        mLocationCode = mWmsPutAwayStore.inputText
        if (!TextUtils.isEmpty(mLocationCode)) {
            // isFirst = true routes the callbacks to the first location input.
            mPresenter.checkLocation(mLocationCode, mTask?.skucode, mTask?.id, true, mData?.lpnno ?: "", mData?.id ?: "")
        } else {
            UiUtil.showToast(getString(R.string.please_put_location))
        }
    }

    private fun initListener() {
        mWmsPutAwayStore.setCompleteListener {
            operate()
        }

        // The confirm input never calls the presenter unless its text equals mLocationCode. A
        // mismatch only marks the input as an error.
        mWmsPutAwayStoreConfirm.setCompleteListener {
            if (TextUtils.isEmpty(mWmsPutAwayStoreConfirm.inputText)) {
                UiUtil.showToast(getString(R.string.please_put_location))
            } else if (mWmsPutAwayStoreConfirm.inputText != mLocationCode) {
                mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(R.string.location_no_equals)
            } else {
                // isFirst = false makes the callbacks update the confirm input instead of the
                // first one.
                mPresenter.checkLocation(mLocationCode, mTask?.skucode, mTask?.id, false, mData?.lpnno ?: "", mData?.id ?: "")
            }
        }

        // 上架异常
        mBtnAbnormal.setOnClickListener {
            showAbnormalDialog()
        }

        // 查看明细
        mBtnCheckDetail.setOnClickListener {
            loadToDetail()
        }

        // The confirm input and the clear button appear only when the group requires a re-scan.
        mWmsPutAwayStoreConfirm.show(mData?.isputawayscanreconfirm == 1)
        mPutAwayClear.show(mData?.isputawayscanreconfirm == 1)

        mPutAwayClear.click {
            clearLocation()
        }

    }

    // Resets both inputs and leaves the confirm input disabled until a first check succeeds again.
    private fun clearLocation() {
        mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_INPUT)
        mWmsPutAwayStore.setInputText("")
        mLocationCode = ""
        mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_DISABLE)
        mWmsPutAwayStoreConfirm.setInputText("")
    }


    /**
     * 查看明细
     */
    private fun loadToDetail() {
        val nextIntent = Intent(this, ActivityPutAwayDetail::class.java)
        nextIntent.putExtra(ReceiptQueryActivity.PUT_AWAY_BEAN, mData)
        startActivity(nextIntent)
    }

    // Lets the user enter the real quantity when it differs from the plan. The value is capped at
    // the task's planned quantity.
    private fun showAbnormalDialog() {
        val builder = AlertDialog.Builder(this)
        val messageView = View.inflate(this, R.layout.wms_dialog_enter_real_workload, null)
        val editCount = messageView.findViewById<EditText>(R.id.mEnterRealCount)
        val btnConfirm = messageView.findViewById<TextView>(R.id.mBtnConfirmRealCount)

        editCount.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER

        // Declared before the click listener so the listener can dismiss it, and assigned after
        // create().
        var dialog: AlertDialog? = null

        btnConfirm.setOnClickListener {
            if (TextUtils.isEmpty(editCount.text.toString())) {
                UiUtil.showToast(getString(R.string.content_null))
            } else {
                var count = editCount.text.toString()
                // The input is normalized by NumberUtils and written back, so the shown text
                // matches the parsed value.
                count = NumberUtils.formatInputNumber(count)
                editCount.setText(count)
                mRealCount = count.toDouble()
                // The Elvis operator binds tighter than ">", so the limit is qty, or 0.0 when
                // there is no qty. With qty "10", entering 12 is rejected and the text is
                // selected, while entering 8 closes the dialog and shows 8 in the count field.
                if (mRealCount > mTask?.qty?.toDouble() ?: 0.0) {
                    UiUtil.showToast(getString(R.string.put_sku_count_abnormal))
                    selectEditContent(editCount)
                } else {
                    dialog?.dismiss()
                    mWmsPutAwayCount.setInputText(count)
                }
            }
        }

        builder.setView(messageView)

        dialog = builder.create()

        dialog?.show()
    }

    private fun selectEditContent(editText: EditText) {
        editText.selectAll()
        // The error highlight color marks the rejected selection.
        editText.setHighlightColor(ContextCompat.getColor(this, R.color.bg_text_error))
    }


    // Shows the LPN number and two ratio lines: received SKU types against total SKU types, and
    // received quantity against expected quantity. Both lines use the migo_category_results
    // format.
    private fun setHeaderInfo(data: PutAwayTaskGroupModel?) {
        if (data == null) {
            // finish() does not return from this method, so a null group still falls through and
            // fills empty text.
            finish()
        }
        mCancelAcceptOrderId.text = data?.lpnno ?: ""
        mCancelAcceptCategory.text = getString(R.string.migo_category_results, UiUtil.centToYuanDeleteZeroString(data?.skureceivedtypeqty ?: ""), UiUtil.centToYuanDeleteZeroString(data?.skutypeqty ?: ""))
        mCancelAcceptCount.text = getString(R.string.migo_category_results, UiUtil.centToYuanDeleteZeroString(data?.receivedqty ?: ""), UiUtil.centToYuanDeleteZeroString(data?.expectedqty ?: ""))
    }

    private fun setContent() {
        // Without a selected task, the task fields keep their layout defaults.
        if (mTask != null) {
            mPutProductName.setRightText(mTask?.skuname ?: "")
            // Falls back to the SKU code when the barcode is empty.
            mPutProductBarcode.setRightText(if (TextUtils.isEmpty(mTask?.barcode)) mTask?.skucode ?: "" else mTask?.barcode
                    ?: "")
            mPutProductLot.setRightText(mTask?.fromlotno
                    ?: "")
            // 上架计划
            mPutPlanStore.setRightText(mTask?.tolocationname
                    ?: "")
            mPutPlanCount.setRightText(UiUtil.centToYuanDeleteZeroString(mTask?.qty ?: "") + mTask?.unit)
            mWmsPutAwayCount.setInputText(UiUtil.centToYuanDeleteZeroString(mTask?.qty ?: ""))
            mWmsPutAwayCount.setUnitText(mTask?.unit ?: "")

            /**
             * 包装规格
             */
            mPutProductPackage.setRightText(mTask?.packconf
                    ?: "")

            // 使用默认库位时填入计划库位
            mRealCount = mTask?.qty?.toDouble() ?: 0.0
            // When default locations are enabled, the planned location is prefilled and fully
            // selected on focus, so a new scan replaces it.
            if (mData?.isputawaydefaultloc == ReceiptQueryActivity.IS_PUT_AWAY_TASK) {
                mWmsPutAwayStore.setInputText(mTask?.tolocationcode ?: "")
                mWmsPutAwayStore.editText.setSelectAllOnFocus(true)
                mWmsPutAwayStore.editText.setHighlightColor(ContextCompat.getColor(mContext, R.color.bg_input_complete))
            } else {
                mWmsPutAwayStore.setInputText("")
            }
        }
    }

    // On a first check without re-scan, or on any second check, a non-null result message shows a
    // check dialog. Confirming it finishes the task, and cancelling marks the active input as an
    // error. With no message, the task finishes directly. A first check with re-scan enabled only
    // hands the input over to the confirm field.
    override fun checkLocationSuccess(result: CheckLocationRes?, isFirst: Boolean) {
        mCheckLocationSuccess = true
        mFinishTaskNoLoading = false
        if (isFirst) {
            if (mData?.isputawayscanreconfirm != 1) {
                if (result?.result != null) {
                    val bundle = Bundle()
                    bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
                    bundle.putString(WmsDialog.MESSAGE, result?.result ?: "")
                    val dialog = buildWmsDialog()
                    dialog.arguments = bundle
                    dialog.display(supportFragmentManager).setCancelClick {
                        mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_ERROR)
                    }.setConfirmClick {
                        executeFinishTask(isFirst)
                    }
                } else {
                    executeFinishTask(isFirst)
                }
            } else {
                // 扫描确认
                mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_COMPLETE)
                mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_INPUT)
            }
        } else {
            if (result?.result != null) {
                val bundle = Bundle()
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
                bundle.putString(WmsDialog.MESSAGE, result?.result ?: "")
                val dialog = buildWmsDialog()
                dialog.arguments = bundle
                dialog.display(supportFragmentManager).setCancelClick {
                    mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_ERROR)
                }.setConfirmClick {
                    executeFinishTask(isFirst)
                }
            } else {
                executeFinishTask(isFirst)
            }
        }
    }

    private fun executeFinishTask(isFirst: Boolean) {
        finishTask(isFirst)
    }

    private fun finishTask(isFirst: Boolean) {
        // Sends the accepted location and mRealCount. mRealCount is the planned quantity unless
        // the abnormal dialog changed it. A null task throws instead of sending an empty id.
        mPresenter.finishPutAwayTask(mLocationCode, mRealCount, mTask?.id
                ?: throw NullPointerException(), isFirst, mData?.lpnno ?: "", mData?.id ?: "")
    }

    // isFirst selects which input shows the loading state, matching the input that started the
    // check.
    override fun checkLocationLoading(isFirst: Boolean) {
        if (isFirst) {
            mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_LOADING)
        } else {
            mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_LOADING)
        }

    }

    override fun checkLocationError(isFirst: Boolean) {
        // Clearing the flag means a later finish needs a new successful check.
        mCheckLocationSuccess = false
        if (isFirst) {
            mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_ERROR)
        } else {
            mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_ERROR)
        }
    }

    // On success, currentTaskComplete updates the local data and moves on.
    override fun finishTaskSuccess(isFirst: Boolean) {
        mFinishTaskNoLoading = true
        currentTaskComplete()
    }

    /**
     * 跳转逻辑
     * 1、判断如果完成，跳整单完成界面
     * 2、IS_PUT_AWAY_TASK 跳转执行页面   IS_NOT_PUT_AWAY_TASK 跳转托盘输入页面
     */
    private fun next() {
        if (mIsComplete) {
            val nextIntent = Intent(this, WholeOrderCompleteActivity::class.java)
            nextIntent.putExtra(WholeOrderCompleteActivity.COMPLETE_TYPE, WholeOrderCompleteActivity.TYPE_PUT_AWAY)
            startActivity(nextIntent)
            finish()
        } else {
            var nextIntent: Intent? = null
            when {
                mData?.isputawaytask == ReceiptQueryActivity.IS_PUT_AWAY_TASK -> nextIntent = Intent(this, ActivityPutAwayExecute::class.java)
                mData?.isputawaytask == ReceiptQueryActivity.IS_NOT_PUT_AWAY_TASK -> nextIntent = Intent(this, ActivityPutAwayLpnInput::class.java)
            }
            // The empty task id makes a new instance of this screen pick the first incomplete task
            // from the updated mData.
            nextIntent?.putExtra(TASK_ID, "")
            nextIntent?.putExtra(ReceiptQueryActivity.PUT_AWAY_BEAN, mData)
            startActivity(nextIntent)
            finish()
        }
    }

    /**
     * 当前任务上架成功：更新界面数据后跳转下一步
     */
    private fun currentTaskComplete() {
        // updateData and changeState must run before checkTaskIsAllComplete so the just-finished
        // task counts, and next() reads the resulting mIsComplete.
        mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_COMPLETE)
        updateData()
        changeState()
        checkTaskIsAllComplete()
        next()
    }


    private fun updateData() {
        // Adds one received SKU type and the real quantity. For example, "3" becomes "4", and
        // receivedqty "10.0" with mRealCount 5.0 becomes "15.0". skureceivedtypeqty must be an
        // integer string for toInt.
        mData?.skureceivedtypeqty = mData?.skureceivedtypeqty?.toInt()?.plus(1).toString()
        mData?.receivedqty = mData?.receivedqty?.toDouble()?.plus(mRealCount).toString()
    }

    // Marks the task whose id matches mTask as complete, so the status check and the next screen
    // see it as finished.
    private fun changeState() {
        if (mData != null && mData?.tasks != null) {
            mData?.tasks?.forEach {
                if (it.id == mTask?.id) {
                    if (it.status != TASK_COMPLETE_STATE) {
                        it.status = TASK_COMPLETE_STATE
                    }
                }
            }
        }
    }

    /**
     * 判断是否整单完成
     */
    private fun checkTaskIsAllComplete() {
        // An empty task list counts as complete. A null list leaves mIsComplete unchanged.
        if (mData != null && mData?.tasks != null) {
            mIsComplete = true
            mData?.tasks?.forEach {
                if (it?.status != TASK_COMPLETE_STATE) {
                    mIsComplete = false
                }
            }
        }
    }

    // Replaces the group and recomputes completion only when it has a task list. next() runs in
    // every case.
    override fun setData(data: PutAwayTaskGroupModel?) {
        if (data?.tasks != null) {
            mData = data
            mIsComplete = true
            data?.tasks?.forEach {
                if (it?.status != TASK_COMPLETE_STATE) {
                    mIsComplete = false
                }
            }
        }
        next()
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun hasPermission(has: Boolean, permission: String) {
        // isClickable follows the permission, and the background and text color show whether the
        // button is enabled.
        mBtnAbnormal.isClickable = has
        if (has) {
            mBtnAbnormal.setBackgroundResource(R.drawable.wms_bg_border_blue)
            mBtnAbnormal.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            mBtnAbnormal.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            mBtnAbnormal.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        }
    }


    override fun getCtx(): Context {
        return this
    }

    override fun finishTaskError(isFirst: Boolean) {
        // Marks the input that started the finish as an error, so the user can scan again.
        mFinishTaskNoLoading = true
        if (isFirst) {
            mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_ERROR)
        } else {
            mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_ERROR)
        }
    }

    override fun finishTaskLoading(isFirst: Boolean) {
        mFinishTaskNoLoading = false
        if (isFirst) {
            mWmsPutAwayStore.setInputState(WmsMultiInputView.STATE_LOADING)
        } else {
            mWmsPutAwayStoreConfirm.setInputState(WmsMultiInputView.STATE_LOADING)
        }
    }


    /**
     * 检查操作的数量，如果没有输入默认计划数量
     */
    private fun checkRealCount() {
        if (mRealCount == 0.0) {
            mRealCount = mTask?.qty?.toDouble() ?: throw NullPointerException()
        }
    }

    // The return inside the inline forEach exits getCurrentTask, so the first match wins. Without
    // an id, the first incomplete task is chosen. With an id, the task with that id is chosen
    // whatever its status. No match leaves mTask unchanged.
    private fun getCurrentTask() {
        if (mData != null && mData?.tasks != null) {
            if (TextUtils.isEmpty(mCurrentId)) {
                mData?.tasks?.forEach {
                    if (it.status != TASK_COMPLETE_STATE) {
                        mTask = it
                        return
                    }
                }
            } else {
                mData?.tasks?.forEach {
                    if (it.id == mCurrentId) {
                        mTask = it
                        return
                    }
                }
            }
        }
    }

}
