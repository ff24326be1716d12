/*
 * Runs one of five stock operations on a single SKU at a location, picked by the TYPE extra: stock
 * correction, loss report, clearance, transfer-replenish or exit. The FROM extra picks where the
 * starting record comes from. On creation the activity reads both extras and asks the presenter
 * for data. It then shapes the layout for the chosen type. The presenter later calls back setData,
 * and showData fills in the header and hints. Input listeners and dealQty validate each field into
 * a view state, and allInput enables the submit button only once every state the type needs is
 * complete. Submitting either goes straight to the presenter or first shows a confirm dialog.
 * adjustSuccess then returns a refresh result to the caller.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentReasonModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ConstantForActivityResult
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryItemModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ReportTypeInfo
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.StockHeaderInfo
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter.AdjustmentPresenter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.AdjustmentView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_pre_stock_adjustment.*

import java.math.BigDecimal

class ActivityPreStockAdjustment<V : AdjustmentView> : BaseActivity<V, AdjustmentPresenter<V>>(), AdjustmentView {

    /**
     * Built on first use in showConfirmDialog and reused afterwards, with fresh arguments each
     * time.
     */
    private var mDialog: WmsDialog? = null

    /**
     * Record that every quantity check and submission reads. When FROM_LOT it comes from the
     * intent; otherwise setData replaces it with the presenter's result.
     */
    private var mData: AdjustmentModel? = null
    /**
     * Set only on the FROM_QUERY path. It supplies the SKU unit for the header and the workshop
     * code that setData copies into mData.
     */
    private var queryData: QueryItemModel? = null


    /**
     * True means quantities must be whole numbers. It decides the keyboard input type and the dot
     * check in dealQty.
     */
    private var mStandard = false

    private var mChooseDialog: BaseCheckDialog<ReportTypeInfo>? = null

    /**
     * Holds one of the TYPE_ constants. It stays DEFAULT_TYPE (-1) when the extra is absent, and
     * then no branch in showContentByType, showData or validData matches.
     */
    private var mAdjustmentType = DEFAULT_TYPE

    private var mReason = ""
    /**
     * reporttype of the chosen loss reason. DEFAULT_TYPE means none has been chosen yet, and
     * allInput uses that to keep the loss report button disabled.
     */
    private var mReasonType = DEFAULT_TYPE

    /**
     * Index into mChooseList that the reason dialog shows as checked; -1 until a choice is made.
     */
    private var mCheckPosition = DEFAULT_TYPE


    /**
     * Replaced by setReportTypeList only with a non-empty list. chooseReason does nothing while it
     * is empty.
     */
    private var mChooseList = ArrayList<ReportTypeInfo>()

    private var mFrom = DEFAULT_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are attached before initView configures the views and triggers the data
        // request.
        initListener()
        initView()
    }

    /**
     * Each extra is read only when present, so a missing extra leaves the field at DEFAULT_TYPE.
     * The submit button starts disabled until validation enables it.
     */
    private fun initView() {
        if (intent.hasExtra(FROM)) {
            mFrom = intent?.getIntExtra(FROM, DEFAULT_TYPE) ?: DEFAULT_TYPE
        }
        if (intent.hasExtra(TYPE)) {
            mAdjustmentType = intent?.getIntExtra(TYPE, TYPE_STOCK) ?: TYPE_STOCK
        }
        switchType()
        setButtonClickable(false)

    }

    /**
     * Picks the record source from mFrom and sends the data request with three flags derived from
     * the type. For example, type 15 sends transfer=true with the other two false, while loss
     * report and exit send all three false. If mFrom matches neither source, no request is sent
     * and mStandard stays false.
     */
    private fun switchType() {
        if (mFrom == FROM_LOT) {
            mData = intent?.getParcelableExtra("INTENT_DATA")
            mStandard = mData?.standard ?: false
            val transfer = (mAdjustmentType == TYPE_Transfer)
            val isClearance = (mAdjustmentType == TYPE_Clearance)
            val noBatchNumber = (mAdjustmentType == TYPE_STOCK)
            // Missing fields are passed as empty strings, so the request is made even when the
            // intent carried no record.
            mPresenter.getData(mData?.skucode ?: "", mData?.companyid ?: "", mData?.locationid ?: "", mData?.workshopcode ?: "", transfer, isClearance,noBatchNumber)

        } else if (mFrom == FROM_QUERY) {
            queryData = intent?.getParcelableExtra("INTENT_DATA")
            mStandard = queryData?.standard ?: false
            val transfer = (mAdjustmentType == TYPE_Transfer)
            val isClearance = (mAdjustmentType == TYPE_Clearance)
            val noBatchNumber = (mAdjustmentType == TYPE_STOCK)
            mPresenter.getData(queryData?.skucode ?: "", queryData?.companyid ?: "", queryData?.locationid ?: "", queryData?.workshopcode ?: "", transfer, isClearance,noBatchNumber)

        }
        // Runs after mStandard is read, so standard SKUs get an integer-only keyboard and others
        // also allow a decimal point.
        if (mStandard) {
            mAdjustmentInputQty.getEditText().inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            mAdjustmentInputQty.getEditText().inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        showContentByType()
    }

    /**
     * Configures titles, labels and which rows are visible for the current type; an unmatched type
     * leaves the layout as inflated. Loss report also requests the reason list, which arrives
     * later in setReportTypeList.
     */
    private fun showContentByType() {
        when (mAdjustmentType) {
            TYPE_STOCK -> {
                mAdjustmentChoose.gone()
                setTitle(R.string.pre_stocking_adjustment)
                mAdjustmentInputQty.setTitleText(getString(R.string.pre_stock_real_qty))
                mAdjustmentInputQty.setInputHint("")
            }
            TYPE_REPORT -> {
                setTitle(R.string.pre_loss_adjustment)
                mAdjustmentChoose.show()
                mAdjustmentInputQty.setTitleText(getString(R.string.pre_stock_adjustment_reason))
                mAdjustmentInputQty.setInputHint(R.string.pre_loss_input_adjustment_hint)
                mPresenter.getReportTypeList()
            }
            TYPE_Clearance -> {
                setTitle(R.string.pre_stock_title_clearance)
                mAdjustmentTips.gone()
                mAdjustmentChoose.gone()
                mAdjustmentCount.gone()
                mAdjustmentInputQty.setTitleText("清仓数量")
                mAdjustmentTimer.show()
                mAdjustmentDiscount.show()
                mAdjustmentDiscount.setInputState(WmsMultiInputView.STATE_INPUT)
                mAdjustmentTimer.setInputState(WmsMultiInputView.STATE_INPUT)
                // Focus is posted with a 300 ms delay so the request runs after the current layout
                // pass instead of inside it.
                mAdjustmentInputQty.postDelayed({
                    UiUtil.requestViewFocus(mAdjustmentInputQty.mEtInputContent)
                }, 300)
                mStockAdjustment.text = "执行清仓"
                mStockAdjustmentHeader.setQtyHint("库存")


            }
            //移库补货
            TYPE_Transfer -> {
                setTitle(R.string.pre_stock_title_transfer)
                mAdjustmentTips.gone()
                mAdjustmentChoose.gone()
                mAdjustmentDate.gone()
                mAdjustmentLotStock.gone()
                mAdjustmentCount.gone()
                mAdjustmentInputQty.setTitleText("本次补货")
                mStockAdjustment.text = "执行移库补货"
            }
            //移出
            TYPE_Exit -> {
                mAdjustmentCount.show()
                setTitle(R.string.pre_stock_title_exit)
                mAdjustmentTips.gone()
                mAdjustmentChoose.gone()
                mAdjustmentInputQty.setTitleText("本次移出")
                mStockAdjustment.text = "执行移出"
            }
        }
    }

    /**
     * The quantity field is validated both on the input-complete action and on losing focus, and
     * only when it is non-empty; both paths go through dealQty.
     */
    private fun initListener() {
        mAdjustmentInputQty.setCompleteListener {
            if (!TextUtils.isEmpty(mAdjustmentInputQty.getInputText())) {
                dealQty()
            }

        }

        mAdjustmentChoose.setOnClickListener {
            chooseReason()
        }

        mStockAdjustment.setOnClickListener {
            validData()
        }
        mAdjustmentTips.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mAdjustmentTips.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
            } else {
                mAdjustmentTips.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            }
        }

        mAdjustmentInputQty.setFocusChangeListener {
            if (!it && !TextUtils.isEmpty(mAdjustmentInputQty.getInputText())) {
                dealQty()
            }
        }
        // The discount is accepted only when strictly between 0 and 1: 0.8 passes, while 0 and 1
        // both fail and mark the field in error. On success, focus moves to the time limit field
        // and the button state is rechecked.
        mAdjustmentDiscount.setCompleteListener {
            if (mAdjustmentDiscount.getInputText().isEmpty()) {
                UiUtil.showToast("请输入清仓折扣")
            } else {

                    val discount = BigDecimal(NumberUtils.formatInputNumber(mAdjustmentDiscount.getInputText()))
                    if (BigDecimal(0) < discount && discount < BigDecimal(1)) {
                        mAdjustmentDiscount.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                        mAdjustmentTimer.postDelayed({
                            UiUtil.requestViewFocus(mAdjustmentTimer.mEtInputContent)
                        }, 300)
                        allInput()
                    } else {
                        mAdjustmentDiscount.setInputState(WmsMultiInputView.STATE_ERROR)
                        UiUtil.showToast("折扣格式不正确，正确格式大于0小于1")
                    }
            }
        }
        mAdjustmentTimer.setCompleteListener {
                if (mAdjustmentTimer.getInputText().isEmpty()) {
                    UiUtil.showToast("请输入清仓时限")
                } else {
                    val time = mAdjustmentTimer.getInputText()
                    // 时限格式：8位日期 + 2位小时
                    if (time.length == 10) {

                        val date = time.substring(0, 8)
                        val hours = time.substring(8)

                        if (RegularUtil.isValidDate(date)) {
                            val hoursInt = hours.toInt()
                            if (hoursInt < 0 || hoursInt > 24) {
                                mAdjustmentTimer.setInputState(WmsMultiInputView.STATE_ERROR)
                                UiUtil.showToast("清仓时限格式不正确")
                            } else {
                                mAdjustmentTimer.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                                allInput()
                            }
                        } else {
                            mAdjustmentTimer.setInputState(WmsMultiInputView.STATE_ERROR)
                            UiUtil.showToast("清仓时限格式不正确")
                        }
                    } else {
                        mAdjustmentTimer.setInputState(WmsMultiInputView.STATE_ERROR)
                        UiUtil.showToast("清仓时限格式不正确")
                    }
                }



        }

        // Applies only when the SKU has a combine basic quantity that is neither null nor "0" and
        // the typed count formats to a non-empty number. The count is multiplied by that quantity
        // after UiUtil.centToYuanDeleteZeroString. For example, if the conversion yields "2" and 3
        // is typed, the quantity field receives "6", which then goes through the normal quantity
        // validation.
        mAdjustmentInventory.setTextViewChangeListener {
            if(mData?.combineskubasicqty!=null&&mData?.combineskubasicqty!="0"&&!TextUtils.isEmpty(NumberUtils.formatInputNumber(mAdjustmentInventory.getInputText()))) {
                val combineQty = BigDecimal(NumberUtils.formatInputNumber(mAdjustmentInventory.getInputText()))
                val qty=UiUtil.centToYuanDeleteZeroString(mData?.combineskubasicqty ?: "")
                mAdjustmentInputQty.setInputText((combineQty * BigDecimal(qty)).toString())

            }
        }
    }

    /**
     * The dialog and its callback object are created once; later calls only refresh the list and
     * title before showing it. Picking a row stores its index and reporttype, marks the control
     * complete and rechecks the button.
     */
    private fun chooseReason() {
        if (mChooseList.isNotEmpty()) {
            if (mChooseDialog == null) {
                mChooseDialog = BaseCheckDialog(this, object : BaseBottomSheetView {
                    override fun setCheckData(data: String) {
                        mAdjustmentReason.text = data
                        mReason = data
                    }

                    override fun getCheckPosition(): Int {
                        return mCheckPosition
                    }

                    override fun setCheckPosition(position: Int) {
                        mCheckPosition = position
                        // Reads the reason type from mChooseList at the picked position, so this
                        // relies on the dialog listing the same entries in the same order.
                        mReasonType = mChooseList[position].reporttype

                        setChooseComplete()
                        allInput()
                    }

                }, mChooseList)
            }
            mChooseDialog?.notifyDataSetChanged(mChooseList)
            mChooseDialog?.setTitle(getString(R.string.pre_stock_choose_adjustment_reason))
            mChooseDialog?.show()
        }


    }

    /**
     * Recolors the reason control with the primary color once a reason has been picked.
     */
    private fun setChooseComplete() {
        mAdjustmentChoose.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
        mAdjustmentChooseTitle.setTextColor(ContextCompat.getColor(this, R.color.primary))
        mAdjustmentReason.setTextColor(ContextCompat.getColor(this, R.color.primary))
        mAdjustmentIcon.setTextColor(ContextCompat.getColor(this, R.color.primary))
    }

    /**
     * Fills rows and hints from mData after setData. The usable-quantity row is hidden when its
     * converted value equals the formatted lot stock. The extra hints and rows differ by type.
     */
    private fun showData() {
        mAdjustmentDate.setRightText(mData?.produceddates ?: "")
        var lotQty = UiUtil.centToYuanDeleteZeroString(mData?.qtyonhand ?: "")
        lotQty = UiUtil.keepTwoDecimalPlaces(NumberUtils.formatInputNumber(lotQty))
        mAdjustmentLotStock.setRightText(lotQty)
        val ableQty = UiUtil.centToYuanDeleteZeroString(mData?.qtyusable ?: "")
        if (lotQty == ableQty) {
            mAdjustmentCount.gone()
        } else {
            mAdjustmentCount.setRightText(ableQty)
        }
        if (mAdjustmentType == TYPE_Clearance) {
            mAdjustmentInputQty.setInputHint("可清仓售卖数量" + UiUtil.centToYuanDeleteZeroString(mData?.qtyclearusable))
            val locQty = UiUtil.centToYuanDeleteZeroString(mData?.qtyallocated ?: "")
            val odbQty =UiUtil.centToYuanDeleteZeroString(mData?.qtyobdalloc ?: "")
            // The allocated and outbound-allocated rows are shown only when their converted values
            // are neither empty nor "0".
            if (locQty != "" && locQty != "0") {
                mAdjustmentLocatedQty.show()
                mAdjustmentLocatedQty.setRightText(UiUtil.centToYuanDeleteZeroString(mData?.qtyallocated ?: ""))
            }
            if (odbQty != "" && odbQty != "0") {
                mAdjustmentOdbQty.show()
                mAdjustmentOdbQty.setRightText(UiUtil.centToYuanDeleteZeroString(mData?.qtyobdalloc ?: ""))
            }

        } else if (mAdjustmentType == TYPE_Exit) {
            mAdjustmentInputQty.setInputHint("可移出数量" + UiUtil.centToYuanDeleteZeroString(mData?.qtyusable))
        } else if (mAdjustmentType == TYPE_Transfer) {
            mAdjustmentInputQty.setInputHint("卖场当前库存" + UiUtil.centToYuanDeleteZeroString(mData?.rtqty))
        } else if(mAdjustmentType == TYPE_STOCK){
            // For a stock correction with a nonzero combine quantity, the field switches to unit
            // mode, and a second input for the combined unit is shown and focused. Its listener
            // then drives the quantity field. A null or "0" combine quantity falls back to a plain
            // field with a fixed title and hint.
            mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_UNIT)
            if(mData?.combineskubasicqty!=null){
                if(mData?.combineskubasicqty!="0"){
                    mAdjustmentInputQty.setUnitText(mData?.skuunit  ?: "")
                    mAdjustmentInventory.show()
                    mAdjustmentInventory.setInputHint("")
                    mAdjustmentInventory.setUnitText(mData?.combineskuunit?:"")
                    mAdjustmentInventory.setInputFilter()
                    mAdjustmentInventory.postDelayed({
                        UiUtil.requestViewFocus(mAdjustmentInventory.mEtInputContent)
                    }, 300)

                }else{
                    mAdjustmentInputQty.setUnitText("")
                    mAdjustmentInputQty.setTitleText("实际库存")
                    mAdjustmentInputQty.setInputHint("请输入实际库存(必填)")

                }
            }else{
                mAdjustmentInputQty.setUnitText("")
                mAdjustmentInputQty.setTitleText("实际库存")
                mAdjustmentInputQty.setInputHint("请输入实际库存(必填)")
            }

        }


        var header: StockHeaderInfo?

        if (mFrom == FROM_LOT) {
            header = StockHeaderInfo("${mData?.skuname ?: ""}（${mData?.skuunit ?: ""}）", mData?.locationname
                    ?: "", mData?.lotQty ?: "")
        } else if (mAdjustmentType == TYPE_Clearance) {
            header = StockHeaderInfo("${mData?.skuname ?: ""}（${queryData?.skuunit  ?: ""}）", "所有拣选储位", mData?.qtyonhand ?: "")
        } else {
            header = StockHeaderInfo("${mData?.skuname ?: ""}（${queryData?.skuunit  ?: ""}）", mData?.locationname
                    ?: "", mData?.qtyonhand ?: "")
        }
        setHeaderInfo(header)
    }

    /**
     * The difference is the entered quantity minus qtyonhand, with a missing qtyonhand taken as 0.
     * For example, 12 entered against 10 on hand gives 2, which is then passed through
     * centToYuanDeleteZeroString. Stock and loss report go through a confirm dialog first. Exit
     * and transfer call the presenter directly with the raw text and an empty remark, and
     * clearance also sends the discount and time limit texts.
     */
    private fun validData() {
        val text = mAdjustmentInputQty.getInputText()
        val invert = BigDecimal(NumberUtils.formatInputNumber(text))
        val invertBefore = if (TextUtils.isEmpty(mData?.qtyonhand)) BigDecimal("0") else BigDecimal(mData?.qtyonhand ?: "0")
        val diffCount = UiUtil.centToYuanDeleteZeroString((invert.subtract(invertBefore)).toString())
        var diff = getString(R.string.pre_stock_adjust_qty, diffCount)
        var message: String = getString(R.string.pre_stock_adjustment_confirm_info, diff, mReason)
        when (mAdjustmentType) {
            TYPE_STOCK -> {
                // For a stock correction the reason text is replaced by the correction title
                // before the message is rebuilt.
                mReason = getString(R.string.pre_stocking_adjustment)
                message = getString(R.string.pre_stock_adjustment_confirm_info, diff, mReason)
                showConfirmDialog(message)
            }
            TYPE_REPORT -> {
                // A loss report confirms the entered quantity itself, not the difference from
                // stock on hand.
                diff = getString(R.string.pre_report_count, invert)
                message = getString(R.string.pre_stock_adjustment_confirm_info, diff, mReason)
                showConfirmDialog(message)
            }
            TYPE_Exit, TYPE_Transfer -> {
                mPresenter.adjustment(mData?.locationid ?: "", mData?.skucode ?: "", text, mData?.companyid
                        ?: "", "", mAdjustmentType, mData?.lotnos ?: "", mReasonType, mData?.workshopcode ?: "")
            }
            TYPE_Clearance -> {
                mPresenter.clearance(mData?.locationid ?: "", mData?.skucode ?: "", text, mData?.companyid
                        ?: "", "", mData?.lotnos ?: "", mData?.workshopcode ?: "", mAdjustmentDiscount.getInputText(),
                        mAdjustmentTimer.getInputText())
            }

        }
    }

    /**
     * Disables the button first, so any failed check leaves it disabled. A stock correction is
     * enabled by the quantity reaching STATE_UNIT_COMPLETE. Other types need STATE_EDIT_COMPLETE,
     * plus a chosen reason for a loss report, or completed discount and time limit for clearance.
     */
    internal fun allInput() {
        setButtonClickable(false)
        if (mAdjustmentType == TYPE_STOCK && mAdjustmentInputQty.getInputState() == WmsMultiInputView.STATE_UNIT_COMPLETE) {
            setButtonClickable(true)
        } else {
            if (mAdjustmentInputQty.getInputState() != WmsMultiInputView.STATE_EDIT_COMPLETE) {
                return
            }
            if (mAdjustmentType == TYPE_REPORT && mReasonType == DEFAULT_TYPE) {
                return
            }
            if (mAdjustmentType == TYPE_Clearance && (mAdjustmentDiscount.getInputState() != WmsMultiInputView.STATE_EDIT_COMPLETE || mAdjustmentTimer.getInputState() != WmsMultiInputView.STATE_EDIT_COMPLETE)) {
                return
            }
            setButtonClickable(true)
        }

    }

    /**
     * Clickability and background color always change together, so the button's color reflects
     * whether it accepts taps.
     */
    private fun setButtonClickable(state: Boolean) {
        mStockAdjustment.isClickable = state
        if (state) {
            mStockAdjustment.setBackgroundResource(R.drawable.wms_bg_shape_blue)
        } else {
            mStockAdjustment.setBackgroundResource(R.drawable.wms_bg_shape_gray)
        }
    }

    /**
     * Returns early when no record has loaded yet. Format checks run in order: no dot for standard
     * SKUs, otherwise at most two decimals, then a non-empty formatted number. Each failure shows
     * a toast and leaves the button disabled.
     */
    private fun dealQty() {
        UiUtil.closeKeyBroad(mAdjustmentInputQty.getEditText())
        if (mData == null) {
            return
        }
        // Disabled until the checks below pass and allInput enables it again.
        setButtonClickable(false)
        val text = mAdjustmentInputQty.getInputText()
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (mStandard) {
            if (NumberUtils.numberHasDot(text)) {
                UiUtil.showToast("标品数量不能输入小数")
                return
            }
        } else if (NumberUtils.numberMore2Dot(text)) {
            UiUtil.showToast("数量不能超过2位小数")
            return
        }
        if (TextUtils.isEmpty(NumberUtils.formatInputNumber(text))) {
            UiUtil.showToast("数量有误，请确认")
            return
        }

        // Missing stock fields count as 0. Because of that, a loss report or exit against an empty
        // usable quantity rejects every entry.
        val invert = BigDecimal(NumberUtils.formatInputNumber(text))
        val invertBefore = if (TextUtils.isEmpty(mData?.qtyonhand)) BigDecimal("0") else BigDecimal(mData?.qtyonhand ?: "0")
        val available = if (TextUtils.isEmpty(mData?.qtyusable)) BigDecimal("0") else BigDecimal(mData?.qtyusable ?: "0")
        val clearAvailable = if (TextUtils.isEmpty(mData?.qtyclearusable)) BigDecimal("0") else BigDecimal(mData?.qtyclearusable ?: "0")
        val deiffCount = invert.subtract(invertBefore)

        // Loss report and exit accept 0 < q <= usable quantity, so with 5 usable, 5 passes while 0
        // and 6 fail. Clearance is bounded by the clearance-usable quantity instead, and transfer
        // only needs q > 0. A stock correction accepts any value that passed the format checks.
        when (mAdjustmentType) {
            TYPE_REPORT -> if (BigDecimal(0) < invert && invert <= available) {
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
            } else {
                UiUtil.showToast("报损数量不能超过" + UiUtil.centToYuanDeleteZeroString(mData?.qtyusable))
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_ERROR)
            }
            TYPE_Clearance -> if (BigDecimal(0) < invert && invert <= clearAvailable) {
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                mAdjustmentDiscount.postDelayed({
                    UiUtil.requestViewFocus(mAdjustmentDiscount.mEtInputContent)
                }, 300)
            } else {
                UiUtil.showToast("清仓数量不能超过" + UiUtil.centToYuanDeleteZeroString(mData?.qtyclearusable))
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_ERROR)
            }

            TYPE_Transfer -> if (BigDecimal(0) < invert) {
                //移库补货
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
            } else {
                UiUtil.showToast("补货数量有误")
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_ERROR)
            }

            TYPE_Exit -> if (BigDecimal(0) < invert && invert <= available) {
                //移出
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
            } else {
                UiUtil.showToast("移出数量有误")
                mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_ERROR)
            }

            TYPE_STOCK ->{
                    mAdjustmentInputQty.setInputState(WmsMultiInputView.STATE_UNIT_COMPLETE)
            }



        }

        // Rechecks the button after every type branch, whether the quantity ended complete or in
        // error.
        allInput()
    }


    /**
     * Repeats validData's calculation so the confirm callback sends a difference based on the
     * field as it is at confirm time.
     */
    private fun getDiffCount(): String {
        val text = mAdjustmentInputQty.getInputText()
        val invert = BigDecimal(NumberUtils.formatInputNumber(text))
        val invertBefore = if (TextUtils.isEmpty(mData?.qtyonhand)) BigDecimal("0") else BigDecimal(mData?.qtyonhand
                ?: "0")
        return UiUtil.centToYuanDeleteZeroString((invert.subtract(invertBefore)).toString())
    }

    private fun setHeaderInfo(info: StockHeaderInfo) {
        mStockAdjustmentHeader.setHeaderInfo(info)
    }

    /**
     * Arguments are replaced on each call so the reused dialog shows the latest message;
     * confirming runs adjustment.
     */
    private fun showConfirmDialog(message: String) {
        if (mDialog == null) {
            mDialog = buildWmsDialog()
        }
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        bundle.putString(WmsDialog.ERROR_MESSAGE, message)
        mDialog?.arguments = bundle
        mDialog?.display(supportFragmentManager)?.setTimeConfirmClick(View.OnClickListener { adjustment() })
    }

    /**
     * A loss report sends the entered quantity and other types send the on-hand difference. The
     * remark comes from the tips field.
     */
    private fun adjustment() {
        val count = if (mAdjustmentType == TYPE_REPORT) {
            mAdjustmentInputQty.getInputText()
        } else {
            getDiffCount()
        }
        val text = mAdjustmentTips.text.toString()
        mPresenter.adjustment(mData?.locationid ?: "", mData?.skucode ?: "", count, mData?.companyid ?: "", text, mAdjustmentType, mData?.lotnos
                ?: "", mReasonType, mData?.workshopcode ?: "")

    }

    /**
     * The reason list is ignored; loss reasons come only from setReportTypeList.
     */
    override fun setReasonList(list: ArrayList<AdjustmentReasonModel>?) {
    }

    /**
     * A null or empty result keeps the previous list, so chooseReason keeps working with earlier
     * entries or stays inert.
     */
    override fun setReportTypeList(list: ArrayList<ReportTypeInfo>?) {
        if (!list.isNullOrEmpty()) {
            mChooseList = list!!
        }
    }


    /**
     * While a request runs, the button is made unclickable. Afterwards allInput re-evaluates it
     * instead of simply enabling it, so incomplete input stays blocked.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            mStockAdjustment.isClickable = false
            showLoadingDialog()
        } else {
            allInput()
            closeLoadingDialog()
        }
    }

    /**
     * On the lot path the intent record is kept and only allocatedqty is copied from the response.
     * Otherwise the response replaces mData, and the workshop code from queryData is written back
     * into it before showData runs.
     */
    override fun setData(data: AdjustmentModel) {
        if (mFrom == FROM_LOT) {
            mData?.allocatedqty = data.allocatedqty
        } else {
            mData = data
            mData?.workshopcode = queryData?.workshopcode ?: ""
        }
        showData()

    }

    /**
     * Hands the caller RESULT_CODE_ADJUST with the NEED_REFRESH_DATA flag, then closes the screen.
     */
    override fun adjustSuccess() {
        val intent = Intent()
        intent.putExtra("NEED_REFRESH_DATA", true)
        setResult(ConstantForActivityResult.RESULT_CODE_ADJUST, intent)
        finish()
    }

    override fun createPresenter(): AdjustmentPresenter<V> {
        return AdjustmentPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_pre_stock_adjustment
    }


    override fun getToolbarTitle(): Int {
        return R.string.pre_stock_adjustment
    }


    /**
     * TYPE_ values are compared with the TYPE extra, and FROM_ values with the FROM extra.
     * DEFAULT_TYPE (-1) marks an unset type, source, reason or dialog position.
     */
    companion object {
        const val TYPE_STOCK = 1
        const val TYPE_REPORT = 3
        const val TYPE_Clearance = 5
        const val TYPE_Transfer = 15
        const val TYPE_Exit = 16
        const val TYPE = "TYPE"
        const val DEFAULT_TYPE = -1


        const val MORE_THAN = 1
        const val ZERO = 0

        const val FROM = "FROM"
        const val FROM_LOT = 5654
        const val FROM_QUERY = 5656


    }
}
