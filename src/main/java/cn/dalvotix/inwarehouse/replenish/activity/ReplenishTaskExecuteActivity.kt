/*
 * Runs one replenishment task as a chain of scanned checks: the source location, then the product
 * barcode for standard goods, then the quantity, then the target location or container, after
 * which the task is finished and the next task in the group is requested. initView takes the task
 * and task group from the launching intent, setData fills the read-only fields, and the completion
 * listeners pass each scanned value to the presenter. The overridden view methods react to each
 * result by changing the WmsInputView states, which unlocks the next field. mRealCount is shared
 * by the abnormal-registration dialog and the finish request, and falls back to the task quantity.
 * When the group has tasks left, the activity relaunches itself with the next one; otherwise a
 * timed dialog leads to the receive-task screen.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.presenter.ReplenishTaskExecutePresenter
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataModel
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskExecuteView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.util.InputMethodManagerUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_replenish_task_execute.*

import java.math.BigDecimal

/**
 *  描述：补货任务执行
 */
class ReplenishTaskExecuteActivity<V : ReplenishTaskExecuteView> : BaseActivity<V, ReplenishTaskExecutePresenter<V>>(), ReplenishTaskExecuteView {

    /**
     * Step markers held in mOperateType: it starts at TYPE_STORAGE, becomes TYPE_SKU_CODE when the
     * barcode check starts or succeeds, and becomes TYPE_TASK_COMPLETE when the group has no task
     * left.
     */
    companion object {
        const val TYPE_STORAGE = 1
        const val TYPE_SKU_CODE = 2
        const val TYPE_TASK_COMPLETE = 3
    }

