/*
 * Runs the screen where a picker works through the tasks of one delivery group one at a time. It
 * reads the group model from the session, chooses the current unfinished task, and shows that
 * task's location, product, quantity, lot and container. The picker scans the location, and for
 * standard items also the barcode; the presenter checks each scan and its callbacks unlock the
 * quantity field, the confirm button and the exception button. Confirming with the button, with
 * Enter or from the exception dialog builds a finish request for the presenter to save. On success
 * the screen opens the completion screen, or starts this activity again so onNewIntent loads the
 * next task.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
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
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.bean.PickFinishReqModel
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.ExecutePresenter
import cn.dalvotix.outbound.pickGoods.util.TextChangePriceWatcher
import cn.dalvotix.outbound.pickGoods.view.ExecuteTaskView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_pick_task_execute.*

class ActivityPickTaskExecute<V : ExecuteTaskView> : BaseActivity<V, ExecutePresenter<V>>(), ExecuteTaskView {

    // Task group model, shared with other screens through the session attribute "DATA_MODEL". It
    // is replaced after a save only when the returned model carries a group id.
    private var mModel: ReceiveTaskResModel? = null
    // 该任务是否完成
    private var mIsComplete = false
    // 一个任务开始第几单
    private var mPickCount = 1
    // 该店当前任务
    private var mTask: PickTask? = null
    // 按enter的时间
    private var enterTime: Long = 0
    // 是否校验仓位操作
    private var mIsCheckStore = false
    // 是否是异常单
    private var isException: Boolean = false
    // 异常单的真实拣货数量
    private var mRealCount: String? = null
    //批次号集合
    private var mLotNumList: ArrayList<String>?=null

    override fun getCtx(): Context = this

    override fun getMainContentResId(): Int = R.layout.wms_activity_pick_task_execute

    override fun createPresenter(): ExecutePresenter<V> = ExecutePresenter()

    // Listeners are attached before initView, which loads the model and task and then calls
    // setData.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The model is read again because a successful save may have stored a newer one in the
        // session.
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        if (intent != null && intent.hasExtra("taskid")) {
            val task = intent.getParcelableExtra<PickTask>("taskid")
            // Because of operator precedence this compares task.id with (mTask?.id ?: ""). Only a
            // different task id resets and redraws the screen; the same id leaves the current
            // inputs as they are.
            if (task.id != mTask?.id ?: "") {
                mTask = task
                // 恢复状态
                revertState()
                setData()
            }
        } else {
            // 恢复状态
            revertState()
            // With no taskid extra the screen always resets. mTask is kept, and
            // saveRealCountSuccess has set it to null, so getCurrentTask picks the next unfinished
            // task.
            setData()
        }
    }

    // Returns the inputs to the start of the scan sequence: the location is editable, the barcode
    // and quantity are locked and cleared, and the exception button is greyed and unclickable.
    private fun revertState() {
        mPickCount = 1
        mRealCount = null
        isException = false
        mEditStorageNum.setInputState(WmsInputView.State_INIT)
        mEditStorageNum.setText(getString(R.string.null_string))
        mEditBarcodeNum.setInputState(WmsInputView.State_NO_RIGHT)
        mEditBarcodeNum.show()
        mEditBarcodeNum.setText(getString(R.string.null_string))
        mShouldPickCount.setInputState(WmsInputView.State_NO_RIGHT)
        mShouldPickCount.setText(getString(R.string.null_string))
        mBtnRegisterAbnormal.isClickable = false
        mBtnRegisterAbnormal.setBackgroundResource(R.drawable.wms_border_txt_gray)
        mBtnRegisterAbnormal.setTextColor(ContextCompat.getColor(this, R.color.black_a54))
    }

    private fun initView() {
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        if (intent.hasExtra("taskid")) {
            mTask = intent.getParcelableExtra<PickTask>("taskid")
        }
        mBtnRegisterAbnormal.isClickable = false

        //批次点击
        mCheckLotNum.setOnClickListener {
            // The dialog only opens when checkLotNum has built a list from a comma-separated lot
            // value. This activity is passed as the dialog's callback, so a chosen lot reaches
            // setCheckData.
            if (!mLotNumList.isNullOrEmpty()){
                BaseCheckDialog(this,this,mLotNumList!!).apply {
                    notifyDataSetChanged(mLotNumList!!)
                    setTitle(getString(R.string.please_choose_lot))
                    setIsOnlyShow(true)
                    show()
                }
            }
        }

        setData()

        // Confirm stays unclickable until the location check passes, and for standard items the
        // barcode check as well.
        mBtnPickConfirm.isClickable = false
    }

    // The order of steps matters: with no model the screen closes, and the completion check runs
    // before the task lookup, so a fully picked group goes straight to the completion screen.
    private fun setData() {
        if (mModel == null) {
            finish()
            return
        }
        // 判断该任务是否已完成
        checkTaskIsAllComplete()
        if (mIsComplete) {
            startActivity(Intent(this, ActivityPickTaskComplete::class.java))
            finish()
            return
        }
        // 得到当前任务
        getCurrentTask()
        if (mTask == null) return
        // 库位号
        mTask?.let {
            if (TextUtils.isEmpty(it.fromlocationname)) {
                // Falls back to the location code when the location name is empty.
                mExecuteStorageNum.text = getString(R.string.storage_num_content, it.fromlocationcode ?: "")
            } else {
                mExecuteStorageNum.text = getString(R.string.storage_num_content, getString(R.string.null_string) + it.fromlocationname)
            }
            // 商品名称
            mPickGoodsName.text = it.skuname
            // 条码信息
            var barcode = ""
            // Falls back to the sku code when the task has no barcode.
            barcode = if (TextUtils.isEmpty(it.barcode)) {
                getString(R.string.good_barcode_content, it.skucode)
            } else {
                getString(R.string.good_barcode_content, it.barcode ?: "")
            }
            // 配送单信息
            mExecuteStation.text = getString(R.string.target_station_pick, "${mModel?.deliveryno}-${mModel?.deliveryname}")
            // 条码信息
            mPickGoodsBarcode.text = UiUtil.setRelativeSizeSpanRed(1.3f, barcode.length - 4, barcode)
            // 是否是标品
            val isStandard = it.isstandard != null && it.isstandard == PickTask.TASK_IS_STANDARD && !TextUtils.isEmpty(it.numberperpiecename)
            // Counts as standard only when the standard flag is set and numberperpiecename is
            // non-empty. That case shows the quantity with its unit plus the per-piece text;
            // otherwise it shows the quantity and the unit.
            if (isStandard) {
                // 如果是标品显示箱规单位
                mShouldPickCount.setText(getString(R.string.product_count_content, "${UiUtil.centToYuanDeleteZeroString(it.qty)}${it.unit}", UiUtil.centToYuanDeleteZeroString(it.numberperpiecename)))
            } else {
                // 该拣货任务的规格
                mShouldPickCount.setText(getString(R.string.product_count_content, UiUtil.centToYuanDeleteZeroString(it.qty), it.unit))
            }
            // 批次信息
            checkLotNum(it.fromlotno)
        }
        // 显示第几单
        title = getString(R.string.execute_pick_task, mPickCount, mModel?.taskvolist?.size)

        //转换容器
        mExecuteContainerChange.show(mModel?.changepickingstrategy == 1)
        // The click listener is set again on every setData call and replaces the earlier one, so
        // it always uses the current task id.
        mExecuteContainerChange.click {
            changeContainer(true, mTask?.id ?: "")
        }
        // When the group has no container number, ActivityPickTaskStart opens at once with
        // change=false and an empty task id to get one; if it returns without a container, this
        // screen closes.
        if(TextUtils.isEmpty(mModel?.lpnno ?: "")){
            changeContainer(false,"")
        }
        // 如果没有目标容器显示配送单的容器信息,反之显示task的目标容器信息
        if (TextUtils.isEmpty(mTask?.tolpnno ?: "")) {
            // The task's own target container wins over the group container; both are shown with
            // the null_string prefix.
            mExecuteContainerNum.text = getString(R.string.null_string) + mModel?.lpnno
        } else {
            mExecuteContainerNum.text = getString(R.string.null_string) + mTask?.tolpnno
        }
    }

    private fun changeContainer(change: Boolean,taskId: String){
        startActivityForResult(Intent(this, ActivityPickTaskStart::class.java).apply {
            putExtra("taskId", taskId)
            putExtra("changeLpn",change)
        },PickTaskConstant.RequestCode)
    }

    // A returned container is written onto the task, so finishTask sends its id and getCurrentTask
    // copies it back into the model list. Any other result, including a cancel, closes this
    // screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            PickTaskConstant.RequestCode -> {
                if(data != null && data.hasExtra("TASK_LPN")){
                    val lpnNo = data.getStringExtra("TASK_LPN")
                    val lpnId = data.getStringExtra("TASK_LPN_ID")
                    mExecuteContainerNum.text = lpnNo
                    mTask?.tolpnno = lpnNo
                    mTask?.tolpnid = lpnId
                }else{
                    finish()
                }
            }
        }
    }

    /**
     * 校验批次号 是否需要手动选择
     */
    private fun checkLotNum(lotNum: String?) {
        // With no lot value the lot row is cleared and made unclickable, so the selection dialog
        // cannot open.
        if (TextUtils.isEmpty(lotNum)){
            mCheckLotNum.isClickable=false
            mIconFontBatch.visibility=View.GONE
            mPickBatch.text=""
            return
        }
        val lotNo=lotNum?.trim()?.toString()?:""
        // Example: "A1,B2" builds a two-entry list formatted with batch_content, shows "A1", and
        // makes the lot icon visible and clickable.
        if (lotNo.contains(getString(R.string.comma))){
            mCheckLotNum.isClickable=true
            mIconFontBatch.visibility=View.VISIBLE
            val split = lotNo.split(",")
            mLotNumList=ArrayList()
            split.map {
                mLotNumList?.add(getString(R.string.batch_content,it))
            }
            mPickBatch.text=split[0]
        }else{
            mCheckLotNum.isClickable=false
            mIconFontBatch.visibility=View.GONE
            mPickBatch.text=mTask?.fromlotno?:""
        }
    }

    // Called by the lot dialog with the chosen entry, which replaces the displayed lot.
    override fun setCheckData(lotNum: String) {
        mPickBatch.text=lotNum
    }

    // Returns -1, so the lot dialog starts with no entry selected.
    override fun getCheckPosition() = -1

    override fun setCheckPosition(position: Int) {
    }

    /**
     * 得到当前任务
     */
    private fun getCurrentTask() {
        // mPickCount is 1 plus the number of completed tasks. For example, with 2 of 5 tasks
        // completed the title shows order 3 of 5.
        if (mModel != null && mModel?.taskvolist != null) {
            // 一个任务开始第几单
            mPickCount = 1
            mModel?.taskvolist?.map {
                if (it.status != null && it.status == PickTask.TASK_STATUS_COMPLETED) {
                    mPickCount++
                }
            }
            // With no current task, the first task in list order that is not completed becomes
            // current. The return leaves the whole function, because map is inline.
            if (mTask == null) {
                mModel?.taskvolist?.map {
                    if (!(it.status != null && it.status == PickTask.TASK_STATUS_COMPLETED)) {
                        mTask = it
                        return
                    }
                }
            } else {
                // 更新集合中数据
                mModel?.taskvolist?.mapIndexed { index, pickTask ->
                    if (pickTask.id == mTask?.id) {
                        mTask?.let {
                            mModel?.taskvolist?.set(index, it)
                        }
                    }
                }
            }
        }
    }

    override fun getToolbarTitle(): Int = R.string.execute_task

    private fun initListener() {
        // 校验库位号
        mEditStorageNum.setOnCompleteListener {
            // Both scan listeners require mTask to be set, because the presenter receives it with
            // !!.
            mPresenter?.checkStorageNum(mEditStorageNum.getInputText(), mTask!!)
        }
        // 校验商品条码或smart128校验
        mEditBarcodeNum.setOnCompleteListener {
            mPresenter?.checkProductBarcode(mEditBarcodeNum.getInputText(), mTask!!)
        }
        // 确认拣货按钮
        mBtnPickConfirm.setOnClickListener {
            // A plain confirm is never an exception, so the full task quantity is sent unless
            // mRealCount is still set.
            isException = false
            finishTask()
            mShouldPickCount.setInputState(WmsInputView.State_search)
        }
    }

    /**
     * 页面滚动到底部
     */
    private fun scrollBottom() {
        mPickScrollView.post {
            mPickScrollView.fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * 确认拣货按钮可以点击
     */
    private fun setConfirmBtnClickable() {
        mBtnPickConfirm.isClickable = true
        mBtnPickConfirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
    }

    // Enter only submits while the quantity field is in state 6, which checkStorageSuccess,
    // validProductSuccess and saveRealCountError set. Enter events within 1000 ms of the last
    // accepted one are consumed without submitting, so one press cannot send twice.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                // 拣货
                if (mShouldPickCount.getInputState() == 6) {
                    if (System.currentTimeMillis() - enterTime > 1000) {
                        finishTask()
                        mShouldPickCount.setInputState(WmsInputView.State_search)
                        enterTime = System.currentTimeMillis()
                    }
                    return true
                }
            }
            else -> {
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 拣货任务
     */
    private fun finishTask() {
        // Confirm is disabled here and only saveRealCountError enables it again; on success the
        // screen moves to the next task.
        mBtnPickConfirm.isClickable = false
        // 保存拣货数量
        val finish = PickFinishReqModel()
        // 是否是异常单
        if (isException) {
            finish.isexception = 1
        } else {
            finish.isexception = 0
        }
        // mRealCount is set only by the exception dialog; otherwise the task's issued quantity is
        // submitted.
        if (mRealCount == null) {
            finish.finishnum = mTask?.qty?.toDouble()
        } else {
            finish.finishnum = mRealCount?.toDouble()
        }
        // Uses the task's target container id when present, otherwise the group container. The
        // container number is taken from the displayed text.
        if (TextUtils.isEmpty(mTask?.tolpnid)) {
            finish.lpnid = mModel?.lpnid
        } else {
            finish.lpnid = mTask?.tolpnid
        }
        finish.isverifyspec = true
        finish.taskid = mTask?.id
        finish.lpnno = mExecuteContainerNum.text.toString()
        mPresenter?.saveRealCount(finish, mModel?.taskgroupid ?: "")
        isException = false
    }

    /**
     * 登记异常
     */
    fun registerAbnormal(view: View) {
        // The isClickable check stops the dialog before a scan check has enabled the exception
        // button.
        if (view.isClickable) {
            val builder = AlertDialog.Builder(this)
            val content = View.inflate(this, R.layout.wms_dialog_enter_real_workload, null)
            val realCount = content.findViewById<EditText>(R.id.mEnterRealCount)
            realCount.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // 是否是非标品
            if (WmsPreference.instance().masterDataSource == 2){
                val isNonStandard = (mTask != null && mTask?.isstandard == PickTask.TASK_IS_NO_STANDARD)
                if (isNonStandard) {
                    realCount.addTextChangedListener(TextChangePriceWatcher(3))
                }
            }

            val confirm = content.findViewById<TextView>(R.id.mBtnConfirmRealCount)
            var dialog: AlertDialog? = null
            confirm.setOnClickListener {
                // isException starts true and every rejected case sets it back to false. Only a
                // count that passes every rule reaches the submit at the end.
                isException = true
                if (TextUtils.isEmpty(realCount.text.toString())) {
                    UiUtil.showToast(getString(R.string.content_null))
                    isException = false
                } else {
                    // 输入拣货数量
                    val resultCount = NumberUtils.formatInputNumber(realCount.text.toString())
                    realCount.setText(resultCount)
                    val count = resultCount.toDouble()
                    // 得到任务下发数量
                    val orderNum = mTask?.qty ?: "0"
                    val orderNumD = orderNum.toDouble()
                    // 高误差率
                    val highRate = (mTask?.highratecomplete ?: "0").toDouble()
                    // 存储类拣货任务
                    val isStoragePick = (mTask?.sourcetype) != null && mTask?.sourcetype == 2
                    // 是待确认任务或是代发任务
                    val isOtherPick = ((mTask?.sourcetype) == 3 || mTask?.secondpickingflag == 1 || (mTask?.sourcetype) == 4)
                    // Storage picks (sourcetype 2) must report less than the issued quantity.
                    // Equal and greater counts are both rejected, and the text is selected for
                    // re-entry.
                    if (isStoragePick) {
                        if (count > orderNumD) {
                            UiUtil.showToast(getString(R.string.count_large_real_count))
                            selectEditContent(realCount)
                            isException = false
                        } else if (count == orderNumD) {
                            UiUtil.showToast(getString(R.string.count_equal_real_count))
                            selectEditContent(realCount)
                            isException = false
                        }
                    }
                    // For sourcetype 3 or 4 or secondpickingflag 1, an equal count is rejected. A
                    // greater count is rejected for standard items, and for non-standard items
                    // only when it exceeds highratecomplete. Example: issued 10, high rate 12,
                    // non-standard: 11 is accepted, 13 and 10 are rejected.
                    if (isOtherPick) {
                        if (count == orderNumD) {
                            UiUtil.showToast(getString(R.string.count_equal_real_count))
                            selectEditContent(realCount)
                            isException = false
                            selectEditContent(realCount)
                        } else if(count > orderNumD) {
                            // 是不是标品
                            val isStandard = (mTask?.isstandard) != null && mTask?.isstandard == PickTask.TASK_IS_STANDARD
                            if (isStandard) {
                                UiUtil.showToast(getString(R.string.standard_count_large_real_count))
                                isException = false
                                selectEditContent(realCount)
                            } else if (count > highRate) {
                                // 登记误差范围
                                UiUtil.showToast(getString(R.string.no_standard_error))
                                isException = false
                                selectEditContent(realCount)
                            }
                        }
                    }
                    // Any count below the issued quantity passes all the rules above. Task types
                    // outside both groups accept any count.
                    if (isException) {
                        mRealCount = resultCount
                        finishTask()
                        dialog?.dismiss()
                    }
                }
            }
            builder.setView(content)
            // The dialog is created after its click listener; the listener reads the variable when
            // clicked, so dismiss reaches the shown dialog.
            dialog = builder.create()
            dialog?.show()
        }
    }

    /**
     * 选中edittext内容
     */
    private fun selectEditContent(editText: EditText) {
        // Selecting all the text and tinting the highlight marks the rejected entry, so the next
        // typing replaces it.
        editText.selectAll()
        editText.highlightColor = ContextCompat.getColor(this, R.color.bg_text_error)
    }

    /**
     * 查看任务栏
     */
    fun checkTaskList(view: View) {
        startActivity(Intent(this, ActivityPickTaskList::class.java))
    }

    // Standard items (flag only, without the numberperpiecename test used in setData) go on to the
    // barcode scan. Other items skip the barcode, with its field hidden, and unlock the quantity
    // and both buttons at once.
    override fun checkStorageSuccess() {
        // 库位校验通过
        mEditStorageNum.setInputState(WmsInputView.State_search_success)
        val isStandard = mTask?.isstandard != null && mTask?.isstandard == PickTask.TASK_IS_STANDARD
        if (isStandard) {
            // 商品条码可输入
            mEditBarcodeNum.setInputState(WmsInputView.State_INIT)
            mEditBarcodeNum.show()
        } else {
            mShouldPickCount.setInputState(6)
            scrollBottom()
            // 隐藏商品条码输入框
            mEditBarcodeNum.gone()
            // 登记异常允许
            mBtnRegisterAbnormal.isClickable = true
            // 确认拣货按钮允许
            setConfirmBtnClickable()
            mBtnRegisterAbnormal.setBackgroundResource(R.drawable.wms_border_divide_manual_input)
            mBtnRegisterAbnormal.setTextColor(ContextCompat.getColor(this, R.color.primary))
        }
    }

    // The error dialog is timed, and the location field changes to its failed state only when the
    // dialog times out.
    override fun checkStorageError() {
        mIsCheckStore = true
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.storage_num_error))
        val errorDialog = buildWmsDialog()
        errorDialog.arguments = bundle
        errorDialog.setTimeOutDismissListener {
            mEditStorageNum.setInputState(WmsInputView.State_search_fail)
        }
        errorDialog.display(supportFragmentManager)
    }

    override fun checkStorageLoading() {
        mEditStorageNum.setInputState(WmsInputView.State_search)
    }

    // Same unlocking as the non-standard location path, after the barcode or code check has
    // passed.
    override fun validProductSuccess(product: ValidProductResponse) {
        // 锁住商品条码输入框
        mEditBarcodeNum.setInputState(WmsInputView.State_search_success)
        // 解除禁止输入
        mShouldPickCount.setInputState(6)
        // 登记异常允许
        mBtnRegisterAbnormal.isClickable = true
        // 确认拣货按钮允许
        setConfirmBtnClickable()
        scrollBottom()
        mBtnRegisterAbnormal.setBackgroundResource(R.drawable.wms_border_divide_manual_input)
        mBtnRegisterAbnormal.setTextColor(ContextCompat.getColor(this, R.color.primary))
    }

    // The toast appears only for a non-empty message; the barcode field always switches to failed
    // so it can be scanned again.
    override fun validProductError(message: String) {
        mIsCheckStore = false
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message)
        }
        mEditBarcodeNum.setInputState(WmsInputView.State_search_fail)
    }

    override fun checkProductBarcodeLoading() {
        mEditBarcodeNum.setInputState(WmsInputView.State_search)
    }

    // Clearing mTask makes the next setData pick the next unfinished task. When the response has
    // no group id, the current model and session value are kept.
    override fun saveRealCountSuccess(data: ReceiveTaskResModel?) {
        mShouldPickCount.setInputState(WmsInputView.State_search_success)
        mTask = null
        if (!TextUtils.isEmpty(data?.taskgroupid)) {
            mModel = data
            YHSession.getSession().putAttribute("DATA_MODEL", mModel)
        }
        currentTaskComplete()
    }

    /**
     * 该任务处理完成
     */
    private fun currentTaskComplete() {
        // 判断改任务是否完成
        checkTaskIsAllComplete()
        // 所有任务都完成，跳转到完成页
        if (mIsComplete) {
            // When tasks remain, this activity is started again, and the reset and next task
            // happen in onNewIntent.
            startActivity(Intent(this, ActivityPickTaskComplete::class.java))
            finish()
        } else {
            // 本店点还有任务未完成，继续拣货
            startActivity(Intent(this, ActivityPickTaskExecute::class.java))
        }
    }

    /**
     * 判断该任务是否全部完成
     */
    private fun checkTaskIsAllComplete(): Boolean {
        // The result is true only when every task in the list has completed status, and a null
        // task list counts as complete. With a null model the previous value of mIsComplete is
        // kept. Callers read mIsComplete.
        if (mModel != null) {
            if (mModel?.taskvolist != null) {
                // 该店点所有任务完成
                mIsComplete = true
                mModel?.taskvolist?.map {
                    if (!(it.status != null && it.status == PickTask.TASK_STATUS_COMPLETED)) {
                        mIsComplete = false
                    }
                }
            } else {
                mIsComplete = true
            }
        }
        return mIsComplete
    }

    // Dropping the exception count means the next confirm sends the task quantity; confirm and the
    // quantity field are re-enabled for a retry.
    override fun saveRealCountError() {
        mRealCount = null
        mBtnPickConfirm.isClickable = true
        mShouldPickCount.setInputState(6)
    }

    override fun getIdString(id: Int): String = getString(id)

    // Shows or hides the loading dialog as the presenter's calls start and end.
    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }
}
