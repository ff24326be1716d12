/*
 * Drives the first-pass count screen of a rolling stocktake order. The order arrives through
 * ARouter injection, and the task returned by the presenter decides what is shown and which steps
 * are needed. Each count follows a fixed cycle. First a SKU scan leads to the first lookup, then
 * an optional shelf-life date, then a location, which leads to the second lookup and the
 * quantities. Entering a count submits it, and a successful submit resets the screen for the next
 * SKU. The presenter reads what the user typed through the overridden getters and reports back
 * through the view callbacks. Between steps the state lives in mSkuInfo, taskModel and the
 * location selection fields.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.ui.ActivityDynamicAddProduct
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockLocationBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockSkuModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollFirstStockHousePresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollStockTakeView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.InputMethodManagerUtils
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.resource.constant.DynamicConstant
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_house_first_take.*

/**
 * 滚动盘点的盘点初盘
 */
@Route(path = "/stocktaking/house/take/first")
class RollingStockTakeHouseFirstlyTakeActivity<V : RollStockTakeView> : BaseActivity<V, RollFirstStockHousePresenter<V>>(), RollStockTakeView {


    private val ERROR_CODE_LOCATION = 20000026

    // Filled by ARouter.inject in onCreate from the "order_info" extra; when it is absent, every
    // getter below falls back to an empty string or false.
    @JvmField
    @Autowired(name = "order_info")
    var mOrderInfo: RollStockOrderBean? = null

    // Holds the last non-empty list passed to setLocationList; an empty or null list never clears
    // it.
    private var mLocations: MutableList<RollStockLocationBean>? = null
    private var mSelectedLocation: RollStockLocationBean? = null
    private var mSkuInfo: RollStockSkuModel? = null
    // Index into mLocations of the chosen row, or -1 for none; the dialog reads it to mark the
    // checked row, and resetUI puts it back to -1.
    private var mCurrentLocation = -1
    // Built the first time chooseLocation runs with locations present, then reused, so it keeps
    // the list that was cast from mLocations at that moment.
    private var mLocationDialog: BaseCheckDialog<RollStockLocationBean>? = null
    private var mInputAreaDialog: AlertDialog? = null

