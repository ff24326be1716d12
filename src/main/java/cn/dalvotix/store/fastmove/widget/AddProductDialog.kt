/*
 * A dialog in which the user scans a barcode, may enter a production date, and types a quantity to
 * move; it then hands a StoreFastMoveProductModel to a registered callback and closes. The
 * presenter is created and attached in onAttach and detached in onDetach. It looks up SKU data
 * from the barcode, location id, workshop code and date, and answers through setSkuInfo,
 * getSkuInfoLoading, getSkuInfoError, confirmLoading and setDateState. mSkuInfo holds the last
 * accepted lookup and mQty the last validated quantity, and both must be set by a passing
 * confirmCount before confirmSuccess builds the result.
 */
package cn.dalvotix.store.fastmove.widget

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.store.R
import cn.dalvotix.store.config.CommonRequestParams
import cn.dalvotix.store.fastmove.model.SkuInfo
import cn.dalvotix.store.fastmove.model.StoreFastMoveProductModel
import cn.dalvotix.store.fastmove.presenter.AddProductDialogPresenter
import cn.dalvotix.store.fastmove.ui.AddProductDialogView
import cn.dalvotix.store.fastmove.widget.util.TextChangePriceWatcher
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show

import java.math.BigDecimal

class AddProductDialog : BaseDialogFragment(), AddProductDialogView {

    private var mReportedScanBarcode: WmsInputView? = null
    private var mReportedScanDate: WmsInputView? = null
    private var mReportedScanDateTitle: TextView? = null

    private var mTvReportedSkuName: TextView? = null
    private var mReportedBarcode: TextView? = null//sku条码
    private var mReportedSkuCode: TextView? = null//sku上架码
    private var mAvailableStock: TextView? = null//可用库存
    private var mSkuCountInput: WmsMultiInputView? = null
    private var mReportedSubmitReport: TextView? = null
    private lateinit var mPresenter : AddProductDialogPresenter<AddProductDialogView>
    private var mLlReportedSkuInfo: LinearLayout? = null

    /**
     * Cleared at the start of every setSkuInfo and on lookup error, and set again only when
     * setSkuInfo shows the SKU panel; confirmCount refuses to pass while it is null.
     */
    private var mSkuInfo: SkuInfo? = null

    /**
     * Holds the BigDecimal text of the last quantity that passed confirmCount, so scale is kept:
     * input "2.50" stays "2.50".
     */
    private var mQty: String = ""
    /**
     * Both ids are read from the fragment arguments in initData, fall back to empty strings, and
     * go into every SKU lookup.
     */
    private var mLocationId: String = ""
    private var mWorkShopCode: String = ""

    /**
     * Widens the dialog to 90% of the screen width and lets the height wrap its content; a 1080 px
     * wide display gives (1080 * 0.9).toInt() = 972 px.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            dialog.window!!.setLayout(
                (dm.widthPixels * 0.9).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }


    /**
     * Receives the finished model from confirmSuccess; if nothing is registered the dialog still
     * dismisses.
     */
    private var mCommitSuccessListener: ((StoreFastMoveProductModel) -> Unit)? = null

    fun setCommitSuccessListener(listener: (StoreFastMoveProductModel) -> Unit) {
        this.mCommitSuccessListener = listener
    }

    override fun getDialogResourceId(): Int {
        return R.layout.store_dialog_add_product
    }

    override fun initView(view: View) {
        mReportedScanBarcode = view.findViewById(R.id.mReportedScanBarcode)
        mReportedScanDate = view.findViewById(R.id.mReportedScanDate)
        mReportedScanDateTitle = view.findViewById(R.id.mReportedScanDateTitle)
        mTvReportedSkuName = view.findViewById(R.id.mTvReportedSkuName)
        mReportedBarcode = view.findViewById(R.id.mReportedBarcode)
        mReportedSkuCode = view.findViewById(R.id.mReportedSkuCode)
        mAvailableStock = view.findViewById(R.id.mAvailableStock)
        mSkuCountInput = view.findViewById(R.id.mInputQty)
        mReportedSubmitReport = view.findViewById(R.id.mReportedSubmitReport)
        mLlReportedSkuInfo = view.findViewById(R.id.mLlReportedSkuInfo)

        // The barcode field starts in its initial state. initData and initListener run only after
        // every view has been found, because the listeners read those views.
        mReportedScanBarcode?.setInputState(WmsInputView.State_INIT)

        initData()
        initListener()
    }

    private fun initData() {
        mLocationId = arguments?.getString(CommonRequestParams.PARAM_LOCATION_ID) ?: ""
        mWorkShopCode = arguments?.getString("workshopcode") ?: ""
    }

