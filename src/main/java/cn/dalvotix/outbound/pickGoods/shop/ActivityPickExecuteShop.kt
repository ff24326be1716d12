/*
 * Shows one pick task from a task group kept in the session under "DATA_MODEL". The operator can
 * confirm the full quantity or enter a different real count, and the result is sent through the
 * presenter. initView loads the model and task, and setData fills the views. The confirm button, a
 * debounced Enter key or the abnormal-count dialog all call finishTask, which builds a
 * PickFinishReqModel and calls saveRealCount. On success the task is marked completed in the
 * shared model, the model is written back to the session, and either the completion screen or a
 * fresh instance of this activity is opened.
 */
package cn.dalvotix.outbound.pickGoods.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskComplete
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskList
import cn.dalvotix.outbound.pickGoods.bean.PickFinishReqModel
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.presenter.ExecutePresenter
import cn.dalvotix.outbound.pickGoods.util.TextChangePriceWatcher
import cn.dalvotix.outbound.pickGoods.view.ExecuteTaskView

import kotlinx.android.synthetic.main.wms_activity_shop_pick_execute.*

class ActivityPickExecuteShop : BaseActivity<ExecuteTaskView, ExecutePresenter<ExecuteTaskView>>(), ExecuteTaskView {

    // Task group being worked on; read from the session, and replaced by the server response on
    // success only when that response carries a non-empty taskgroupid.
    private var mModel: ReceiveTaskResModel? = null
    // Position shown in the title: 1 plus the number of completed tasks, so with 5 tasks of which
    // 2 are completed the title gets 3 and 5.
    private var mPickCount: Int = 1
    // Task on screen; comes from the "taskid" extra, or else getCurrentTask picks the first task
    // not yet completed.
    private var mTask: PickTask? = null
    // Result of the last checkTaskIsAllComplete run; kept unchanged when mModel is null.
    private var mIsComplete: Boolean = false
    // Count typed in the abnormal dialog; null means finishTask submits the task's full qty.
    // Cleared by setData and by saveRealCountError.
    private var mRealCount: String? = null
    // Sent as isexception 1 when true; only the abnormal dialog sets it, and finishTask clears it
    // after submitting.
    private var isException: Boolean = false
    // Lot entries for the read-only lot dialog; built only when the lot number holds several
    // comma-separated values.
    private var mLotNumList: ArrayList<String>? = null
    // Time of the last Enter-triggered submit, used for the 1000 ms debounce.
    private var enterTime = 0L
    private var mCurrentSeq = 0

    override fun createPresenter(): ExecutePresenter<ExecuteTaskView> {
        return ExecutePresenter()
    }

    override fun getCheckPosition(): Int = -1

