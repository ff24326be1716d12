/*
 * Drives a step-by-step picking screen. It reads a task group from the launching Intent, asks the
 * presenter for the current task on every resume, and redraws the form from each TaskBean passed
 * back through setTask. The layout has two modes keyed on pickingstrategy: 2 selects the location
 * layout with the merge button, and any other value, null included, selects the SKU layout. Each
 * mode decides which scanned code validSku checks before it unlocks the quantity field. A
 * confirmed quantity goes to the presenter through updateQty, and updateSuccess asks for the task
 * again, so the screen repeats until complete opens a completion screen and finishes. mTask is the
 * state every handler reads, and the code and quantity checks do nothing while it is null.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.CompleteBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshPickExecutePresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickExecuteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.activity_fresh_pick_execute.*

import java.math.BigDecimal

/**
 * The activity is its own FreshPickExecuteView, and the presenter built in createPresenter talks
 * to it through that interface's overrides below.
 */
class FreshPickExecuteActivity<V : FreshPickExecuteView> : BaseActivity<V, FreshPickExecutePresenter<V>>(), FreshPickExecuteView {
    /**
     * Parcelable read from the "intentExtra" extra. It supplies the ids returned by the getters,
     * and loadToDetails and complete set its tasktype, show1 and show2 before passing it on.
     */
    private var mTaskGroupBean: ReceiveTaskResult? = null
    /**
     * The task on screen. setTask replaces it only when the incoming sorting-task id differs;
     * otherwise it copies just the picked quantity into it.
     */
    private var mTask: TaskResponse.TaskBean? = null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always far more than 2000 ms after it.
     */
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() inside initView only schedules the close, so initListener still runs even when
        // the extra is missing.
        initView()
        initListener()
    }

    private fun initListener() {
        mFreshPickLookDetail.click { loadToDetails() }
        mFreshPickExecuteInput.setCompleteListener { validSku() }
        mFreshPickSkuConfirm.setCompleteListener { confirmSku() }
        // Closes the keyboard and turns on select-all-on-focus for the quantity field, so a new
        // entry replaces the old value.
        setInputSelectedOnFocus(mFreshPickRealQty)
        mFreshPickRealQty.setCompleteListener { dealCount() }
        // The skip request goes out only once a task has been loaded.
        mFreshPickNext.click { mTask?.let { mPresenter.jumpOver(it) } }
        // Tapping any input selects its whole text again after a short delay, so the next scan
        // overwrites it instead of appending.
        mFreshPickSkuConfirm.mEtInputContent.click { selectAll(mFreshPickSkuConfirm) }
        mFreshPickExecuteInput.mEtInputContent.click { selectAll(mFreshPickExecuteInput) }
        mFreshPickRealQty.mEtInputContent.click { selectAll(mFreshPickRealQty) }
        mFreshPickMerge.click { confluenceConfirm() }
    }

    /**
     * 处理输入框
     */
    private fun dealCount() {
        // An empty field only shows a toast. The select-all at the end still runs, so the field is
        // ready for another try.
        if (TextUtils.isEmpty(mFreshPickRealQty.getInputText())) {
            UiUtil.showToast(R.string.fresh_pick_input_qty)
        } else {
            mTask?.let {
                //过滤数量
                val qty = NumberUtils.formatInputNumber(mFreshPickRealQty.getInputText())
                val real = BigDecimal(qty)
                // compareTo returns 1 only when real is greater, so exactly 9999 passes and
                // 9999.01 is rejected.
                if ((real.compareTo(BigDecimal("9999")) == 1)) {
                    UiUtil.showToast(R.string.fresh_pick_count_too_large)
                } else {
                    val indexOf = qty.indexOf(".")
                    if (indexOf > 0) {
                        // Counts the digits after the point. For "12.345", indexOf is 2 and the
                        // length is 6, so 6-1-2 = 3 and the field is flagged with a unit error.
                        // "12.34" gives 2 and is sent.
                        if (qty.length - 1 - indexOf > 2) {
                            UiUtil.showToast(R.string.fresh_pick_count_too_lot)
                            mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT_ERROR)
                        } else {
                            mPresenter.updateQty(qty, it, 0)
                        }
                    } else {
                        mPresenter.updateQty(qty, it, 0)
                    }
                }
            }
        }
        // Runs on every path through the method, so the quantity is selected again whether it was
        // rejected or sent.
        selectAll(mFreshPickRealQty)
    }

    /**
     * Passes the same task-group bean on, after setting show1 and show2 per mode. The SKU mode
     * uses name and barcode; mode 2 uses hub number and conveyor name. With no task loaded, the
     * SKU branch runs and both values are empty.
     */
    private fun loadToDetails() {
        val nextIntent = Intent(this, FreshPickDetailActivity::class.java)
        mTaskGroupBean?.tasktype = mTask?.pickingstrategy
        if (mTask?.pickingstrategy != 2) {
            mTaskGroupBean?.show1 = mTask?.fulfilsortingtaskhubdto?.skuname ?: ""
            mTaskGroupBean?.show2 = mTask?.fulfilsortingtaskhubdto?.skubarcode ?: ""
        } else {
            mTaskGroupBean?.show1 = mTask?.fulfilsortingtaskhubdto?.deliveryhubno ?: ""
            mTaskGroupBean?.show2 = mTask?.converyname ?: ""
        }
        nextIntent.putExtra("intentExtra", mTaskGroupBean)
        startActivity(nextIntent)
    }

    /**
     * Accepts either the barcode or the SKU code. A match marks this input complete and enables
     * the quantity field; a mismatch marks the input as an error and leaves the quantity field as
     * it was.
     */
    private fun confirmSku() {
        if (TextUtils.isEmpty(mFreshPickSkuConfirm.getInputText())) {
            UiUtil.showToast(R.string.fresh_pick_input_sku)
        } else {
            mTask?.let {
                val code = mFreshPickSkuConfirm.getInputText()
                if (code == (it.fulfilsortingtaskhubdto?.skubarcode ?: "")
                        || code == (it.fulfilsortingtaskhubdto?.skucode
                                ?: "")) {
                    mFreshPickSkuConfirm.setInputState(WmsMultiInputView.STATE_COMPLETE)
                    mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT)
                } else {
                    mFreshPickSkuConfirm.setInputState(WmsMultiInputView.STATE_ERROR)
                    UiUtil.showToast(R.string.fresh_pick_sku_confirm_tips)
                }
            }
        }
    }

    /**
     * The 200 ms delay lets the current click or key event finish first. Clearing focus before
     * requesting it makes the focus gain new, so the text is selected again.
     */
    private fun selectAll(inputView: WmsMultiInputView) {
        inputView.postDelayed({
            inputView.mEtInputContent.clearFocus()
            inputView.mEtInputContent.requestFocus()
            inputView.mEtInputContent.selectAll()
        }, 200)
    }

    private fun setInputSelectedOnFocus(inputView: WmsMultiInputView) {
        UiUtil.closeKeyBroad(inputView.getEditText())
        inputView.getEditText().setSelectAllOnFocus(true)
        // Sets the selection highlight colour for the quantity field's text.
        inputView.getEditText().setHighlightColor(ContextCompat.getColor(mContext, R.color.bg_input_complete))
    }

    private fun initView() {
        // Without the task-group bean the screen cannot build any request, so it closes.
        mTaskGroupBean = intent.getParcelableExtra("intentExtra")
        if (mTaskGroupBean == null) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the return from the detail screen, so the task shown
        // is fetched fresh each time.
        mPresenter.getTaskByOne()
    }

    /**
     * Mode other than 2: the scan must equal the delivery hub number, and a mismatch clears the
     * field. Mode 2: the scan must equal the SKU code or barcode, and a mismatch puts the barcode
     * back and selects it. Either way a match unlocks the quantity.
     */
    private fun validSku() {
        if (mTask?.pickingstrategy != 2) {
            if (TextUtils.isEmpty(mFreshPickExecuteInput.getInputText())) {
                //提示请输入
                UiUtil.showToast(R.string.fresh_pick_merge_input)
            } else {
                mTask?.let {
                    val code = mFreshPickExecuteInput.getInputText()
                    // Empty input is rejected above, so a null hub number, compared as "", can
                    // never match.
                    if (code == (it.fulfilsortingtaskhubdto?.deliveryhubno ?: "")) {
                        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_COMPLETE)
                        mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT)
                    } else {
                        mFreshPickExecuteInput.setInputText("")
                        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_INPUT)
                        UiUtil.showToast(R.string.fresh_pick_station_confirm_tips)
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(mFreshPickExecuteInput.getInputText())) {
                UiUtil.showToast(R.string.fresh_pick_input_sku)
            } else {
                mTask?.let {
                    val code = mFreshPickExecuteInput.getInputText()
                    if (code == (it.fulfilsortingtaskhubdto?.skucode
                                    ?: "")
                            || code == (it.fulfilsortingtaskhubdto?.skubarcode
                                    ?: "")) {
                        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_COMPLETE)
                        mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT)
                    } else {
                        // The expected barcode is filled back in and selected, so one confirm
                        // press retries with it.
                        mFreshPickExecuteInput.setInputText(it.fulfilsortingtaskhubdto?.skubarcode
                                ?: "")
                        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_INPUT)
                        selectAll(mFreshPickExecuteInput)
                        UiUtil.showToast(R.string.fresh_pick_sku_confirm_tips)
                    }
                }
            }
        }
    }

    /**
     * Sets up the SKU mode. With the wareHouseAffirm preference on, the delivery code must be
     * scanned before the quantity is enabled. With it off, the scan field is hidden and the
     * quantity is editable at once.
     */
    private fun showSku() {
        mFreshPickName.setLeftText(getString(R.string.fresh_pick_sku_name))
        mFreshPickCode.setLeftText(getString(R.string.fresh_pick_sku_code))
        mFreshPickExecuteSurface.setLeftText(getString(R.string.fresh_pick_merge_location))
        mFreshPickSkuConfirm.gone()
        mFreshPickExecuteInput.setTitleText(getString(R.string.fresh_pick_delivery_code_plus))
        if (WmsPreference.instance().wareHouseAffirm) {
            mFreshPickExecuteInput.show()
            mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
            mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_INPUT)
        } else {
            mFreshPickExecuteInput.gone()
            mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
            mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT)
        }
        // The merge button belongs to mode 2 only.
        mFreshPickMerge.gone()
    }

    /**
     * Sets up mode 2. The barcode is prefilled and selected, and the quantity stays disabled until
     * validSku accepts a scan. The merge button is shown only in this mode.
     */
    private fun showLocation() {
        mFreshPickName.setLeftText(getString(R.string.fresh_pick_delivery))
        mFreshPickCode.setLeftText(getString(R.string.fresh_pick_merge_location))
        mFreshPickExecuteSurface.setLeftText(getString(R.string.fresh_pick_surface))
        mFreshPickExecuteInput.setTitleText(getString(R.string.fresh_pick_sku_code))
        mFreshPickExecuteInput.show()
        mFreshPickSkuConfirm.gone()
        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_INPUT)
        mFreshPickExecuteInput.setInputText(mTask?.fulfilsortingtaskhubdto?.skubarcode ?: "")
        //默认全选
        mFreshPickExecuteInput.mEtInputContent.setSelectAllOnFocus(true)
        //高亮颜色
        mFreshPickExecuteInput.mEtInputContent.setHighlightColor(ContextCompat.getColor(this, R.color.bg_input_complete))
        selectAll()
        mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        mFreshPickMerge.show()
    }

    /**
     * The same delayed re-selection as the one-argument overload, applied to the execute input.
     */
    private fun selectAll() {
        mFreshPickExecuteInput.postDelayed({
            mFreshPickExecuteInput.mEtInputContent.clearFocus()
            mFreshPickExecuteInput.mEtInputContent.requestFocus()
            mFreshPickExecuteInput.mEtInputContent.selectAll()
        }, 200)
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    /**
     * Null ids on either side are compared as "". When the id matches the current task, only
     * finishedskuqtypicked is copied into mTask, and the labels, mode and input states the user
     * has reached are kept. When it differs, the form is cleared and rebuilt for the new task.
     */
    override fun setTask(task: TaskResponse.TaskBean) {
        if ((mTask?.fulfilsortingtaskhubdto?.id ?: "") == (task.fulfilsortingtaskhubdto?.id
                        ?: "")) {
            mTask?.let {
                it.fulfilsortingtaskhubdto?.let { sortingTask ->
                    sortingTask.finishedskuqtypicked = task.fulfilsortingtaskhubdto?.finishedskuqtypicked ?: ""
                }
            }
        } else {
            mTask = task
            clearData()
            if (mTask?.pickingstrategy != 2) {
                showSku()
            } else {
                showLocation()
            }
            // Sets the unit label from skuunitname in either mode.
            mFreshPickRealQty.setUnitText(task.fulfilsortingtaskhubdto?.skuunitname)
            //赋值
            if (mTask?.pickingstrategy != 2) {
                mFreshPickName.setRightText(task.fulfilsortingtaskhubdto?.skuname ?: "")
                //条形码
                mFreshPickCode.setRightText(task.fulfilsortingtaskhubdto?.skubarcode ?: "")
                //面
                mFreshPickExecuteSurface.setRightText(task.converyname ?: "")
                //站台编号
                mFreshPickExecuteName.setRightText("${task.fulfilsortingtaskhubdto?.deliveryhubno
                        ?: ""}-${task.fulfilsortingtaskhubdto?.deliveryhubname ?: ""}")
                // The blocking SKU confirm dialog opens only in the SKU mode, and only when
                // finishcount equals 1.
                if (task.finishcount == 1) {
                    showSkuConfirmDialog()
                }
            } else {
                mFreshPickName.setRightText(task.fulfilsortingtaskhubdto?.deliveryhubno ?: "")
                mFreshPickCode.setRightText(task.converyname ?: "")
                mFreshPickExecuteName.setRightText(task.fulfilsortingtaskhubdto?.skuname ?: "")
                mFreshPickExecuteSurface.setRightText(task.fulfilsortingtaskhubdto?.alloclocation ?: "")
            }
            //是否是整箱
            if (task.fulfilsortingtaskhubdto?.isstandard == 1) {
                mFreshPickRealQty.getEditText().inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                mFreshPickRealQty.getEditText().inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            }
        }
        //申请数量
        mFreshPickApplyQty.setInputText(UiUtil.centToDeleteZeroString(task.fulfilsortingtaskhubdto?.skuqtypicked ?: "0"))
        //实际数量
        if (TextUtils.isEmpty(task.fulfilsortingtaskhubdto?.finishedskuqtypicked) && WmsPreference.instance().wareHouseFreshPick) {
            mFreshPickRealQty.setInputText(UiUtil.centToDeleteZeroString(task.fulfilsortingtaskhubdto?.skuqtypicked ?: "0"))
        } else {
            mFreshPickRealQty.setInputText(UiUtil.centToDeleteZeroString(task.fulfilsortingtaskhubdto?.finishedskuqtypicked ?: ""))
        }
        //进度
        mFreshPickTaskProgress.setRightText("${task.finishcount ?: 0}/${task.totalcount ?: 0}")
        mFreshPickProgress.setRightText("${UiUtil.centToDeleteZeroString(task.finishedskuqtypicked
                ?: "0")}/${UiUtil.centToDeleteZeroString(task.skuqtypickedtotal ?: "0")}")
    }

    /**
     * Declaring dialog before it is built lets both listeners dismiss it. The back key and outside
     * touches are blocked, so a matching SKU code is the only way to close it.
     */
    private fun showSkuConfirmDialog() {
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        val content = View.inflate(this, R.layout.dialog_fresh_sku_confirm, null)
        val inputView = content.findViewById<WmsInputView>(R.id.mFreshPickSkuConfirm)
        val name = content.findViewById<TextView>(R.id.mFreshPickSkuConfirmName)
        val surface = content.findViewById<TextView>(R.id.mFreshPickSkuConfirmSurface)
        name.text = mTask?.fulfilsortingtaskhubdto?.skuname ?: ""
        surface.text = "拣选面: ${mTask?.fulfilsortingtaskhubdto?.alloclocation ?: ""}"
        inputView.setText(mTask?.fulfilsortingtaskhubdto?.skubarcode ?: "")
        inputView.editInputView.setHighlightColor(ContextCompat.getColor(this, R.color.bg_input_complete))
        // Selects the prefilled barcode, so a scan replaces it.
        inputView.editInputView.selectAll()
        val btn = content.findViewById<TextView>(R.id.mFreshPickSkuConfirmBtn)
        inputView.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String?) {
                val text = inputView.inputText
                if (TextUtils.isEmpty(text)) {
                    UiUtil.showToast(R.string.fresh_pick_sku_input)
                } else {
                    if (text != (mTask?.fulfilsortingtaskhubdto?.skubarcode
                                    ?: "")
                            && text != (mTask?.fulfilsortingtaskhubdto?.skucode ?: "")) {
                        // A mismatch puts back the expected barcode and shows the failed state.
                        // The Enter listener and the button share this check.
                        inputView.setText(mTask?.fulfilsortingtaskhubdto?.skubarcode ?: "")
                        inputView.setInputState(WmsInputView.State_search_fail)
                        UiUtil.showToast(R.string.fresh_pick_sku_confirm_tips)
                    } else {
                        dialog?.dismiss()
                    }

                }
            }
        })

        btn.click {
            val text = inputView.inputText
            if (TextUtils.isEmpty(text)) {
                UiUtil.showToast(R.string.fresh_pick_sku_input)
            } else {
                if (text != (mTask?.fulfilsortingtaskhubdto?.skubarcode
                                ?: "")
                        && text != (mTask?.fulfilsortingtaskhubdto?.skucode ?: "")) {
                    inputView.setText(mTask?.fulfilsortingtaskhubdto?.skubarcode ?: "")
                    inputView.setInputState(WmsInputView.State_search_fail)
                    UiUtil.showToast(R.string.fresh_pick_sku_confirm_tips)
                } else {
                    dialog?.dismiss()
                }
            }
        }
        builder.setView(content)
        //dialog不能返回
        builder.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (KeyEvent.KEYCODE_BACK == keyCode && event.repeatCount == 0) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        // The lambdas above read dialog only when they run, so they see this value.
        dialog = builder.create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Blanks every field and disables both scan inputs. showSku or showLocation must run
     * afterwards to set the input states again.
     */
    private fun clearData() {
        mFreshPickName.setRightText("")
        mFreshPickCode.setRightText("")
        mFreshPickSkuConfirm.gone()
        mFreshPickSkuConfirm.setInputState(WmsMultiInputView.STATE_DISABLE)
        mFreshPickSkuConfirm.setInputText("")
        mFreshPickExecuteInput.setInputState(WmsMultiInputView.STATE_DISABLE)
        mFreshPickExecuteInput.setInputText("")
        mFreshPickApplyQty.setInputText("")
        mFreshPickRealQty.setInputText("")
        mFreshPickExecuteName.setRightText("")
        mFreshPickExecuteSurface.setRightText("")
    }

    override fun getActivity(): FragmentActivity = this

    /**
     * Each getter falls back to "" or 0 when the bean or the task is missing.
     */
    override fun getFulfilRequireId(): String = mTaskGroupBean?.fulfilrequireid ?: ""

    override fun getShardingKeyFieldValue(): String = mTaskGroupBean?.shardingkeyfieldvalue ?: ""

    override fun getShardingKeyFieldType(): Int = mTaskGroupBean?.shardingkeyfieldtype ?: 0

    override fun getTaskGroupId(): String = mTaskGroupBean?.taskgroupid ?: ""

    /**
     * Read from the current task, not the task group, so it is 0 until a task has been loaded.
     */
    override fun getReceiptsType(): Int = mTask?.systemsourcereceiptstype ?: 0

    override fun getQty(): String = mFreshPickRealQty.getInputText()

    override fun setQtyInputState(state: Int) {
        mFreshPickRealQty.setInputState(state)
    }

    /**
     * Fetches the task again after a successful update, so setTask refreshes the counts for the
     * same task or shows the next one.
     */
    override fun updateSuccess() {
        setQtyInputState(5)
        mPresenter.getTaskByOne()
    }

    /**
     * The mode picks the target screen. A new CompleteBean built from the ids goes under
     * "intentExtra", and the task group, with show fields set as in loadToDetails, goes under
     * "taskGroup". finish() removes this screen from the back stack.
     */
    override fun complete(data: TaskResponse.TaskBean?) {
        mFreshPickRealQty.setInputState(WmsMultiInputView.STATE_UNIT)
        val nextIntent: Intent
        if (mTask?.pickingstrategy != 2) {
            nextIntent = Intent(this, FreshPickSowingCompleteActivity::class.java)
        } else {
            nextIntent = Intent(this, FreshPickFruitCompleteActivity::class.java)
        }
        val completeData = CompleteBean().apply {
            fulfilrequireid = getFulfilRequireId()
            shardingkeyfieldtype = getShardingKeyFieldType()
            shardingkeyfieldvalue = getShardingKeyFieldValue()
            taskgroupid = getTaskGroupId()
        }
        nextIntent.putExtra("intentExtra", completeData)
        mTaskGroupBean?.tasktype = mTask?.pickingstrategy
        if (mTask?.pickingstrategy != 2) {
            mTaskGroupBean?.show1 = mTask?.fulfilsortingtaskhubdto?.skuname ?: ""
            mTaskGroupBean?.show2 = mTask?.fulfilsortingtaskhubdto?.skubarcode ?: ""
        } else {
            mTaskGroupBean?.show1 = mTask?.fulfilsortingtaskhubdto?.deliveryhubno ?: ""
            mTaskGroupBean?.show2 = mTask?.converyname ?: ""
        }
        nextIntent.putExtra("taskGroup", mTaskGroupBean)
        startActivity(nextIntent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back needs two presses within 2000 ms. A press at t=0 shows the toast and sets exitTime;
        // a press at t+1500 exits; a press at t+2500 would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) { //如果两次按键时间间隔大于2秒，则不退出
            if (System.currentTimeMillis() - exitTime > 2000) {
                //弹出提示
                UiUtil.showToast(R.string.fresh_pick_exit)
                exitTime = System.currentTimeMillis()
            } else {
                // Posts a "home" FlutterEvent on the bus before closing.
                BusUtil.post(FlutterEvent("home"))
                finish()
            }
            // Consuming the event stops the default handling from closing the activity on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getToolbarTitle(): Int {
        return R.string.fresh_pick_execute
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_fresh_pick_execute
    }

    override fun createPresenter(): FreshPickExecutePresenter<V> {
        return FreshPickExecutePresenter()
    }

    /**
     * Merge check: the scanned value must equal the delivery hub number. A match shows the success
     * toast and closes the dialog; a mismatch marks the input as failed. Back presses and outside
     * touches are not blocked here, so this dialog can be dismissed without a match.
     */
    private fun confluenceConfirm() {
        var dialog: AlertDialog? = null
        val builder = AlertDialog.Builder(this)
        val content = View.inflate(this, R.layout.dialog_fresh_pick_merge_flow, null)
        val submit = content.findViewById<View>(R.id.mFreshPickMergeConfirm)
        val input = content.findViewById<WmsInputView>(R.id.mFreshPickMergeInput)
        val title = content.findViewById<TextView>(R.id.mFreshPickMergeContent)
        title.text = getString(R.string.fresh_pick_merge_content, mTask?.fulfilsortingtaskhubdto?.deliveryhubno
                ?: "")
        input.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String?) {
                val text = input.inputText
                if (text == null || text.isEmpty()) {
                    UiUtil.showToast(R.string.fresh_pick_merge_input)
                } else {
                    // The text is known to be non-empty here, so a null hub number never matches.
                    if (text == mTask?.fulfilsortingtaskhubdto?.deliveryhubno) {
                        UiUtil.showToast(R.string.fresh_pick_merge_success)
                        dialog?.dismiss()
                    } else {
                        UiUtil.showToast(R.string.fresh_pick_merge_error)
                        input.setInputState(WmsInputView.State_search_fail)
                    }
                }
            }
        })

        // The confirm button runs the same check as Enter in the input.
        submit.click { input.onCompleteListener?.onComplete(input.inputText) }
        builder.setView(content)
        dialog = builder.create()
        dialog?.show()
    }
}