    /**
     * mTask is the task on screen; mTaskList carries the group id, the counts and the batch number
     * used for the title and the follow-up requests.
     */
    private var mTask: ReplenishDetailDataModel? = null
    private var mTaskList: ReplenishDetailDataList? = null
    private var mLotNumList: ArrayList<String>? = null
    /**
     * Time of the last finish request sent by the Enter key; dispatchKeyEvent ignores a further
     * Enter within 1000 ms of it.
     */
    private var enterTime: Long = 0
    /**
     * True from finishTaskLoading until finishTaskError or getToDoTask, and blocks finish requests
     * from the Enter key while one is in flight.
     */
    private var mFinishTaskLoading: Boolean = false
    /**
     * Both are assigned only when registerAbnormal opens the dialog, so hideChangCountSoftInput
     * and occupancyStock must not run before that dialog has been opened once.
     */
    private lateinit var mEdtRealCount: EditText
    private lateinit var mDialog: AlertDialog
    /**
     * Empty means no quantity was entered through the dialog; checkRealCount then replaces it with
     * the task quantity before finishing.
     */
    private var mRealCount: String = ""
    private var mOperateType:Int = TYPE_STORAGE
    /**
     * initView must load mTask before setData and the listeners read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setData()
        initListener()
        initCompleteListener()
    }

    override fun createPresenter(): ReplenishTaskExecutePresenter<V> {
        return ReplenishTaskExecutePresenter()
    }

    private fun initView() {
        mTask = intent.getParcelableExtra(ReplenishConstant.REPLENISH_TASK)
        mTaskList = intent.getParcelableExtra(ReplenishConstant.REPLENISH_TASK_LIST)
        // When only the group is passed, its first task is used; an empty task list makes get(0)
        // throw.
        if (mTask == null && mTaskList != null) {
            mTask = mTaskList?.tasks?.get(0)
        }
        val tvRegisterAbnormal: TextView = findViewById(R.id.mReplenishBtnRegisterAbnormal)
        // The abnormal button starts inert, because registerAbnormal acts only when the view is
        // clickable; locationSuccessStandard or validProductSuccess can enable it later.
        tvRegisterAbnormal.isClickable = false
    }

    private fun setData() {
        // finish() only schedules the close; the lines below still run, and their null-safe calls
        // fall back to placeholder or empty text.
        if (mTask == null) {
            finish()
        }
        mReplenishTaskNum.setRightText(if (TextUtils.isEmpty(mTask?.taskno)) getString(R.string.null_string) else mTask?.taskno
                ?: "")
        mReplenishBatchNum.setRightText(if (TextUtils.isEmpty(mTaskList?.replotno)) getString(R.string.null_string) else mTaskList?.replotno
                ?: "")
        // The source location name is shown when present, with its code as the fallback.
        val fromLocation = if (TextUtils.isEmpty(mTask?.fromlocationname)) {
            mTask?.fromlocationcode ?: ""
        } else {
           mTask?.fromlocationname  ?: ""
        }

        // Only source types 6 and 26 have a label; any other type shows blank text.
        mReplenishBatchType.setRightText(when (mTask?.sourcetype) {
            6 -> "波次补货"
            26 -> "闲时补货"
            else -> ""
        })
        mReplenishStorageNum.text = getString(R.string.replenish_storage_number, fromLocation)
        mReplenishGoodsName.text = mTask?.skuname
        // The barcode is preferred, and the SKU code is used when the barcode is empty.
        var code = if (TextUtils.isEmpty(mTask?.barcode)) {
            mTask?.skucode
        } else {
            mTask?.barcode
        }
        val barCode = getString(R.string.good_barcode_content, code)
        mReplenishGoodsBarcode.text = UiUtil.setRelativeSizeSpanRed(1.3f, barCode.length - 4, barCode)
        //根据是否标品设置内容
        if (mTask?.standard == true) {
            if (TextUtils.isEmpty(mTask?.numberperpiece)) {
                //标品无件重 根据数量和单位显示
                mReplenishCountUnit.setRightText(getString(R.string.product_count_content, UiUtil.centToYuanDeleteZeroString(mTask?.qty), mTask?.unit))
            } else {
                // Example: with qty "25" and numberperpiece "10", divideToIntegralValue gives 2
                // whole pieces and the remainder is 25 - 20 = 5, so the text shows 2 pieces plus 5
                // units. With qty "20" the remainder is 0 and the extra part is blank. A
                // numberperpiece of "0" makes the division throw.
                val totalCount = BigDecimal(mTask?.qty ?: "0")
                val count = BigDecimal(mTask?.numberperpiece ?: "0")
                val pieceCount = totalCount.divideToIntegralValue(count).toBigInteger()
                val piece = "${UiUtil.centToYuanDeleteZeroString(mTask?.qty)}${mTask?.unit}"
                //整数件
                val intPiece = pieceCount
                //小数部分
                val doublePiece = (BigDecimal(mTask?.qty
                        ?: "0")).subtract(count.multiply(BigDecimal(intPiece)))
                // toBigInteger drops any fraction of the remainder; with qty "25.5" and 10 per
                // piece, the text still shows 5 units.
                val sDoublePiece = doublePiece.toBigInteger().toInt()
                val pieceinfo =if(sDoublePiece ==0){
                    getString(R.string.replenish_piece_content, intPiece,"")
                }else{
                    getString(R.string.replenish_piece_content, intPiece,getString(R.string.replenish_piece, sDoublePiece, mTask?.unit))
                }

                mReplenishCountUnit.setRightText(pieceinfo)
            }
        } else {
            //非标品展示单位
            mReplenishCountUnit.setRightText(mTask?.unit ?: "")
        }

        // The quantity field is prefilled with the planned quantity; the abnormal dialog can
        // overwrite it.
        mReplenishShouldPickCount.setText(UiUtil.centToYuanDeleteZeroString(mTask?.qty))
        mReplenishTargetStorage.setText(if (TextUtils.isEmpty(mTask?.tolocationcode)) "" else mTask?.tolocationcode)
        checkLotNum(mTask?.fromlotno ?: "")
        // With no group, the counter shows 1; the title reads as the current task over the task
        // count.
        val currentTask = mTaskList?.finishedcount ?: 1
        title = getString(R.string.replenish_execute_title_content, currentTask, mTaskList?.taskcount)
        // A transitory source location is prefilled and treated as already verified, so scanning
        // starts at the barcode or the quantity.
        if (mTask?.fromlocationtype == ReplenishConstant.TASK_TYPE_IS_TRANSITORY) {
            isTransitory()
        }
        // Channel 1 targets a container: the expected code moves to the side text, and the input
        // is cleared for a scan. Other channels keep the target location that was prefilled above.
        if (mTask?.taskchannel == 1) {
            mReplenishTargetStorageText.setRightText(mTask?.tolocationcode ?: "")
            mReplenishTargetStorage.setText("")
            mReplenishTargetStorageText.show()
            mReplenishTargetStorageTitle.text = getString(R.string.replenish_target_container)
        } else {
            mReplenishTargetStorageText.setRightText("")
            mReplenishTargetStorageText.gone()
            mReplenishTargetStorageTitle.text = getString(R.string.replenish_target_storage)

        }
    }

    /**
     * 中转时
     */
    private fun isTransitory() {
        mReplenishEditStorageNum.setText(mTask?.fromlocationcode)
        mReplenishEditStorageNum.setInputState(WmsInputView.State_NO_RIGHT)
        locationSuccessStandard()
    }