    override fun setCheckPosition(position: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Started in initView and cancelled in onDestroy.
    private var mTimeCount: TimeCount? = null

    // Reloads the model from the session, but only redraws when the incoming task id differs from
    // the current one (compared against "" when no task is set yet).
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra("taskid") == true) {
            mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
            val task = intent.getParcelableExtra<PickTask>("taskid")!!
            if (task.id != mTask?.id ?: "") {
                mTask = task
                setData()
            }
        }
    }

    // Stays false for the first second after initView; until then dispatchKeyEvent passes Enter on
    // to the default handling.
    private var mLoadComplete: Boolean = false

    override fun getCtx(): Context {
        return this
    }

    /**
     * Marks the page as loaded once the timer finishes, so the Enter key is only handled afterwards.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            mLoadComplete = true
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    // The model and task must be loaded before setData runs, because setData returns early when
    // either is missing.
    private fun initView() {
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        if (intent.hasExtra("taskid")) {
            mTask = intent.getParcelableExtra("taskid")
        }
        mTimeCount = TimeCount(1000L, 1000L)
        mTimeCount?.start()
        // Does nothing unless the lot list has entries; otherwise shows every lot in a dialog that
        // only displays them.
        mShopCheckLotNum.setOnClickListener {
            if (mLotNumList == null || mLotNumList?.size ?: 0 <= 0) {
                return@setOnClickListener
            }
            val dialog = mLotNumList?.let { BaseCheckDialog(this, this, it) }
            dialog?.notifyDataSetChanged(mLotNumList!!)
            dialog?.setTitle(getString(R.string.please_choose_lot))
            dialog?.setIsOnlyShow(true)
            dialog?.show()
        }
        setData()
        // Clears the exception flag so the button path submits a normal finish, then sets the same
        // input state that the Enter path sets.
        mShopPickConfirm.setOnClickListener {
            isException = false
            finishTask()
            mPickExecuteProductNum.inputState = 2
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_shop_pick_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.execute_task
    }

    // Resets the per-task count and flag before drawing, so values from a previous task are not
    // reused. The location name is preferred over its code, and the barcode over the SKU code.
    private fun setData() {
        mRealCount = null
        isException = false
        if (mModel == null) {
            return
        }
        getCurrentTask()
        if (mTask == null) {
            return
        }
        if (TextUtils.isEmpty(mTask?.fromlocationname)) {
            mPickExecuteCoverNumber.text = getString(R.string.storage_num_content, mTask?.fromlocationcode ?: "")
        } else {
            mPickExecuteCoverNumber.text = getString(R.string.storage_num_content, mTask?.fromlocationname)
        }
        mPickExecuteProductName.text = mTask?.skuname
        val content: String = when {
            TextUtils.isEmpty(mTask?.barcode) -> {
                getString(R.string.good_barcode_content, mTask?.skucode)
            }
            else -> {
                getString(R.string.good_barcode_content, mTask?.barcode)
            }
        }

        // Passes 1.3f and a start index of content.length - 4, so the span covers the last four
        // characters of the formatted text.
        mPickExecuteProductId.text = UiUtil.setRelativeSizeSpanRed(1.3f, content.length - 4, content)
        // Standard tasks that have a per-piece name show qty with its unit plus the per-piece
        // text; every other task shows qty and unit as two separate arguments.
        if (mTask?.isstandard == PickTask.TASK_IS_STANDARD && !TextUtils.isEmpty(mTask?.numberperpiecename)) {
            val productEveryNum = UiUtil.centToYuanDeleteZeroString(mTask?.qty) + mTask?.unit
            mPickExecuteProductNum.setText(getString(R.string.product_count_content, productEveryNum, UiUtil.centToDeleteZeroString(mTask?.numberperpiecename)))
        } else {
            mPickExecuteProductNum.setText(getString(R.string.product_count_content, UiUtil.centToYuanDeleteZeroString(mTask?.qty), mTask?.unit))
        }

        checkLotNum(mTask?.fromlotno)
        setTitle(getString(R.string.execute_pick_task, mPickCount, mModel?.taskvolist?.size))
    }

    // For "A,B" this builds two batch_content entries, makes the lot row clickable with its icon
    // shown, and displays "A". A single lot hides the icon and shows the raw value.
    private fun checkLotNum(lotNum: String?) {
        if (TextUtils.isEmpty(lotNum)) return
        val realLotNum = lotNum?.trim() ?: ""
        if (realLotNum.contains(getString(R.string.comma))) {
            mShopCheckLotNum.isClickable = true
            mIconShopBatch.visibility = View.VISIBLE
            val split = realLotNum.split(",")
            mLotNumList = ArrayList()
            split.forEach { mLotNumList?.add(getString(R.string.batch_content, it)) }
            mPickShopLpo.text = split[0]
        } else {
            mShopCheckLotNum.isClickable = false
            mIconShopBatch.visibility = View.GONE
            mPickShopLpo.text = mTask?.fromlotno
        }
    }

    override fun checkStorageLoading() {
    }

    override fun checkStorageError() {
    }

    override fun checkStorageSuccess() {
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun validProductSuccess(product: ValidProductResponse) {
    }

    override fun validProductError(message: String) {
    }

    override fun checkProductBarcodeLoading() {
    }

    override fun setCheckData(data: String) {
    }

    // Enter is consumed only after the load timer has finished and while the input state is 6,
    // which saveRealCountError sets. Two Enter events within 1000 ms submit once, but both are
    // consumed.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (mLoadComplete) {
            if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (mPickExecuteProductNum.inputState == 6) {
                    // Debounce repeated Enter presses
                    if (System.currentTimeMillis() - enterTime > 1000) {
                        finishTask()
                        mPickExecuteProductNum.inputState = 2
                        enterTime = System.currentTimeMillis()
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun finishTask() {
        mShopPickConfirm.isClickable = false
        val finishModel = PickFinishReqModel()
        if (isException) {
            finishModel.isexception = 1
        } else {
            finishModel.isexception = 0
        }
        if (mRealCount == null) {
            finishModel.finishnum = mTask?.qty?.toDouble()
        } else {
            finishModel.finishnum = mRealCount?.toDouble()
        }
        if (TextUtils.isEmpty(mTask?.tolpnid)) {
            finishModel.lpnid = mModel?.lpnid
        } else {
            finishModel.lpnid = mTask?.tolpnid
        }

        if (TextUtils.isEmpty(mTask?.tolpnno)) {
            finishModel.lpnno = mModel?.lpnno
        } else {
            finishModel.lpnno = mTask?.tolpnno
        }
        finishModel.taskid = mTask?.id
        finishModel.isverifyspec = true
        // An absent taskgroupid is sent as "".
        mPresenter?.saveRealCount(finishModel, mModel?.taskgroupid ?: "")
        isException = false
    }


    // Recounts mPickCount from the list's statuses. With no current task, picks the first one
    // whose status is null or not completed; for statuses completed, null, completed this gives
    // mPickCount 3 and the second task. Otherwise it puts mTask into the list in place of the
    // entry with the same id.
    private fun getCurrentTask() {
        if (mModel == null || mModel?.taskvolist == null) return
        mPickCount = 1
        for (value in mModel?.taskvolist!!) {
            if (value.status == PickTask.TASK_STATUS_COMPLETED) {
                mPickCount += 1
            }
        }
        if (mTask == null) {
            // Pick the first task that is not completed yet
            for (value in mModel?.taskvolist!!) {
                if (value.status == null || value.status != PickTask.TASK_STATUS_COMPLETED) {
                    mTask = value
                    break
                }
            }
        } else {
            mModel?.taskvolist?.forEachIndexed { index, pickTask ->
                if (pickTask.id == mTask?.id) {
                    mTask?.let {
                        mModel?.taskvolist?.set(index, it)
                    }
                }
            }
        }
    }

    // Keeps the local model when the response has no taskgroupid; either way currentTaskComplete
    // then marks the task locally.
    override fun saveRealCountSuccess(data: ReceiveTaskResModel?) {
        mPickExecuteProductNum.inputState = 3
        if (!TextUtils.isEmpty(data?.taskgroupid)) {
            mModel = data
        }
        currentTaskComplete()
    }

    // Restores the state in which the button and the Enter key can submit again.
    override fun saveRealCountError() {
        mShopPickConfirm.isClickable = true
        mRealCount = null
        mPickExecuteProductNum.inputState = 6
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }

    // Marks the current task completed inside the model, then reports true only if every task is
    // completed. A null task list counts as complete. The model is stored back in the session so
    // the next screen reads the updated statuses.
    private fun checkTaskIsAllComplete(): Boolean {
        if (mModel == null) return mIsComplete
        if (mModel?.taskvolist == null) {
            mIsComplete = true
            return mIsComplete
        }
        mIsComplete = true
        for (value in mModel?.taskvolist!!) {
            if (value.status == null || value.status != PickTask.TASK_STATUS_COMPLETED) {
                if (value.id == mTask?.id ?: "") {
                    value.status = PickTask.TASK_STATUS_COMPLETED
                }
            }
            if (value.status == null || value.status != PickTask.TASK_STATUS_COMPLETED) {
                mIsComplete = false
            }
        }
        YHSession.getSession().putAttribute("DATA_MODEL", mModel)
        return mIsComplete
    }

    // The relaunched instance gets no "taskid" extra, so getCurrentTask picks the next uncompleted
    // task from the session model.
    private fun currentTaskComplete() {
        checkTaskIsAllComplete()
        if (mIsComplete) {
            val intent = Intent(this, ActivityPickTaskComplete::class.java)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, ActivityPickExecuteShop::class.java)
            startActivity(intent)
            finish()
        }
    }

    // Ignored when the view is not clickable. Counts equal to qty are rejected; counts above qty
    // are rejected for standard tasks, and for other tasks only when they exceed highratecomplete.
    // With qty 10 and highratecomplete 12 on a non-standard task, 8 and 11 are submitted while 10
    // and 13 are rejected.
    fun registerAbnormal(view: View) {
        if (!view.isClickable){
            return
        }
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        val content = View.inflate(this, R.layout.wms_dialog_enter_real_workload, null)
        val realCount: EditText = content.findViewById(R.id.mEnterRealCount)
        // Allows signed decimal input.
        realCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        // Attaches TextChangePriceWatcher(3) only when the masterDataSource preference equals 2
        // and the task is non-standard.
        if (WmsPreference.instance().masterDataSource == 2) {
            if (mTask?.isstandard == PickTask.TASK_IS_NO_STANDARD) {
                realCount.addTextChangedListener(TextChangePriceWatcher(3))
            }
        }
        val confirm: TextView = content.findViewById(R.id.mBtnConfirmRealCount)
        confirm.setOnClickListener {
            isException = true
            if (TextUtils.isEmpty(realCount.text.toString())) {
                UiUtil.showToast(getString(R.string.content_null))
                isException = false
            } else {
                // The formatted value is written back into the field, and this same string is what
                // gets submitted.
                val resultCount = NumberUtils.formatInputNumber(realCount.text.toString())
                realCount.setText(resultCount)
                val count = resultCount.toDouble()
                val qty = (mTask?.qty ?: "0").toDouble()
                val highMax = (mTask?.highratecomplete ?: "0").toDouble()
                if (count == qty) {
                    UiUtil.showToast(getString(R.string.count_equal_real_count))
                    selectEditContent(realCount)
                    isException = false
                } else if (count > qty) {
                    if (mTask?.isstandard == PickTask.TASK_IS_STANDARD) {
                        UiUtil.showToast(getString(R.string.standard_count_large_real_count))
                        isException = false
                        selectEditContent(realCount)
                    } else {
                        if (count > highMax) {
                            UiUtil.showToast(getString(R.string.no_standard_error))
                            isException = false
                            selectEditContent(realCount)
                        }
                    }
                }

                // Still true only if no rule above rejected the count. dialog has been assigned by
                // the time any click happens.
                if (isException) {
                    mRealCount = resultCount
                    finishTask()
                    dialog?.dismiss()
                }
            }
        }
        builder.setView(content)
        dialog = builder.create()
        dialog?.show()
    }

    // Selects the rejected input and tints its highlight with the error colour so it can be
    // retyped.
    private fun selectEditContent(editText: EditText) {
        editText.selectAll()
        editText.highlightColor = ContextCompat.getColor(this, R.color.bg_text_error)
    }

    // Opens the task list without finishing this screen.
    fun checkTaskList(view: View) {
        val intent = Intent(this, ActivityPickTaskList::class.java)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from running after the activity is gone.
        mTimeCount?.cancel()
    }
}
