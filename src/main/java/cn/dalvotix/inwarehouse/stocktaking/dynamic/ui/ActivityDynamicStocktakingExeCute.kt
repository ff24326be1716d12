/*
 * Runs one dynamic stocktaking task at a time. It reads a task group, an optional task and a
 * company id from the launching intent, then leads the user through location, barcode and count
 * inputs whose checks go to DynamicOperatePresenter. Presenter callbacks move each WmsInputView
 * between search, success and fail states, and later steps read those states. After a task is
 * finished, the first to-do task of the group is requested: a non-empty result relaunches this
 * screen for it, and an empty one opens the common completion page.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicOperatePresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicOperateView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.DynamicTask
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup
import kotlinx.android.synthetic.main.wms_activity_dynamic_stocktaking_execute.*
import java.math.BigDecimal

class ActivityDynamicStocktakingExeCute<V : DynamicOperateView> : BaseActivity<V, DynamicOperatePresenter<V>>(), DynamicOperateView {

    override fun getMainContentResId() = R.layout.wms_activity_dynamic_stocktaking_execute

    override fun createPresenter() = DynamicOperatePresenter<V>()

    /**
     * Read from the "DYNAMIC_TASK_GROUP" extra. Its taskgroupid and finishedcount are
     * force-unwrapped later, so a group without them throws.
     */
    private var mTaskGroup: DynamicTaskGroup? = null

    /**
     * The task being executed. If the intent carries none, it becomes the first task of
     * mTaskGroup's list in initView.
     */
    private var mTask: DynamicTask? = null

    /**
     * Stays an empty string when the intent has no "companyid" extra.
     */
    private var mCompanyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initInputListener()
    }

    private fun initView() {
        if (intent.hasExtra("DYNAMIC_TASK_GROUP"))
            mTaskGroup = intent.getParcelableExtra("DYNAMIC_TASK_GROUP")
        if (intent.hasExtra("DYNAMIC_TASK"))
            mTask = intent.getParcelableExtra("DYNAMIC_TASK")
        if (intent.hasExtra("companyid"))
            mCompanyId = intent.getStringExtra("companyid")
        // The product info request only runs for a task passed in the intent, because the fallback
        // to the group's first task happens after this check.
        if (mTask != null)
            mPresenter.getProductInfoByCode(mTask?.skucode
                    ?: "", mCompanyId, mTask?.fromlocationcode ?: "", mTaskGroup?.workshopcode
                    ?: "")
        // The elvis operator binds tighter than the comparison, so this reads (size ?: 0) > 0. A
        // null group or a null task list gives 0 > 0, which is false.
        if (mTask == null && mTaskGroup?.tasks?.size ?: 0 > 0) {
            mTask = mTaskGroup?.tasks?.get(0)
        }
        setData()
    }

    private fun setData() {
        if (mTaskGroup == null)
            finish()
        if (mTask == null) {
            finish()
        }

        mDynamicStorageNum.text = getString(R.string.replenish_storage_number, mTask?.fromlocationname
                ?: "")

        mDynamicSkuName.text = if (TextUtils.isEmpty(mTask?.spec)) {
            mTask?.skuname
        } else "${mTask?.skuname}-(${mTask?.spec})"

        val skuCode = getString(R.string.good_barcode_content, if (TextUtils.isEmpty(mTask?.barcode))
            mTask?.skucode else mTask?.barcode)

        mDynamicSkuBarcode.text = UiUtil.setRelativeSizeSpanRed(1.3f, skuCode.length - 4, skuCode)
        // Shows the position of the current task. For example, finishedcount 2 and taskcount 5
        // pass 3 and 5 to the format string.
        title = getString(R.string.dynamic_execute_task, mTaskGroup?.finishedcount!! + 1, mTaskGroup?.taskcount)

        if (TextUtils.isEmpty(mTask?.fromlotno)) {
            mDynamicCheckLotNum.visibility = View.GONE
        }
        mDynamicPickBatch.text = mTask?.fromlotno

        isShopType()
        isBlindPlate()
        isSecondNode()
    }

    override fun setSkuInfo(info: ProductBaseInfo) {

    }

    private fun isSecondNode() {
        // For a second-node task the add button is hidden and the details button gets 100 px side
        // margins.
        if (mTask?.secondnode == DynamicConstant.TASK_SECOND_NODE) {
            mBtnDynamicAdd.visibility = View.GONE
            val lp: LinearLayout.LayoutParams = mBtnDynamicDetails.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(100, 0, 100, 0)
        }
    }

    private fun isShopType() {
        // In a shop-type warehouse the location is filled from the task and locked. The server
        // location check is skipped, and the flow goes straight to the barcode and count set-up.
        if (mTaskGroup?.warehousetype == WmsPreference.WAREHOUSE_TYPE_SHOP) {
            mDynamicWmsStorageNum.setInputState(WmsInputView.State_NO_RIGHT)
            mDynamicWmsStorageNum.setText(mTask?.fromlocationcode)
            locationSuccessStandard()
        }
    }

    //获取当前存储的动销任务集合 （列表）
    override fun getTaskListSuccess(data: DynamicTaskGroup?) {
        // Cleared before branching so Enter can request the task list again from dispatchKeyEvent.
        mIsGetTaskLoading = false
        closeLoadingDialog()
        if (data?.tasks.isNullOrEmpty()) {
            taskComplete()
        } else {
            loadToNextTask(data)
        }
    }

    /**
     * Only the group and company id are passed, with no "DYNAMIC_TASK". The new instance therefore
     * takes the group's first task and does not request product info.
     */
    private fun loadToNextTask(data: DynamicTaskGroup?) {
        val next = Intent(this, ActivityDynamicStocktakingExeCute::class.java)
        next.putExtra("DYNAMIC_TASK_GROUP", data)
        next.putExtra("companyid", data?.companyid ?: "")
        startActivity(next)
        finish()
    }

    private fun taskComplete() {
        // This intent is not started here. It is handed to the completion page under the
        // jump-intent extra, with FLAG_ACTIVITY_CLEAR_TOP set.
        val next = Intent()
        next.setClass(mContext, ActivityDynamicReceiveTask::class.java)
        next.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                .withString("extra_common_complete_page_title", getString(R.string.dynamic_complete))
                .withInt("extra_common_complete_icon_id", R.string.icon_car)
                .withString("extra_common_complete_tips", getString(R.string.dynamic_complete))
                .withParcelable("extra_common_complete_jump_intent", next)
                .navigation()

        finish()
    }

    /**
     * True from getTaskListLoading until getTaskListSuccess or getTaskListError. It keeps Enter
     * from sending a second list request.
     */
    private var mIsGetTaskLoading = false
    override fun getTaskListLoading() {
        mIsGetTaskLoading = true
        showLoadingDialog()
    }

    override fun getTaskListError() {
        mIsGetTaskLoading = false
        closeLoadingDialog()
    }

    private fun initInputListener() {
        // Each completed input is checked against the current task. The results come back through
        // the checkFromStore and validProduct callbacks.
        mDynamicWmsStorageNum.setOnCompleteListener {
            mPresenter.checkFromStorageNum(mDynamicWmsStorageNum.inputText, mTask!!)
        }
        mDynamicBarcodeNum.setOnCompleteListener {
            mPresenter.checkSkuCode(mDynamicBarcodeNum.inputText, mTask!!)
        }

        mDynamicPickCount.setOnCompleteListener {
            checkCount()
        }
    }

    /**
     * Decides whether the typed count can be submitted. Standard tasks also take the barcode into
     * account; non-standard tasks submit any non-empty count.
     */
    private fun checkCount() {
        if (mTask?.standard == true) {
            // The inner if below already has its own else, so the else further down pairs with
            // this barcode-empty test. With no barcode, a count equal to the zero string finishes
            // the task with zero, and a positive count asks for a product scan.
            if (TextUtils.isEmpty(mDynamicBarcodeNum.inputText))
                if (TextUtils.isEmpty(mDynamicPickCount.inputText)) {
                    UiUtil.showToast(getString(R.string.dynamic_task_product_count_null))
                } else {
                    if (mDynamicPickCount.inputText.toString() == getString(R.string.zero)) {
                        finishTask(getString(R.string.zero))
                    } else if (BigDecimal(NumberUtils.formatInputNumber(mDynamicPickCount.inputText)) > BigDecimal(0)) {
                        UiUtil.showToast(R.string.please_scan_product)
                        UiUtil.requestViewFocus(mDynamicBarcodeNum.editInputView)
                    }
                }
            else {
                // With a barcode entered, a zero count still finishes at once. Any other count is
                // submitted only after the barcode check reached search success; otherwise focus
                // returns to the barcode field.
                if (mDynamicPickCount.inputText.isNullOrEmpty())
                    UiUtil.showToast(getString(R.string.dynamic_task_product_count_null))
                else {
                    if (mDynamicPickCount.inputText.toString() == getString(R.string.zero)) {
                        finishTask(getString(R.string.zero))
                    } else {
                        if (mDynamicBarcodeNum.inputState == WmsInputView.State_search_success)
                            finishTask(NumberUtils.formatInputNumber(mDynamicPickCount.inputText))
                        else UiUtil.requestViewFocus(mDynamicBarcodeNum.editInputView)
                    }
                }
            }
        } else {
            // For non-standard tasks the barcode was locked by locationSuccessStandard, so only
            // the count is needed.
            if (mDynamicPickCount.inputText.isNullOrEmpty())
                UiUtil.showToast(getString(R.string.dynamic_task_product_count_null))
            else
                finishTask(NumberUtils.formatInputNumber(mDynamicPickCount.inputText))
        }
    }

    private fun finishTask(count: String) {
        // A null task id or group id is sent as an empty string.
        mPresenter.finishDynamicTask(count, mTask?.taskd ?: "",
                true, mTaskGroup?.taskgroupid ?: "")
    }

    override fun checkFromStoreLoading() {
        mDynamicWmsStorageNum.setInputState(WmsInputView.State_search)
    }

    override fun checkFromStoreError() {
        UiUtil.showToast(getString(R.string.storage_num_error))
        mDynamicWmsStorageNum.setInputState(WmsInputView.State_search_fail)
    }

    override fun checkFromStoreSuccess() {
        mDynamicWmsStorageNum.setInputState(WmsInputView.State_search_success)
        locationSuccessStandard()
    }

    private fun locationSuccessStandard() {
        // Standard tasks reopen the barcode and count inputs and focus the barcode field after a
        // 200 ms delay. Non-standard tasks lock the barcode to the task's barcode and open only
        // the count.
        if (mTask?.standard == true) {
            mDynamicBarcodeNum.setInputState(WmsInputView.State_INIT)
            mDynamicPickCount.setInputState(WmsInputView.State_INIT)
            mDynamicBarcodeNum.postDelayed({
                UiUtil.requestViewFocus(mDynamicBarcodeNum.editInputView)
            }, 200)
        } else {
            mDynamicBarcodeNum.setInputState(WmsInputView.State_NO_RIGHT)
            mDynamicBarcodeNum.setText(mTask?.barcode ?: "")
            mDynamicPickCount.setInputState(WmsInputView.State_INIT)
        }
    }

    private fun isBlindPlate() {
        // Unless the task is blind, the expected qty is shown as the count hint after conversion
        // by UiUtil.centToYuanDeleteZeroString. Blind tasks keep the default hint.
        if (mTask?.blindflag != DynamicConstant.DYNAMIC_IS_BLIND_FLAG) {
            mDynamicPickCount.editInputView.hint = getString(R.string.dynamic_task_product_count, UiUtil.centToYuanDeleteZeroString(mTask?.qty
                    ?: ""))
        }
    }

    override fun checkSkuCodeLoading() {
        mDynamicBarcodeNum.setInputState(WmsInputView.State_search)
    }

    override fun validProductSuccess(product: ValidProductResponse) {
        mDynamicBarcodeNum.setInputState(WmsInputView.State_search_success)
        mDynamicPickCount.setInputState(WmsInputView.State_INIT)
    }

    override fun validProductError(message: String) {
        // An empty message gives no toast, but the barcode still fails and takes focus.
        if (!TextUtils.isEmpty(message))
            UiUtil.showToast(message)
        mDynamicBarcodeNum.setInputState(WmsInputView.State_search_fail)
        UiUtil.requestViewFocus(mDynamicBarcodeNum.editInputView)
    }

    override fun finishTask(data: SimpleResultModel) {
        // A null result leaves the count input in the search state that finishTaskLoading set.
        if (data.result != null) {
            if (data.result == SimpleResultModel.RESULT_TRUE) {
                // Requests the group's to-do tasks from the first page; getTaskListSuccess then
                // relaunches or completes. The count is marked as success so Enter can repeat this
                // request.
                mPresenter.getTaskList(mTaskGroup?.taskgroupid!!, DynamicConstant.FIRST_PAGE_INDEX, 1, DynamicConstant.TASK_STATUS_TO_DO)
                mDynamicPickCount.setInputState(WmsInputView.State_search_success)
            } else {
                UiUtil.showToast(getString(R.string.replenish_finish_task_error))
                mDynamicPickCount.setInputState(WmsInputView.State_search_fail)
            }
        }
    }


    override fun finishTaskLoading() {
        mDynamicPickCount.setInputState(WmsInputView.State_search)
    }

    override fun finishTaskError() {
        mDynamicPickCount.setInputState(WmsInputView.State_search_fail)
        UiUtil.requestViewFocus(mDynamicPickCount.editInputView)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Enter down, after a successful finish and with no list request pending, requests the
        // task list again and consumes the event. This covers a retry after getTaskListError;
        // every other key goes to the default dispatch.
        if (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            if (mDynamicPickCount.inputState == WmsInputView.State_search_success && !mIsGetTaskLoading) {
                mPresenter.getTaskList(mTaskGroup?.taskgroupid!!, DynamicConstant.FIRST_PAGE_INDEX, 1, DynamicConstant.TASK_STATUS_TO_DO)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun initListener() {
        //商品详情
        mBtnDynamicDetails.setOnClickListener {
            // The details screen receives only the group id.
            val next = Intent(this, ActivityDynamicTaskList::class.java)
            next.putExtra("DYNAMIC_TASK_GROUP_ID", mTaskGroup?.taskgroupid)
            startActivity(next)
        }
        //添加商品
        mBtnDynamicAdd.setOnClickListener {
            // Adding a product passes the group, company, add type and workshop code, with the
            // workshop code defaulting to an empty string.
            val next = Intent(this, ActivityDynamicAddProduct::class.java)
            next.putExtra("DYNAMIC_TASK_GROUP_ID", mTaskGroup?.taskgroupid)
            next.putExtra("companyid", mCompanyId)
            next.putExtra("DYNAMIC_ADD_TYPE", DynamicConstant.TASK_ADD_SKU_DYNAMIC)
            next.putExtra("DYNAMIC_WORK_SHOP", mTaskGroup?.workshopcode ?: "")
            startActivity(next)
        }
    }

    override fun getIdString(id: Int) = getString(id)

    override fun getCtx() = this

    override fun getToolbarTitle() = R.string.dynamic_execute_task_no_count
}