    // Set by onRequestRollTaskOk; its blind flag, hasplan and isstocktakeloc values decide what is
    // displayed and whether the location state is applied.
    private var taskModel: RollStockTaskModel? = null

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_house_first_take
    }

    override fun getToolbarTitle(): Int {
        return R.string.rolling_first_take_task_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, because initView reads mOrderInfo for the header,
        // the area row and the Add button state.
        ARouter.getInstance().inject(this)
        initView()
        initData()
    }

    private fun initView() {
        mRollFirstTitleOrderNum.setRightText(mOrderInfo?.businessno ?: "")
        mRollFirstInputArea.setText(WmsPreference.instance().getAreaMessage())

        // Finishing the SKU field starts the first lookup; the presenter takes the code from
        // getSkuCode.
        mRollFirstHouseSku.setOnCompleteListener { mPresenter.requestSkuInfo() }
        mRollFirstHouseLocation.setOnCompleteListener { mPresenter.checkLocation(mRollFirstHouseLocation.getInputText()) }
        mRollFirstHouseLocationChoose.setChooseListener { chooseLocation() }
        // Finishing the count field submits the count; the presenter reads the current SKU,
        // location, date and count back through the getters of this class.
        mRollFirstHouseCount.setOnCompleteListener { mPresenter.executeStockTake(true) }
        mRollFirstHouseDetails.click { loadToDetails() }
        mRollFirstHouseAdd.click { loadToAddProductUi() }
        enableConfirmBtn()
        mRollFirstBtnArea.click { inputArea() }
        // The area row appears only for plan orders, which matches getAreaMessage returning an
        // empty string for orders without a plan.
        mRollFirstAreaLl.show(mOrderInfo?.hasplan ?: false)

        mRollFirstHouseDetails.isClickable = true

        mRollFirstHouseDate.setOnCompleteListener { validDate() }
    }

    // An empty field only shows a toast. A date parsed by the widget is used and written back into
    // the field; otherwise the raw text is used. A future date marks the field failed. A valid
    // date no later than today marks it successful and continues to the location step with the
    // cached mSkuInfo. A malformed date shows a toast and leaves the state as it was.
    private fun validDate() {
        if (TextUtils.isEmpty(mRollFirstHouseDate.getInputText())) {
            UiUtil.showToast(R.string.roll_tack_input_sku_date)
            return
        }
        val date = if (mRollFirstHouseDate.hasDate()) {
            mRollFirstHouseDate.getDate().also {
                mRollFirstHouseDate.setText(mRollFirstHouseDate.getDate())
            }
        } else {
            mRollFirstHouseDate.getInputText()
        }

        if (RegularUtil.isValidDate(date)) {
            if (UiUtil.checkDateMoreThanToday(date)) {
                UiUtil.showToast(R.string.dynamic_date_more_than_now)
                mRollFirstHouseDate.setInputState(WmsInputView.State_search_fail)
            } else {
                mRollFirstHouseDate.setInputState(WmsInputView.State_search_success)
                mSkuInfo?.apply {
                    dealSkuInfo(this)
                }
            }
        } else {
            UiUtil.showToast(R.string.roll_tack_input_correct_date)
        }
    }

    private fun chooseLocation() {
        // With no locations loaded, the chooser does nothing.
        if (mLocations.isNullOrEmpty()) {
            return
        }

        if (mLocationDialog == null) {
            mLocationDialog = BaseCheckDialog(this, object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mRollFirstHouseLocationChoose.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return mCurrentLocation
                }

                // Picking a row stores its index and bean, puts its code into the location field
                // and starts the second SKU lookup for that location.
                override fun setCheckPosition(position: Int) {
                    mCurrentLocation = position
                    mSelectedLocation = mLocations?.get(position)
                    // Written into the field, which the presenter's getLocation() reads
                    mRollFirstHouseLocation.setText(mSelectedLocation?.locationcode)
                    mPresenter.requestSkuInfoSecond()
                }
            }, mLocations as ArrayList<RollStockLocationBean>).apply {
                notifyDataSetChanged(mLocations as ArrayList<RollStockLocationBean>)
                setTitle(getString(R.string.roll_create_order_location_hint))
            }
        }
        mLocationDialog?.show()
    }

    private fun loadToDetails() {
        ARouter.getInstance().build("/stocktaking/task/detail")
            .withBoolean("isfirst", true)
            .withString("stocktakeid", mOrderInfo?.id ?: "")
            .navigation()
    }

    // The dialog is built once, so its text is seeded from the area label only at first build.
    // Confirm rejects text longer than 6 characters after trimming: "AB-12-C9" (8) is refused and
    // "AB-12" passes. The untrimmed text is then written to the label and to the preference that
    // initView restores on the next launch.
    private fun inputArea() {
        if (mInputAreaDialog == null) {
            mInputAreaDialog = AlertDialog.Builder(this).apply {
                val view = View.inflate(this@RollingStockTakeHouseFirstlyTakeActivity, R.layout.wms_dialog_input_area, null)
                val confirm = view.findViewById<TextView>(R.id.mInputAreaConfirm)
                val inputView = view.findViewById<EditText>(R.id.mInputAreaText)
                inputView.setText(mRollFirstInputArea.text.toString())
                confirm.click {
                    inputView.text.toString().let { text ->
                        if (text.trim().length > 6) {
                            UiUtil.showToast(R.string.roll_input_area_length)
                        } else {
                            mInputAreaDialog?.dismiss()
                            mRollFirstInputArea?.text = inputView.text.toString()
                            WmsPreference.instance().setAreaMessage(inputView.text.toString())
                        }
                    }

                }
                setView(view)
            }.create()
        }
        mInputAreaDialog?.show()
    }

    // Opens the add-product screen in roll mode, carrying the order id, company, plan flag,
    // workshop and the current area message.
    private fun loadToAddProductUi() {
        val nextIntent = Intent(this, ActivityDynamicAddProduct::class.java)
        nextIntent.putExtra("DYNAMIC_TASK_GROUP_ID", mOrderInfo?.id ?: "")
        nextIntent.putExtra("companyid", mOrderInfo?.companyid ?: "")

        nextIntent.putExtra("DYNAMIC_ADD_TYPE", DynamicConstant.TASK_ADD_SKU_ROLL);
        nextIntent.putExtra("DYNAMIC_HAS_PLAN", mOrderInfo?.hasplan ?: false);
        nextIntent.putExtra("DYNAMIC_WORK_SHOP", mOrderInfo?.workshopcode ?: "");
        nextIntent.putExtra("AREA_MESSAGE", getAreaMessage())
        startActivity(nextIntent)
    }


    override fun onExecuteStockTakeOk(model: RollStockExcuteModel) {
        mRollFirstHouseCount.setInputState(WmsInputView.State_search_success)
        UiUtil.showToast(getString(R.string.rolling_first_take_task_success))

        // The new task group number is copied into the task so that showTaskInfo, called from
        // resetUI, shows it for orders without a plan.
        taskModel?.apply {
            this.taskgroupno = model.taskgroupno
        }

        resetUI()
    }

    // Clears the SKU and location selection, puts the SKU field back to its initial state and
    // locks location, count and date, then hides the SKU info and date rows. The next cycle can
    // only start again at the SKU scan.
    private fun resetUI() {
        showTaskInfo()
        mSelectedLocation = null
        mCurrentLocation = -1
        mSkuInfo = null

        mRollFirstHouseLocationChoose.setContent("")

        mRollFirstHouseLocation.setInputState(WmsInputView.State_NO_RIGHT)
        mRollFirstHouseLocation.setText("")
        mRollFirstHouseSku.setText("")
        mRollFirstHouseSku.setInputState(WmsInputView.State_INIT)
        mRollFirstHouseCount.setText("")
        mRollFirstHouseCount.setInputState(WmsInputView.State_NO_RIGHT)

        mRollFirstHouseSkuInfo.gone()
        mRollFirstHouseDateTitle.gone()
        mRollFirstHouseDate.gone()

        mRollFirstHouseDate.setInputState(WmsInputView.State_NO_RIGHT)
    }

    // For shelf-life managed SKUs, the date row is shown and filled from the SKU scan when the
    // scan carried a date. The flow then waits for validDate to call dealSkuInfo. Other SKUs go
    // straight to the location step.
    private fun onCheckSkuInfoOk(skuInfo: RollStockSkuModel) {
        showSkuInfo(skuInfo, false)

        if (skuInfo.isshelflifemanagement == true) {
            mRollFirstHouseDateTitle.show()
            mRollFirstHouseDate.show()
            mRollFirstHouseDate.setInputState(WmsInputView.State_INIT)


            if (mRollFirstHouseSku.hasDate()) {
                mRollFirstHouseDate.setText(mRollFirstHouseSku.getDate())
                mRollFirstHouseDate.setSelectColor(true)
            }
        } else {
            mRollFirstHouseDateTitle.gone()
            mRollFirstHouseDate.gone()
            dealSkuInfo(skuInfo)
        }
    }

    // Prepares the location step. In a house-type warehouse with the DC model, or in any other
    // warehouse type, the location field is cleared and opened for manual entry and the chooser is
    // hidden. In a house-type warehouse with any other model, a task that counts by location and a
    // SKU with an allocated location fills that code and starts the second lookup at once;
    // otherwise the field is opened for entry.
    private fun dealSkuInfo(skuInfo: RollStockSkuModel) {
        val wareHouseModel = WmsPreference.instance().getWareHouseModel()
        if (WmsPreference.instance().getWareHouseType() == WmsPreference.WAREHOUSE_TYPE_HOUSE) {
            when (wareHouseModel) {
                WarehouseBean.MODEL_DC -> {
                    mRollFirstHouseLocation.setText("")
                    mRollFirstHouseLocation.setInputState(WmsInputView.State_INIT)
                    mRollFirstHouseLocationChoose.visibility = View.GONE
                    mRollFirstHouseLocation.visibility = View.VISIBLE
                }

                else -> {
                    //需要库位
                    if (taskModel?.isstocktakeloc == true && !TextUtils.isEmpty(skuInfo.alloclocationcode)) {
                        mRollFirstHouseLocation.setText(skuInfo.alloclocationcode)
                        mPresenter.requestSkuInfoSecond()
                        mRollFirstHouseLocation.visibility = View.VISIBLE
                        mRollFirstHouseLocation.setInputState(6)
                    } else {
                        mRollFirstHouseLocation.setInputState(WmsInputView.State_INIT)
                    }
                }
            }

        } else {
            mRollFirstHouseLocation.setText("")
            mRollFirstHouseLocation.setInputState(WmsInputView.State_INIT)
            mRollFirstHouseLocationChoose.visibility = View.GONE
            mRollFirstHouseLocation.visibility = View.VISIBLE
        }
    }

    // The name gets the spec appended when one exists: skuname "Cola" with spec "330ml" gives
    // "Cola-(330ml)". The divider and total are shown for a task that is not blind and has a plan,
    // and also while taskModel is still null.
    private fun showSkuInfo(skuInfo: RollStockSkuModel, showQty: Boolean) {
        mRollFirstHouseSkuInfo.show()
        mRollFirstHouseSkuName.text = if (TextUtils.isEmpty(skuInfo.spec)) skuInfo.skuname else "${skuInfo.skuname}-(${skuInfo.spec})"

        mRollFirstHouseSkuDivider.show(taskModel?.let {
            if (it.blindflag == RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
                false
            } else {
                it.hasplan
            }
        } ?: true)
        mRollFirstHouseSkuTotalNum.show(taskModel?.let {
            if (it.blindflag == RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE) {
                false
            } else {
                it.hasplan
            }
        } ?: true)

        // Quantities appear only after the second, location-bound lookup, which passes showQty as
        // true.
        if (showQty) {
            rolling_first_take_task_qty_container.visibility = View.VISIBLE
            // A null quantity is formatted as "0"; when detailNum returns null, the "count null"
            // text is shown instead.
            mRollFirstHouseSkuFinishNum.text = getString(
                    R.string.rolling_first_take_task_count_qty,
                    UiUtil.detailNum(skuInfo.qtyreal ?: "0") ?: getString(R.string.rolling_first_take_task_count_null)
            )
            mRollFirstHouseSkuTotalNum.text = getString(
                    R.string.rolling_first_take_task_count_total,
                    UiUtil.detailNum(skuInfo.qtyinv ?: "0") ?: getString(R.string.rolling_first_take_task_count_null)
            )
        } else {
            rolling_first_take_task_qty_container.gone()
        }
    }

    // The first flag separates the SKU-scan lookup from the location-bound one; mSkuInfo is cached
    // so validDate can resume the flow later.
    override fun onRequestSkuInfoOk(skuInfo: RollStockSkuModel, first: Boolean) {
        mSkuInfo = skuInfo
        if (first) {
            onCheckSkuInfoOk(skuInfo)
        } else {
            showSkuInfo(skuInfo, true)
            mRollFirstHouseLocation.setInputState(WmsInputView.State_search_success)
            mRollFirstHouseCount.setInputState(WmsInputView.State_INIT)
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until the rows shown just before it have been laid out.
        rolling_first_take_scroll.post {
            rolling_first_take_scroll.fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun onRequestRollTaskOk(taskModel: RollStockTaskModel) {
        this.taskModel = taskModel

        showTaskInfo()
    }

    // For plan tasks, zone codes are joined with a trailing separator, so ["Z1","Z2"] builds
    // "Z1,Z2,". The last character is dropped when the text ends with R.string.comma, and the task
    // row shows the plan description. Tasks without a plan show only taskgroupno.
    private fun showTaskInfo() {
        if (taskModel?.hasplan == true) {
            mRollFirstTitleOrderNum.setLeftText(getString(R.string.rolling_first_take_task_area_title))
            mRollFirstTitleOrderNum.setRightText(taskModel?.let {
                StringBuilder().apply {
                    taskModel?.zonecodes?.forEach {
                        this.append(it).append(",")
                    }
                }.toString().let { text ->
                    if (text.endsWith(getString(R.string.comma))) {
                        text.substring(0, text.length - 1)
                    } else {
                        text
                    }
                }
            } ?: "")

            mRollFirstTitleTaskNum.setLeftText(getString(R.string.rolling_second_take_desc_title))
            mRollFirstTitleTaskNum.setRightText(taskModel?.stocktakeplandsc ?: "")
        } else {
            mRollFirstTitleTaskNum.setRightText(taskModel?.taskgroupno ?: "")
        }
    }

    // The Add button can be clicked only for plan orders; its background and text colour follow
    // the same check.
    private fun enableConfirmBtn() {
        val enable = mOrderInfo != null && mOrderInfo!!.hasplan

        mRollFirstHouseAdd.isClickable = enable
        if (enable) {
            mRollFirstHouseAdd.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
            mRollFirstHouseAdd.setTextColor(ContextCompat.getColor(this@RollingStockTakeHouseFirstlyTakeActivity, R.color.primary))
        } else {
            mRollFirstHouseAdd.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            mRollFirstHouseAdd.setTextColor(ContextCompat.getColor(this@RollingStockTakeHouseFirstlyTakeActivity, R.color.black_a26))
        }
    }

    override fun setLocationStatus(status: Int) {
        // Location status from the presenter is applied only when the task counts by location.
        if (taskModel?.isstocktakeloc == true) {
            mRollFirstHouseLocation.setInputState(status)
        }

    }

    override fun locationTypeError() {
    }

    // A validated location leads straight to the second SKU lookup.
    override fun validLocationSuccess() {
        mPresenter.requestSkuInfoSecond()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setLocationList(list: ArrayList<RollStockLocationBean>?) {
        // A null or empty list is ignored, keeping the previous choices for the chooser.
        if (!list.isNullOrEmpty()) {
            mLocations = list
        }
    }

    // Orders without a plan never send an area, whatever the label holds.
    override fun getAreaMessage(): String {
        return if (mOrderInfo?.hasplan ?: false) {
            mRollFirstInputArea.text.toString()
        } else {
            ""
        }
    }

    override fun getStockTakeId(): String {
        return mOrderInfo?.id ?: ""
    }

    override fun getSkuCode(): String {
        return mRollFirstHouseSku.getInputText()
    }

    override fun getWorkShopCode(): String {
        return mOrderInfo?.workshopcode ?: ""
    }

    override fun hasPlan(): Boolean {
        return mOrderInfo?.hasplan ?: false
    }

    override fun getCompanyId(): String {
        return mOrderInfo?.companyid ?: ""
    }

    // Each getter returns the live field text, so its value depends on when the presenter calls
    // it.
    override fun getDate(): String {
        return mRollFirstHouseDate.getInputText()
    }

    override fun getLocation(): String {
        return mRollFirstHouseLocation.getInputText()
    }

    override fun getCount(): String {
        return mRollFirstHouseCount.getInputText()
    }

    override fun getIsFirstStock(): Boolean {
        // Fixed to true on this first-count screen.
        return true
    }

    override fun setSkuStatus(status: Int) {
        mRollFirstHouseSku.setInputState(status)
    }

    override fun setDateStatus(status: Int) {
        mRollFirstHouseDate.setInputState(status)
    }

    override fun setCountStatus(status: Int) {
        mRollFirstHouseCount.setInputState(status)
    }


    override fun onDestroy() {
        // The input-method leak workaround runs before super.onDestroy.
        InputMethodManagerUtils.fixInputMethodMemoryLeak(this)
        super.onDestroy()
    }

    override fun createPresenter(): RollFirstStockHousePresenter<V> {
        return RollFirstStockHousePresenter()
    }

    override fun getCtx(): Context {
        return this
    }

    private fun initData() {
        // Runs after initView, so the listeners are in place before any results arrive.
        mPresenter.requestOrderDetail()
    }
}
