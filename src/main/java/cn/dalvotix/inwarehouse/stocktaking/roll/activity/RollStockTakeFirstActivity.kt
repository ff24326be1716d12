/*
 * Drives the first count of a rolling stocktake: the operator gives a location, scans a SKU,
 * enters a production date when the SKU needs one, and enters a count that is submitted. The
 * presenter answers through the RollStockTakeView callbacks (task info, location list, SKU info,
 * execute result) and reads the inputs back through the getters here. mOrderInfo.operationtype
 * decides whether the location is typed or picked from mLocations, and both getLocation and the
 * reset methods branch on it. SKU lookup runs in two passes, with the date check in between when
 * shelf life applies, and each successful submit clears the inputs for the next entry.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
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
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollStockFirstTakePresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollStockTakeView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.InputMethodManagerUtils
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.resource.constant.DynamicConstant
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_first_take.*

import kotlin.jvm.JvmField

/**
 * 滚动盘点， 首盘。盘点执行页面
 */
@Route(path = "/stocktaking/take/first")
class RollStockTakeFirstActivity<V : RollStockTakeView> : BaseActivity<V, RollStockFirstTakePresenter<V>>(),
    RollStockTakeView {


    /**
     * Filled by ARouter from the "order_info" extra during onCreate. Every read goes through safe
     * calls that fall back to "" or false.
     */
    @Autowired(name = "order_info")
    @JvmField
    var mOrderInfo: RollStockOrderBean? = null

    /**
     * Row index for the location dialog; -1 until a row is picked there, and the dialog reads it
     * back to mark the current row.
     */
    private var mCurrentLocation: Int = -1
    /**
     * Set in onRequestRollTaskOk; its flags steer the title rows, whether stock totals show, and
     * how locationTypeError reacts.
     */
    private var mTaskModel: RollStockTaskModel? = null
    /**
     * Set only by a non-empty setLocationList; while it is null, picking mode asks the presenter
     * for the list again.
     */
    private var mLocations: ArrayList<RollStockLocationBean>? = null
    /**
     * Source of the code that getLocation returns in picking mode; it starts as the first list
     * entry and changes when the dialog picks a row.
     */
    private var mSelectedLocation: RollStockLocationBean? = null
    private var mLocationDialog: BaseCheckDialog<RollStockLocationBean>? = null
    private var mInputAreaDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads mOrderInfo right away.
        ARouter.getInstance().inject(this)
        initView()
        initListener()
    }

    private fun initView() {

        // showtype 1 forwards the same order bean to another take route and closes this screen;
        // any other value loads the order detail here.
        if (mOrderInfo?.showtype == 1) {
            ARouter.getInstance()
                .build("/stocktaking/house/take/first")
                .withParcelable("order_info", mOrderInfo)
                .navigation()
            finish()
        } else {
            mPresenter.requestOrderDetail()
            mRollFirstTitleOrderNum.setRightText(mOrderInfo?.businessno?:"")
        }
        // The area text restored from preferences is shown only for orders that have a plan.
        mRollFirstInputArea.text = WmsPreference.instance().areaMessage
        mRollFirstAreaLl.show(mOrderInfo?.hasplan == true)
    }

    private fun initListener() {
        // Finishing each field triggers the next presenter step, so the location, SKU and count
        // fields are filled in that order.
        mRollFirstLocation.setOnCompleteListener {
            mPresenter.checkLocation(mRollFirstLocation.inputText)
        }

        mRollFirstSku.setOnCompleteListener {
            mPresenter.requestSkuInfo()
        }

        mRollFirstLocationChoose.setChooseListener {
            chooseLocation()
        }

        mRollFirstCount.setOnCompleteListener {
            mPresenter.executeStockTake(true)
        }


        mRollFirstDetails.click {
            loadToDetails()
        }

        mRollFirstAddSku.click {
            loadToAddSku()
        }

        mRollFirstBtnArea.click {
            inputArea()
        }
        // Clickability of the add button depends on the plan flag and the warehouse model, see
        // enableAddBtn.
        enableAddBtn()
        mRollFirstDetails.isClickable = true

        mRollFirstDate.setOnCompleteListener {
            validDate()
        }

        mChangeLocationType.click {
            changeLocationType()
        }
    }

    private fun changeLocationType() {
        // Toggles between 1 and 2: 1 becomes 2, while 2, null or any other value becomes 1. If
        // mOrderInfo is null, nothing changes. resetUI then rebuilds the inputs for the new mode.
        mOrderInfo?.operationtype = if (mOrderInfo?.operationtype == 1) 2 else 1
        resetUI()
    }


    /**
     * Second gate in the SKU flow for shelf-life items: an empty field stops with a toast. A
     * parsed date is written back into the field so the shown text matches what is checked. A
     * valid date that is not after today continues with requestSkuInfoSecond(true); a future date
     * sets state 4 on the field.
     */
    private fun validDate() {
        if (TextUtils.isEmpty(mRollFirstDate.inputText)) {
            UiUtil.showToast(R.string.roll_tack_input_sku_date)
            return
        }
        val date: String = if (mRollFirstDate.hasDate()) {
            mRollFirstDate.date.also {
                mRollFirstDate.text = mRollFirstDate.date
            }
        } else {
            //just for valid date
            mRollFirstDate.inputText
        }
        if (RegularUtil.isValidDate(date)) {
            if (UiUtil.checkDateMoreThanToday(date)) {
                UiUtil.showToast(R.string.dynamic_date_more_than_now)
                mRollFirstDate.inputState = 4
            } else {
                mPresenter.requestSkuInfoSecond(true)
            }
        } else {
            UiUtil.showToast(R.string.roll_tack_input_correct_date)
        }
    }

    /**
     * The dialog is built once, so the field is prefilled only on first open. Later opens show
     * whatever text was last left in the dialog.
     */
    private fun inputArea() {
        if (mInputAreaDialog == null) {
            val builder = AlertDialog.Builder(this)
            val areaView = View.inflate(this, R.layout.wms_dialog_input_area, null)
            val mConfirm = areaView.findViewById<TextView>(R.id.mInputAreaConfirm)
            val mAreaText = areaView.findViewById<EditText>(R.id.mInputAreaText)
            mAreaText.setText(mRollFirstInputArea.text.toString())
            mConfirm.click {
                // Only the trimmed length is limited to 6: "ABCDEFG" is rejected, while " ABC "
                // passes and is stored untrimmed. The stored value is what initView restores next
                // time.
                if (mAreaText.text.toString().trim().length > 6) {
                    UiUtil.showToast(R.string.roll_input_area_length)
                    return@click
                }
                mInputAreaDialog?.dismiss()
                mRollFirstInputArea.text = mAreaText.text.toString()
                WmsPreference.instance().setAreaMessage(mAreaText.text.toString())
            }
            with(builder) {
                setView(areaView)
            }
            mInputAreaDialog = builder.create()
        }
        mInputAreaDialog?.show()
    }

    /**
     * Does nothing while no location list has arrived. The listener ties the dialog to this
     * screen's state: on a pick it stores the index and bean, then clears the SKU, count and date
     * through resetInfoUI(true).
     */
    private fun chooseLocation() {
        if (mLocations.isNullOrEmpty()) return
        if (mLocationDialog == null) {
            val checkListener = object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    mRollFirstLocationChoose.setContent(data)
                }

                override fun getCheckPosition(): Int {
                    return mCurrentLocation
                }

                override fun setCheckPosition(position: Int) {
                    mCurrentLocation = position
                    mSelectedLocation = mLocations?.get(position)
                    resetInfoUI(true)
                }

            }
            // The early return above guarantees a non-null list here; the dialog keeps the list it
            // was given on first creation.
            mLocationDialog = BaseCheckDialog(this, checkListener, mLocations!!)
            mLocationDialog?.notifyDataSetChanged(mLocations!!)
            mLocationDialog?.setTitle(getString(R.string.roll_create_order_location_hint))
        }
        mLocationDialog?.show()
    }

    private fun loadToAddSku() {
        val intent = Intent(this, ActivityDynamicAddProduct::class.java)
        // The area message is "" when the order has no plan (see getAreaMessage).
        intent.putExtra("DYNAMIC_TASK_GROUP_ID", mOrderInfo?.id ?: "")
        intent.putExtra("companyid", mOrderInfo?.companyid ?: "")
        intent.putExtra("DYNAMIC_ADD_TYPE", DynamicConstant.TASK_ADD_SKU_ROLL)
        intent.putExtra("DYNAMIC_HAS_PLAN", mOrderInfo?.hasplan ?: false)
        intent.putExtra("DYNAMIC_WORK_SHOP", mOrderInfo?.workshopcode ?: "")
        intent.putExtra("AREA_MESSAGE", getAreaMessage())
        startActivity(intent)
    }

    private fun loadToDetails() {
        // isfirst true tells the detail route that it was opened from the first take.
        ARouter.getInstance().build("/stocktaking/firstly/detail")
            .withBoolean("isfirst", true)
            .withString("stocktakeid", mOrderInfo?.id ?: "")
            .withParcelable("order_info", mOrderInfo)
            .navigation()
    }


    override fun onRequestRollTaskOk(taskModel: RollStockTaskModel) {
        mTaskModel = taskModel
        showTaskInfo()
    }

    override fun getCtx(): Context {
        return this
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog()
        else closeLoadingDialog()
    }

    /**
     * A null or empty list is ignored, which keeps the earlier list and selection. Otherwise the
     * first entry is preselected without touching mCurrentLocation.
     */
    override fun setLocationList(list: ArrayList<RollStockLocationBean>?) {
        if (!list.isNullOrEmpty()) {
            mLocations = list
            mSelectedLocation = list[0]
            mRollFirstLocationChoose.setContent(list[0].locationname ?: "")
            mRollFirstSku.inputState = 0
        }
    }

    /**
     * Keeps the returned task group number on the task model, then resetUI prepares the fields for
     * the next location in the current mode.
     */
    override fun onExecuteStockTakeOk(model: RollStockExcuteModel) {
        mRollFirstCount.inputState = 3
        UiUtil.showToast(getString(R.string.rolling_first_take_task_success))
        mTaskModel?.taskgroupno = model.taskgroupno
        resetUI()
    }

    /**
     * first=true is the first lookup. A shelf-life SKU stops here and shows the date field
     * prefilled from the SKU widget's date, and validDate continues the flow. Any other SKU goes
     * straight to the second lookup. first=false shows the SKU details and moves input to the
     * count.
     */
    override fun onRequestSkuInfoOk(skuInfo: RollStockSkuModel, first: Boolean) {
        if (!TextUtils.isEmpty(skuInfo.message)) UiUtil.showToast(skuInfo.message)
        if (first) {
            if (skuInfo.isshelflifemanagement == true) {//需要填写生产日期
                setSkuStatus(3)
                mRollFirstDateTitle.show()
                mRollFirstDate.show()
                mRollFirstDate.inputState = 0
                mRollFirstDate.text = mRollFirstSku.date
                mRollFirstDate.setSelectColor(true)
            } else {
                mPresenter.requestSkuInfoSecond(false)
            }

        } else {
            mRollFirstCount.inputState = 0
            mRollFirstSku.inputState = 3
            requestKeyBroad(mRollFirstCount.getEditInputView())
            //RollFirst Sku Info
            mRollFirstSkuInfoRl.visibility = View.VISIBLE
            // Totals are hidden for a blind take or when hasplan is false; a null hasplan still
            // shows them.
            if (mTaskModel?.blindflag == RollStockTakeConstant.ROLL_BLIND_FLAG_TRUE || mTaskModel?.hasplan == false) {
                //暗盘或无计划 不显示库存sku总量
                mRollFirstSkuDivide.visibility = View.GONE
                mRollFirstSkuTotalNum.visibility = View.GONE
            } else {
                //显示库存sku总量
                mRollFirstSkuDivide.visibility = View.VISIBLE
                mRollFirstSkuTotalNum.visibility = View.VISIBLE
            }

            // For example, name "Bolt" with spec "M6" shows "Bolt (M6)"; an empty spec shows the
            // name alone.
            mRollFirstSkuInfoName.text = if (TextUtils.isEmpty(skuInfo.spec)) skuInfo.skuname
            else "${skuInfo.skuname} (${skuInfo.spec})"

            // A missing quantity is formatted as "0"; the fallback string is used only when the
            // helper returns null.
            mRollFirstSkuFinishedNum.text = getString(
                R.string.rolling_first_take_task_count_qty,
                UiUtil.centToDeleteZeroString(skuInfo.qtyreal ?: "0") ?: getString(R.string.rolling_first_take_task_count_null)
            )

            mRollFirstSkuTotalNum.text = getString(
                R.string.rolling_first_take_task_count_total,
                UiUtil.centToDeleteZeroString(skuInfo.qtyinv ?: "0") ?: getString(R.string.rolling_first_take_task_count_null)
            )
            scrollToBottom()
        }
    }


    /**
     * In picking mode the location list is requested only while none has been stored. Planned
     * tasks show the zone codes and the plan description in the title rows; other tasks show the
     * task group number.
     */
    private fun showTaskInfo() {
        if (mOrderInfo?.operationtype != 1) {
            mRollFirstLocation.visibility = View.VISIBLE
            mRollFirstLocationChoose.visibility = View.GONE
        } else {
            mRollFirstLocation.visibility = View.GONE
            mRollFirstLocationChoose.visibility = View.VISIBLE
            if (mLocations == null) {
                mPresenter.requestLocationList()
            }
        }
        when {
            //basis plan
            mTaskModel?.hasplan ?: false -> {
                // The zones are joined with a trailing separator and then trimmed: ["A","B"]
                // builds "A,B," and becomes "A,B" when the comma resource matches.
                val zoneCodes = mTaskModel?.zonecodes
                var storage = ""
                zoneCodes?.forEach {
                    storage += "$it,"
                }

                if (storage.endsWith(getString(R.string.comma))) {
                    storage = storage.substring(0, storage.length - 1)
                }
                mRollFirstTitleOrderNum.setLeftText(getString(R.string.rolling_first_take_task_area_title))
                mRollFirstTitleOrderNum.setRightText(storage)
                mRollFirstTitleTaskNum.setLeftText(getString(R.string.rolling_second_take_desc_title))
                mRollFirstTitleTaskNum.setRightText(mTaskModel?.stocktakeplandsc?:"")
            }

            else -> mRollFirstTitleTaskNum.setRightText(mTaskModel?.taskgroupno ?: "")
        }

    }


    /**
     * Clears the location and sets the location and SKU states for the current mode, with typing
     * or picking. The toggle button's label names the other mode. resetInfoUI(false) then leaves
     * the SKU state set here.
     */
    private fun resetUI() {
        mRollFirstLocation.text = ""
        if (mOrderInfo?.operationtype != 1) {
            mRollFirstLocation.show()
            mRollFirstLocationChoose.gone()
            setSkuStatus(1)
            setLocationStatus(0)
            mChangeLocationType.text = "切换选择"
        } else {
            mRollFirstLocation.visibility = View.GONE
            mRollFirstLocationChoose.visibility = View.VISIBLE
            if (mLocations == null) {
                mPresenter.requestLocationList()
            }
            setLocationStatus(1)
            setSkuStatus(0)
            mChangeLocationType.text = "切换扫码"
        }
        resetInfoUI(false)
    }

    /**
     * reQuest=true, used after a location is picked, sets the SKU field to state 0. With false,
     * the state set by the caller stays.
     */
    private fun resetInfoUI(reQuest: Boolean) {
        mRollFirstSku.text = ""
        mRollFirstSkuInfoRl.gone()
        setCountStatus(1)
        mRollFirstDate.inputState = 1
        if (reQuest) setSkuStatus(0)
        mRollFirstSkuFinishedNum.text = ""
        mRollFirstSkuTotalNum.text = ""
        mRollFirstCount.text = ""
        mRollFirstDateTitle.gone()
        mRollFirstDate.gone()
        mRollFirstDate.text = ""
    }

    override fun getLocation(): String {
        // Only mode 1 sends the selected location's code or ""; every other value, including null,
        // sends the typed code.
        return if (mOrderInfo?.operationtype != 1) {
            mRollFirstLocation.inputText
        } else {
            mSelectedLocation?.locationcode ?: ""
        }
    }

    /**
     * Raw widget text is returned unvalidated; the checks on these values are not made here.
     */
    override fun getSkuCode(): String {
        return mRollFirstSku.inputText
    }

    override fun getCount(): String {
        return mRollFirstCount.inputText
    }

    override fun hasPlan(): Boolean {
        return mOrderInfo?.hasplan ?: false
    }

    /**
     * Fixed to true on this screen.
     */
    override fun getIsFirstStock(): Boolean {
        return true
    }

    override fun getWorkShopCode(): String {
        return mOrderInfo?.workshopcode ?: ""
    }

    override fun getCompanyId(): String {
        return mOrderInfo?.companyid ?: ""
    }

    override fun getStockTakeId(): String {
        return mOrderInfo?.id ?: ""
    }

    override fun setLocationStatus(status: Int) {
        mRollFirstLocation.inputState = status
    }

    /**
     * An accepted location sets state 3 on the location field and state 0 on the SKU field.
     */
    override fun validLocationSuccess() {
        setLocationStatus(3)
        setSkuStatus(0)
    }

    /**
     * When the task requires a stocktake location, the SKU is cleared and state 4 is set on the
     * location field. Otherwise, including a null flag, the picker opens, which does nothing while
     * no list has arrived.
     */
    override fun locationTypeError() {
        if (mTaskModel?.isstocktakeloc == true) {
            mRollFirstSku.text = ""
            setSkuStatus(1)
            setLocationStatus(4)
        } else {
            setSkuStatus(0)
            chooseLocation()
        }

    }

    override fun setSkuStatus(status: Int) {
        mRollFirstSku.inputState = status
    }

    override fun setCountStatus(status: Int) {
        mRollFirstCount.inputState = status
    }

    override fun setDateStatus(status: Int) {
        mRollFirstDate.inputState = status
    }

    /**
     * The typed area is sent only with planned orders; otherwise an empty string is returned.
     */
    override fun getAreaMessage(): String {
        return if (mOrderInfo?.hasplan == true) mRollFirstInputArea.text.toString()
        else ""
    }

    override fun getDate(): String {
        return mRollFirstDate.inputText
    }

    private fun enableAddBtn() {
        val model = WmsPreference.instance().wareHouseModel
        // Adding is allowed only for planned orders outside both super-species warehouse models.
        // When disabled, the button is also greyed out.
        val enableAdd = mOrderInfo?.hasplan == true && model != WarehouseBean.MODEL_SUPER_SPECIES && model != WarehouseBean.MODEL_SUPER_SPECIES_JOIN
        mRollFirstAddSku.isClickable = enableAdd
        if (enableAdd) {
            mRollFirstAddSku.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
            mRollFirstAddSku.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            mRollFirstAddSku.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            mRollFirstAddSku.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        }
    }

    private fun scrollToBottom() {
        // Posted so the scroll runs after the newly shown SKU section has been laid out.
        rolling_first_take_scroll.post { rolling_first_take_scroll.fullScroll(ScrollView.FOCUS_DOWN) }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_first_take
    }

    private fun requestKeyBroad(et: EditText) {
        // Uses the application context's input method service and asks for the keyboard only
        // implicitly.
        val imm = YHWMSApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun createPresenter(): RollStockFirstTakePresenter<V> {
        return RollStockFirstTakePresenter()
    }


    override fun getToolbarTitle(): Int {
        return R.string.rolling_first_take_task_title
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the input-method references to this activity are handled
        // while it still exists.
        InputMethodManagerUtils.fixInputMethodMemoryLeak(this)
        super.onDestroy()
    }
}