    private fun scrollBottom() {
        // post defers the scroll until layout has run, so fullScroll reaches the fields that were
        // just shown.
        mReplenishScrollView.post { mReplenishScrollView.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    private fun initListener() {
        //批次号查看监听
        mReplenishCheckLotNum.setOnClickListener {
            // The list exists only when the lot text held a comma. The dialog opens read-only
            // through setIsOnlyShow(true).
            if (mLotNumList != null && mLotNumList?.size as Int > 0) {
                val dialog = BaseCheckDialog(this, this, mLotNumList as List<String>)
                dialog.notifyDataSetChanged(mLotNumList as List<String>)
                dialog.setTitle(getString(R.string.please_choose_lot))
                dialog.setIsOnlyShow(true)
                dialog.show()
            }
        }
    }

    private fun initCompleteListener() {
        //储位条码校验
        mReplenishEditStorageNum.setOnCompleteListener {
            // A null mTask makes the !! throw here.
            mPresenter.checkFromStorageNum(mReplenishEditStorageNum.getInputText(), mTask!!)
        }
        //商品条码校验
        mReplenishEditBarcodeNum.setOnCompleteListener {
            mPresenter.checkSkuCode(mReplenishEditBarcodeNum.getInputText(), mTask!!)
        }
        //确认提货数量
        mReplenishShouldPickCount.setOnCompleteListener() {
            mPresenter.confirmCount()
        }
        //校验目标容器/储位
        mReplenishTargetStorage.setOnCompleteListener {
            // A task without an id throws a NullPointerException instead of sending the request.
            mPresenter.checkToStorageNum(mReplenishTargetStorage.getInputText(), mTask?.id ?:throw  NullPointerException("id为空"))
        }
    }


    /**
     * 设置批次号  判断是否有多个批次号  有多个显示批次查看下拉框
     */
    private fun checkLotNum(lotNum: String) {
        // Example: lot text "A,B" is split on the comma resource into "A" and "B". Each part is
        // formatted with batch_content for the dialog, and "A" is shown as the batch. The trim
        // applies only to the whole string, not to each part.
        if (TextUtils.isEmpty(lotNum)) {
            return
        }
        val batchNumber = lotNum.trim()
        if (batchNumber.contains(getString(R.string.comma))) {
            mReplenishCheckLotNum.isClickable = true
            mReplenishIconFontBatch.visibility = View.VISIBLE
            val listData = batchNumber.split(getString(R.string.comma))
            mLotNumList = ArrayList()
            listData.forEach { item ->
                mLotNumList?.add(getString(R.string.batch_content, item))
            }
            mReplenishPickBatch.text = listData[0]
        } else {
            mReplenishCheckLotNum.isClickable = false
            mReplenishIconFontBatch.visibility = View.GONE
            mReplenishPickBatch.text = mTask?.fromlotno
        }
    }


    /**
     * 异常登记
     */
    fun registerAbnormal(view: View) {
        // isClickable is the gate here, since the button's click handler does not depend on the
        // enabled flag.
        if (view.isClickable) {
            val builder = AlertDialog.Builder(this)
            val dialogView = View.inflate(this, R.layout.wms_dialog_enter_real_workload, null)
            mEdtRealCount = dialogView.findViewById(R.id.mEnterRealCount)
            mEdtRealCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // On reopening, the previous entry is restored with the cursor at its end.
            if (!TextUtils.isEmpty(mRealCount)) {
                mEdtRealCount.setText(mRealCount)
                mEdtRealCount.setSelection(mRealCount.length)
            }
            val mBtnConfirmRealCount: TextView = dialogView.findViewById(R.id.mBtnConfirmRealCount)
            mBtnConfirmRealCount.setOnClickListener {
                mRealCount = mEdtRealCount.text.toString()
                // An empty entry counts as zero. Both zero strings are rejected with a toast and
                // the dialog stays open; any other value overwrites the quantity field and closes
                // the dialog.
                if (TextUtils.isEmpty(mRealCount)) {
                    mRealCount = getString(R.string.zero)
                }
                if (mRealCount == getString(R.string.zero) || mRealCount == getString(R.string.replenish_zero)) {
                    UiUtil.showToast(getString(R.string.replenish_can_not_zero))
                } else {
                    mReplenishShouldPickCount.setText(mRealCount)
                    hideChangCountSoftInput()
                    mDialog.dismiss()
                }

            }
            builder.setView(dialogView)
            // mDialog is replaced on each opening, so later dismiss calls close the newest dialog.
            mDialog = builder.create()
            mDialog.setCanceledOnTouchOutside(true)
            mDialog.show()
        }

    }


    /**
     * Selects all the text and tints the selection with the error colour.
     */
    private fun selectEditContent(editText: EditText) {
        editText.selectAll()
        editText.highlightColor = ContextCompat.getColor(this, R.color.bg_text_error)
    }

    /**
     * 查看任务列表
     */
    fun checkTaskList(view: View) {
        val intent = Intent(this, ReplenishTaskListDetailActivity::class.java)
        // The task count is sent as the page size for the group's task list.
        intent.putExtra(ReplenishConstant.TASK_GROUP_ID, mTaskList?.taskgroupid)
        intent.putExtra(ReplenishConstant.PAGE_SIZE, mTaskList?.taskcount)
        startActivity(intent)
    }

    /**
     * A lot chosen in the check dialog replaces the batch that is shown.
     */
    override fun setCheckData(lotNum: String) {
        mReplenishPickBatch.text = lotNum
    }

    /**
     * No position is kept: the getter always returns -1 and the setter does nothing.
     */
    override fun getCheckPosition(): Int {
        return -1
    }

    override fun setCheckPosition(position: Int) {
    }

    /**
     * 储位条码校验middle
     */
    override fun checkFromStoreLoading() {
        mReplenishEditStorageNum.setInputState(WmsInputView.State_search)
    }

    /**
     * 储位条码校验失败
     */
    override fun checkFromStoreError() {
        //错误弹窗
        val data = Bundle()
        // A timed dialog: closing it by timeout or by confirm marks the source field as failed.
        data.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        data.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.storage_num_error))
        val dialog = buildWmsDialog()
        dialog.arguments = data
        dialog.setTimeOutDismissListener {
            mReplenishEditStorageNum.setInputState(WmsInputView.State_search_fail)
        }
        dialog.setTimeConfirmClick {
            mReplenishEditStorageNum.setInputState(WmsInputView.State_search_fail)
        }
        dialog.display(supportFragmentManager)
    }