    private fun initListener() {
        mReportedSubmitReport?.setOnClickListener { confirm() }
        // A finished scan starts a lookup with an empty date; empty scanner text is ignored and
        // sends no request.
        mReportedScanBarcode?.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                if(!TextUtils.isEmpty(mReportedScanBarcode?.inputText)) {
                    mPresenter.getSkuInfo(mReportedScanBarcode?.inputText?:"",mLocationId,mWorkShopCode, "")
                }
            }
        })
        // Finishing the quantity only validates it and hides the keyboard on success; submitting
        // needs the submit button.
        mSkuCountInput?.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                confirmCount()
            }
        })
        mReportedScanDate?.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                validDate()
            }
        })
    }

    /**
     * The date comes from the field's picked date when it has one, and is written back into the
     * field; otherwise it is the raw typed text. It must be non-empty, match RegularUtil's date
     * check and not be later than today. Only then is the lookup repeated with that date.
     */
    private fun validDate() {
        if (TextUtils.isEmpty(mReportedScanDate?.getInputText())) {
            UiUtil.showToast(R.string.roll_tack_input_sku_date)
            return
        }
        var date: String
        if (mReportedScanDate?.hasDate() == true) {
            date = mReportedScanDate?.getDate() ?: ""
            mReportedScanDate?.setText(date)
        } else {
            date = mReportedScanDate?.getInputText() ?: ""
        }
        if (!RegularUtil.isValidDate(date)) {
            UiUtil.showToast(R.string.roll_tack_input_correct_date)
            return
        }
        if (UiUtil.checkDateMoreThanToday(date)) {
            UiUtil.showToast(R.string.dynamic_date_more_than_now)
            // Only the future-date case marks the date field as failed; the other checks show a
            // toast only.
            mReportedScanDate?.setInputState(WmsInputView.State_search_fail)
            return
        }
        mPresenter.getSkuInfo(mReportedScanBarcode?.inputText?:"",mLocationId,mWorkShopCode, date)
    }

    /**
     * Checks run in this order: a barcode is scanned, the count is non-empty, parses as a
     * BigDecimal, is non-zero, a SKU is loaded, and the count does not exceed the available stock.
     * Each failure returns false.
     */
    private fun confirmCount(): Boolean {
        if(TextUtils.isEmpty(mReportedScanBarcode?.inputText)) {
            UiUtil.showToast(R.string.store_dialog_scan_code)
            return false
        }
        if (TextUtils.isEmpty(mSkuCountInput?.getInputText())) {
            UiUtil.showToast(R.string.store_count_null)
            return false
        }
        val count = try { BigDecimal(mSkuCountInput?.getInputText()) } catch (e: NumberFormatException) {
            UiUtil.showToast(R.string.store_count_null)
            return false
        }
        // compareTo ignores scale, so "0.00" is also rejected, which equals would not do.
        if (count.compareTo(BigDecimal.ZERO) == 0) {
            UiUtil.showToast(R.string.store_count_null)
            return false
        }
        // Returns false without a toast when no SKU panel has been accepted.
        if (mSkuInfo == null) {
            return false
        }
        val usableQty = BigDecimal(mSkuInfo?.skuavailablqty)
        // Example: with available quantity "10", an input of "12.5" gives compareTo > 0 and is
        // refused; "10" passes.
        if (count.compareTo(usableQty) > 0) {
            UiUtil.showToast(R.string.store_count_usable)
            return false
        }
        mQty = count.toString()
        UiUtil.closeKeyBroad(mSkuCountInput?.getEditText())
        return true
    }

    private fun confirm(){
        if (confirmCount()) {
            confirmSuccess()
        }
    }

    /**
     * canShowProductDate is true only when the warehouse model is not MODEL_DC and
     * masterDataSource is 2. For a shelf-life SKU where it is false and no date has been sent yet,
     * quantity entry is disabled. The date field is then shown, prefilled from the barcode field's
     * date, and validDate has to repeat the lookup.
     */
    override fun setSkuInfo(info: SkuInfo, date: String) {
        mSkuInfo = null
        mReportedScanBarcode?.setInputState(WmsInputView.State_search_success)
        if (info.isshelflifemanagement == true) {
            val wareHouseModal = WmsPreference.instance().wareHouseModel
            val notAllowShowModal = arrayOf(WarehouseBean.MODEL_DC)
            val masterDataSource = WmsPreference.instance().masterDataSource
            val canShowProductDate =
                !notAllowShowModal.contains(wareHouseModal) && masterDataSource == 2
            if (!canShowProductDate) {
                if (TextUtils.isEmpty(date)) {
                    mSkuCountInput?.setInputState(WmsMultiInputView.STATE_DISABLE)
                    mReportedScanDate?.show()
                    mReportedScanDateTitle?.show()
                    mReportedScanDate?.setInputState(WmsInputView.State_INIT)
                    mReportedScanDate?.setText(mReportedScanBarcode?.getDate())
                    mReportedScanDate?.setSelectColor(true)
                }
            } else {
                mReportedScanDate?.gone()
                mReportedScanDateTitle?.gone()
                mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT)
            }
        } else {
            mReportedScanDate?.gone()
            mReportedScanDateTitle?.gone()
            mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT)
        }
        val wareHouseModal = WmsPreference.instance().wareHouseModel
        val notAllowShowModal = arrayOf(WarehouseBean.MODEL_DC)
        val masterDataSource = WmsPreference.instance().masterDataSource
        val canShowProductDate =
            !notAllowShowModal.contains(wareHouseModal) && masterDataSource == 2
        // The panel is shown and mSkuInfo is set when the SKU is not shelf-life managed, when
        // canShowProductDate holds, or when a shelf-life SKU arrives with a date. If
        // isshelflifemanagement is null, the first branch hides the date field, but here only
        // canShowProductDate can accept the info.
        if (info.isshelflifemanagement == false ||
            canShowProductDate || info.isshelflifemanagement == true && !TextUtils.isEmpty(date)
        ) {
            mLlReportedSkuInfo?.visibility = View.VISIBLE
            mSkuInfo = info
            mTvReportedSkuName?.text = info.skuname
            mReportedBarcode?.text = getString(R.string.good_barcode_content, info.barcode)
            mReportedSkuCode?.text = getString(R.string.store_dialog_good_barcode_content, info.skucode)
            // The shown available stock is formatted through centToYuanDeleteZeroString, while
            // confirmCount compares against the raw skuavailablqty.
            mAvailableStock?.text = getString(R.string.store_dialog_available_stock, UiUtil.centToYuanDeleteZeroString(info.skuavailablqty))
            mSkuCountInput?.setUnitText(info.unit)
            mReportedScanDate?.setInputState(WmsInputView.State_search_success)
            mSkuCountInput?.setInputState(WmsMultiInputView.STATE_UNIT)
        }
        // Standard SKUs get an integers-only keyboard. All other SKUs accept decimals and get a
        // TextChangePriceWatcher(4) through setTextChangeListener; the input type is set again on
        // every lookup.
        if (info.standard != null && info.standard!!) {
            mSkuCountInput?.getEditText()?.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            mSkuCountInput?.getEditText()?.inputType =
                    (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            mSkuCountInput?.setTextChangeListener {
                TextChangePriceWatcher(4)
            }
        }
    }

    override fun getSkuInfoLoading() {
        mReportedScanBarcode?.setInputState(WmsInputView.State_search)
    }

    /**
     * Clearing mSkuInfo makes later confirmCount calls fail until a lookup succeeds.
     */
    override fun getSkuInfoError() {
        mSkuInfo = null
        mReportedScanBarcode?.setInputState(WmsInputView.State_search_fail)
    }

    /**
     * Blocks repeated submit taps while the presenter reports loading.
     */
    override fun confirmLoading(loading: Boolean) {
        mReportedSubmitReport?.setClickable(!loading)
    }

    override fun setDateState(state: Int) {
        mReportedScanDate?.setInputState(state)
    }

    /**
     * Builds the result from mSkuInfo and mQty, taking the date as the raw text in the date field,
     * then dismisses the dialog.
     */
    override fun confirmSuccess() {
        mCommitSuccessListener?.invoke(
            StoreFastMoveProductModel(
                barCode = mSkuInfo?.barcode,
                skuCode = mSkuInfo?.skucode,
                skuName = mSkuInfo?.skuname,
                qtyMove = mQty,
                unit = mSkuInfo?.unit,
                qtyAvailable = mSkuInfo?.skuavailablqty,
                date = mReportedScanDate?.getInputText()))
        dismiss()
    }

    private fun createPresenter(){
        mPresenter = AddProductDialogPresenter()
    }

    /**
     * onAttach runs before the view is created, so the lateinit presenter exists before any
     * listener from initView can call it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        createPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Clears the scanned barcode so the next showing does not start with the old code.
     */
    override fun onDismiss(dialog: DialogInterface) {
        mReportedScanBarcode?.setText("")
        super.onDismiss(dialog)
    }

    override fun onDetach() {
        super.onDetach()

        mPresenter.detach()
    }
}
