/*
 * Runs a second-round rolling stocktake screen. It loads the current task for an order and walks
 * the user through location, barcode and quantity inputs before submitting a count. The
 * presenter's requestOrderDetail result arrives in onRequestRollTaskOk, which stores mTaskModel
 * and sets the state of each WmsInputView. The input listeners and the confirm button then read
 * those states and mTaskModel to choose the next step. A successful submit requests the detail
 * again, so each count loads the next task until countfinished equals total, when the screen opens
 * a completion page and closes.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingSecondTakePresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollSecondTakeView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.validsku.ValidProductUtil
import cn.dalvotix.libbase.validsku.ValidProductView
import cn.dalvotix.libbase.widget.WmsInputView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_second_take.*

@Route(path = "/stocktaking/take/second")
class RollingStockTakeSecondlyTakeActivity : BaseActivity<RollSecondTakeView, RollingSecondTakePresenter<RollSecondTakeView>>(), RollSecondTakeView {

    // Filled by ARouter.inject in onCreate from the "order_info" extra; it may stay null, in which
    // case every id sent to the presenter or the detail page falls back to an empty string.
    @Autowired(name = "order_info")
    @JvmField
    var mOrderInfo: RollStockOrderBean? = null

    // Assigned only in onRequestRollTaskOk, so every listener that reads it depends on a task
    // having loaded first.
    lateinit var mTaskModel: RollStockTaskModel

    override fun createPresenter(): RollingSecondTakePresenter<RollSecondTakeView> {
        return RollingSecondTakePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before initView and initData, because both read mOrderInfo; without
        // it the order number and the id would be read as null.
        ARouter.getInstance().inject(this)
        initView()
        initData()
    }

    private fun initView() {
        // Shows the order's business number until onRequestRollTaskOk replaces it with either the
        // zone list or the task's own business number.
        rolling_second_take_order_num_content.text = mOrderInfo?.businessno
                ?: ""
        rolling_second_take_task_location_wmsinput.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(input: String?) {
                // checkLocation needs an exact match between the typed text and the task's
                // location code, so a null detail or any difference counts as a failure.
                if (checkLocation()) {
                    rolling_second_take_task_location_wmsinput.setInputState(WmsInputView.State_search_success)
                    // When the task has a plan and its unit is not standard, the barcode step is
                    // skipped and focus goes straight to the quantity input; otherwise the barcode
                    // input opens next.
                    if (mTaskModel.hasplan && mTaskModel.detail?.standard == false) {
                        rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_INIT)
                        UiUtil.requestKeyBroad(rolling_second_take_task_count_wmsinput.editInputView)
                    } else {
                        rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_INIT)
                    }
                } else {
                    rolling_second_take_task_location_wmsinput.setInputState(WmsInputView.State_search_fail)
                    UiUtil.showToast(getString(R.string.rolling_second_take_task_tips_error_location))
                }
            }
        })
        rolling_second_take_task_sku_wmsinput.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(input: String?) {
                checkSku()
            }
        })
        rolling_second_take_task_count_wmsinput.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(input: String?) {
                checkInputCount()
            }
        })
        rolling_second_take_btn_detail.setOnClickListener {
            // The detail route depends on the stored warehouse type; for any other type the button
            // does nothing.
            when (WmsPreference.instance().wareHouseType) {
                WmsPreference.WAREHOUSE_TYPE_HOUSE -> {
                    ARouter.getInstance()
                            .build("/stocktaking/task/detail")
                            .withBoolean("isfirst", false)
                            .withString("stocktakeid", mOrderInfo?.id ?: "")
                            .navigation()
                }
                WmsPreference.WAREHOUSE_TYPE_SHOP -> {
                    ARouter.getInstance()
                            .build("/stocktaking/secondly/detail")
                            .withBoolean("isfirst", false)
                            .withParcelable("order_info", mOrderInfo)
                            .withString("stocktakeid", mOrderInfo?.id ?: "")
                            .navigation()
                }
            }
        }
        rolling_second_take_btn_confirm.setOnClickListener {
            // Confirm requires a confirmed location. It also requires a confirmed barcode unless
            // the plan with non-standard unit case applies, which mirrors the skip in the location
            // listener. Only then is the quantity checked and submitted.
            if (rolling_second_take_task_location_wmsinput.inputState != WmsInputView.State_search_success) {
                UiUtil.showToast(getString(R.string.rolling_second_take_task_tips_error_location))
            } else if (rolling_second_take_task_sku_wmsinput.inputState != WmsInputView.State_search_success
                    && !(mTaskModel.hasplan && mTaskModel.detail?.standard == false)) {
                UiUtil.showToast(getString(R.string.rolling_first_take_task_tips_no_sku))
            } else {
                checkInputCount()
            }
        }
    }

    private fun checkSku() {
        // State 2 marks a pending check. validProductSuccess sets it to 3 and validProductError sets
        // it to 4.
        rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_search)
        // The typed code is checked against the task's skucode, or against an empty string when
        // detail is null, and the result comes back through the callback object.
        ValidProductUtil.validProductByCode(rolling_second_take_task_sku_wmsinput.inputText,
                object : ValidProductView {
                    override fun validProductSuccess(product: ValidProductResponse) {
                        // Product matched: confirm the barcode input and move on to the quantity
                        rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_search_success)
                        rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_INIT)
                        UiUtil.requestKeyBroad(rolling_second_take_task_count_wmsinput.editInputView)
                    }

                    override fun validProductError(message: String) {
                        // Only the barcode input is marked failed, and the quantity input keeps
                        // its current state.
                        rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_search_fail)
                    }
                }, mTaskModel.detail?.skucode ?: "")
    }

    private fun checkLocation(): Boolean {
        return mTaskModel.detail?.locationcode == rolling_second_take_task_location_wmsinput.inputText
    }

    private fun checkInputCount() {
        // An empty quantity shows a toast and submits nothing; non-empty text goes to the
        // presenter as typed.
        if (TextUtils.isEmpty(rolling_second_take_task_count_wmsinput.inputText)) {
            UiUtil.showToast(getString(R.string.rolling_first_take_task_tips_no_count))
        } else {
            // The quantity input stays in the searching state until onExecuteStockTakeOk reloads
            // the task or onExecuteStockTakeError marks it failed.
            rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_search)
            // The order id, location code, sku code and typed quantity are followed by the fixed
            // values false, an empty string and true.
            mPresenter.executeStockTake(mOrderInfo?.id ?: "",
                    mTaskModel.detail?.locationcode ?: "",
                    mTaskModel.detail?.skucode ?: "",
                    rolling_second_take_task_count_wmsinput.inputText,
                    false,
                    "", true)
        }
    }

    private fun initData() {
        mPresenter.requestOrderDetail(mOrderInfo?.id ?: "", true)
    }

    override fun onExecuteStockTakeOk(model: RollStockExcuteModel) {
        // A successful count reloads the order detail, which gives either the next task or the
        // completion page.
        mPresenter.requestOrderDetail(mOrderInfo?.id ?: "", true)
    }

    override fun onExecuteStockTakeError() {
        // Only the quantity input is marked failed, so the user can submit again through confirm
        // or the quantity input.
        rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_search_fail)
    }

    override fun onRequestRollTaskOk(taskModel: RollStockTaskModel) {
        mTaskModel = taskModel
        rolling_second_take_task_detail_content.text = taskModel.stocktakeplandsc
        if (taskModel.hasplan) {
            rolling_second_take_order_num_title.text = getString(R.string.rolling_first_take_task_area_title)
            var storageInfo = ""
            // Zone codes are joined with the comma resource and one trailing character is then cut
            // off. For example, zones A and B give "A,B," and then "A,B". Null or empty zonecodes
            // leave the content blank.
            taskModel.zonecodes?.forEach {
                storageInfo += it
                storageInfo += getString(R.string.comma)
            }
            if (storageInfo.endsWith(getString(R.string.comma))) {
                storageInfo = storageInfo.substring(0, storageInfo.length - 1)
            }
            rolling_second_take_order_num_content.text = storageInfo
        } else {
            rolling_second_take_order_num_title.text = getString(R.string.rolling_first_take_order_num_title)
            rolling_second_take_order_num_content.text = taskModel.businessno
        }
        // This check runs before the null-detail check, so a finished order goes to the completion
        // page and not to the error toast. The page's jump intent returns to
        // RollingStockTakeListActivity with FLAG_ACTIVITY_CLEAR_TOP, and return skips the rest of
        // the setup.
        if (taskModel.countfinished == taskModel.total) {
            val intent = Intent()
            intent.setClass(mContext, RollingStockTakeListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ARouter.getInstance()
                    .build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                    .withString("extra_common_complete_page_title", getString(R.string.dynamic_complete))
                    .withInt("extra_common_complete_icon_id", R.string.icon_car)
                    .withString("extra_common_complete_tips", getString(R.string.dynamic_complete))
                    .withParcelable("extra_common_complete_jump_intent", intent)
                    .navigation()
            finish()
            return
        }
        if (taskModel.detail != null) {
            rolling_second_take_location.text = taskModel.detail?.locationname ?: ""
            // In this branch the location is pre-filled and marked confirmed, which is the only
            // way the check below can find it confirmed.
            if (taskModel.hasplan && !taskModel.isstocktakeloc) {
                //如果生成库位计划
                //收起库位输入框，展开商品条形码输入
                rolling_second_take_task_location_wmsinput.setText(taskModel.detail?.locationcode)
                rolling_second_take_task_location_wmsinput.setInputState(WmsInputView.State_search_success)
                rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_INIT)
            } else {
                //展开库位输入框
                rolling_second_take_task_location_wmsinput.setInputState(WmsInputView.State_INIT)
                rolling_second_take_task_location_wmsinput.setText("")
                rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_NO_RIGHT)
            }
            // The name is shown alone, or with the spec appended when there is one; for example,
            // name Cup with spec 500ml shows "Cup-(500ml)".
            rolling_second_take_task_sku_info_tv.text = if (TextUtils.isEmpty(taskModel.detail?.spec)) {
                taskModel.detail?.skuname ?: ""
            } else {
                (taskModel.detail?.skuname ?: "") + "-(" + taskModel.detail?.spec + ")"
            }
            // The barcode is preferred for display, and skucode is used only when the barcode is
            // empty.
            val skuCode = if (TextUtils.isEmpty(taskModel.detail?.barcode)) {
                taskModel.detail?.skucode
            } else {
                taskModel.detail?.barcode
            }
            // The helper gets a 1.3 scale and a start offset four characters before the end of the
            // formatted bar code text.
            rolling_second_take_task_sku_code_title.text = UiUtil.setRelativeSizeSpanRed(1.3f,
                    getString(R.string.rolling_first_take_task_bar_code, skuCode).length - 4,
                    getString(R.string.rolling_first_take_task_bar_code, skuCode))
            // The title shows progress as finished count and total count, using the same resource
            // that getToolbarTitle returns.
            setTitle(getString(R.string.rolling_second_take_title, taskModel.countfinished, taskModel.total))
            if (rolling_second_take_task_location_wmsinput.inputState == WmsInputView.State_search_success) {
                //如果库位输入框处于被确认状态
                if (taskModel.hasplan && taskModel.detail?.standard == false) {
                    //如果不是默认单位，扫完库位直接跳转到商品数量输入框
                    rolling_second_take_task_sku_wmsinput.setText(skuCode)
                    rolling_second_take_task_sku_wmsinput.setInputState(WmsInputView.State_NO_RIGHT)
                    //获取焦点，跳转到数量输入界面
                    rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_INIT)
                    rolling_second_take_task_count_wmsinput.postDelayed(object : Runnable {
                        override fun run() {
                            UiUtil.requestKeyBroad(rolling_second_take_task_count_wmsinput.editInputView)
                        }
                    }, 200)
                } else {
                    // For a standard unit the barcode is cleared for scanning, and the quantity
                    // stays locked until checkSku succeeds.
                    rolling_second_take_task_sku_wmsinput.setText("")
                    rolling_second_take_task_count_wmsinput.setInputState(WmsInputView.State_NO_RIGHT)
                }
            }
            // The quantity field is pre-filled with the task's recorded real quantity as formatted
            // by detailNum.
            rolling_second_take_task_count_wmsinput.setText(UiUtil.detailNum(taskModel.detail?.qtyreal))
        } else {
            // A task without detail is treated as an error and closes the screen.
            UiUtil.showToast(getString(R.string.default_error_msg))
            finish()
        }
    }

    override fun onRequestRollTaskError() {
        // Any load failure closes the screen, including the reload that follows a submitted count.
        UiUtil.showToast(getString(R.string.default_error_msg))
        finish()
    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_second_take
    }

    override fun getToolbarTitle(): Int {
        return R.string.rolling_second_take_title
    }


    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

    override fun getCtx(): Context {
        return this
    }

}