    /**
     * 储位条码校验成功
     */
    override fun checkFromStoreSuccess() {
        mReplenishEditStorageNum.setInputState(WmsInputView.State_search_success)
        // Success continues to the standard-goods check, which unlocks the next field.
        locationSuccessStandard()

    }

    /**
     * 判断是否是标品
     */
    private fun locationSuccessStandard() {
        // Only an explicit false counts as non-standard; a null standard takes the barcode branch.
        if (mTask?.standard == false) {
            //非标品隐藏商品条码
            mReplenishEditBarcodeNum.setInputState(WmsInputView.State_NO_RIGHT)
            mReplenishEditBarcodeNum.gone()

            // The barcode step is skipped: the quantity field gets state 6 and the target field
            // becomes ready. The abnormal button is enabled only when the task has no parent task
            // id.
            mReplenishShouldPickCount.setInputState(6)
            mReplenishTargetStorage.setInputState(WmsInputView.State_INIT)
            if (TextUtils.isEmpty(mTask?.parenttaskid)) {
                setBtnAbnormalClickable()
            } else {
                setBtnAbnormalNoClickable()
            }
            //自动滚动到底部
            scrollBottom()
        } else {
            //商品条码
            mReplenishEditBarcodeNum.show()
            mReplenishEditBarcodeNum.setInputState(WmsInputView.State_INIT)
        }
    }


    //异常登记可点击
    private fun setBtnAbnormalClickable() {
        mReplenishBtnRegisterAbnormal.isClickable = true
        mReplenishBtnRegisterAbnormal.setBackgroundResource(R.drawable.wms_border_divide_manual_input)
        mReplenishBtnRegisterAbnormal.setTextColor(ContextCompat.getColor(this, R.color.primary))
    }

    //异常登记不可点击
    private fun setBtnAbnormalNoClickable() {
        mReplenishBtnRegisterAbnormal.isClickable = false
        mReplenishBtnRegisterAbnormal.setBackgroundResource(R.drawable.wms_border_txt_gray)
        mReplenishBtnRegisterAbnormal.setTextColor(ContextCompat.getColor(this, R.color.black_a54))
    }

    /**
     * 商品条码校验middle
     */
    override fun checkSkuCodeLoading() {
        mOperateType = TYPE_SKU_CODE
        mReplenishEditBarcodeNum.setInputState(WmsInputView.State_search)
    }

    /**
     * 商品条码校验成功
     */
    override fun validProductSuccess(product: ValidProductResponse) {
        mOperateType = TYPE_SKU_CODE
        mReplenishEditBarcodeNum.setInputState(WmsInputView.State_search_success)
        // Same unlocks as the non-standard path, but here the abnormal button is enabled whatever
        // the parent task id is.
        mReplenishShouldPickCount.setInputState(6)
        mReplenishTargetStorage.setInputState(WmsInputView.State_INIT)
        setBtnAbnormalClickable()
        //自动滚动到底部
        scrollBottom()
    }

    /**
     * 商品条码校验失败
     */
    override fun validProductError(message: String) {
        // An empty message changes only the field state, with no toast.
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message)
        }
        mReplenishEditBarcodeNum.setInputState(WmsInputView.State_search_fail)
    }


    /**
     * 目标容器/目标储位条码校验middle
     */
    override fun checkToStoreLoading() {
        mReplenishTargetStorage.setInputState(WmsInputView.State_search)
    }

    /**
     * 目标容器/目标储位条码校验失败
     */
    override fun checkToStoreError() {
        mReplenishTargetStorage.setInputState(WmsInputView.State_search_fail)
    }

    /**
     * 目标容器/目标储位条码校验成功
     */
    override fun checkToStoreSuccess() {
        mReplenishTargetStorage.setInputState(WmsInputView.State_search_success)
        // Filling mRealCount first means a task with no dialog entry sends its planned qty; for
        // example, qty "12" is sent as "12".
        checkRealCount()
        mPresenter.finishTask(mReplenishTargetStorage.getInputText(), mTask?.id ?:throw  NullPointerException("id为空"),mRealCount,mTaskList?.taskgroupid ?: "")
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_replenish_task_execute
    }

    /**
     * 判断补货任务的实际数量是否为空
     * 为空的话，就把补货任务数量赋值给实际数量
     */
    private fun checkRealCount() {
        if(TextUtils.isEmpty(mRealCount)){
            // A task with no qty makes this throw, which stops the finish request.
            mRealCount = mTask?.qty ?:throw  NullPointerException("数量")
        }
    }

    /**
     * 待补货任务之后进入补货领取任务界面
     */
    override fun loadToReceiveTask() {
        startActivity(Intent(this, ReplenishReceiverTaskActivity::class.java))
        // The screen is finished so it does not stay on the back stack behind the receive screen.
        finish()
    }

    override fun confirmCountLoading() {
        mReplenishShouldPickCount.setInputState(WmsInputView.State_search)
    }

    override fun confirmCountSuccess() {
        mReplenishShouldPickCount.setInputState(WmsInputView.State_search_success)
        mReplenishTargetStorage.setInputState(WmsInputView.State_INIT)
        // A target prefilled from tolocationcode gets setBlueCheckStyle; a cleared container input
        // does not.
        if (!TextUtils.isEmpty(mReplenishTargetStorage.getInputText())) {
            mReplenishTargetStorage.setBlueCheckStyle()
        }
    }


    /**
     * 完成提货
     */
    override fun finishTask() {
        // After a finish, the group id is used to ask for the next task; the answer arrives in
        // getToDoTask.
        mPresenter.getTaskByOne(mTaskList?.taskgroupid  ?: "")
    }

    override fun occupancyStock(data: SimpleResultModel) {
        // A null or unsuccessful result shows a toast and leaves the dialog open.
        if(data.result == null || data.result != ReplenishConstant.REQUEST_SUCCESS){
            UiUtil.showToast(getString(R.string.replenish_occupancy_stock_error))
            return
        }
        mReplenishShouldPickCount.setText("$mRealCount${mTask?.unit}")
        hideChangCountSoftInput()
        mDialog.dismiss()
    }


    private fun hideChangCountSoftInput() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        // Uses the dialog's edit text for the window token, so the dialog must have been created.
        imm.hideSoftInputFromWindow(mEdtRealCount.windowToken, 0) //隐藏键盘
    }

    override fun getToDoTask(data: ReplenishDetailDataList) {
        // Clearing the flag lets Enter trigger finish requests again.
        mFinishTaskLoading = false
        // With tasks remaining, the screen relaunches itself with the new group and its first
        // task, and this instance finishes.
        if (data.tasks != null && data.tasks!!.size > 0) {
            val intent = Intent(this, ReplenishTaskExecuteActivity::class.java)
            intent.putExtra(ReplenishConstant.REPLENISH_TASK_LIST, data)
            intent.putExtra(ReplenishConstant.REPLENISH_TASK, data.tasks!![0])
            startActivity(intent)
            finish()
        } else {
            //返回补货任务界面
            mOperateType = TYPE_TASK_COMPLETE
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
            bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.replenish_task_complete))
            val dialog = buildWmsDialog()
            dialog.arguments = bundle
            // The timeout and the confirm button both lead to the receive-task screen.
            dialog.setTimeOutDismissListener {
                loadToReceiveTask()
            }
            dialog.setTimeConfirmClick {
                loadToReceiveTask()
            }
            dialog.display(supportFragmentManager)
        }

    }

    override fun getCtx(): Context {
        return this
    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_replnish_execute_title
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override fun finishActivity() {
        finish()
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }

    override fun onStop() {
        super.onStop()
        // Stops the presenter's timer whenever the screen leaves the foreground.
        mPresenter.cancelTimerCount()
    }

    override fun finishTaskLoading() {
        mReplenishTargetStorage.setInputState(WmsInputView.State_search)
        mFinishTaskLoading = true
    }

    override fun finishTaskError() {
        mReplenishTargetStorage.setInputState(WmsInputView.State_search_fail)
        mFinishTaskLoading = false
    }

    override fun onDestroy() {
        //修复输入法内存泄漏问题
        InputMethodManagerUtils.fixInputMethodMemoryLeak(this)
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Enter resends the finish request only after the target check succeeded and while no
        // finish is in flight.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mReplenishTargetStorage.getInputState() == WmsInputView.State_search_success && !mFinishTaskLoading) {
                // Example: enterTime 4500 and an Enter at 5000 give a 500 ms gap, so no request is
                // sent. The event is still consumed, so the Enter key does not reach the focused
                // input.
                if (System.currentTimeMillis() - enterTime > 1000) {
                    checkRealCount()
                    mPresenter.finishTask(mReplenishTargetStorage.getInputText(), mTask?.id  ?:throw  NullPointerException("id为空"),mRealCount,mTaskList?.taskgroupid ?: "")
                    enterTime = System.currentTimeMillis()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

}
