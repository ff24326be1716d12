/*
 * Runs one inventory count screen for an order passed in the launching intent. The user scans a
 * SKU, enters a batch date only when the SKU is batch-managed, then enters a quantity. Each
 * input's completion listener checks the value locally and hands it to the presenter. The
 * presenter answers through setSkuInfo, validSku, insetSkuSuccess, insetSkuError and showLoading.
 * mSkuCode and mQty hold the accepted code and quantity and drive whether the confirm button is
 * enabled; clearData empties them after each successful insert.
 */
package cn.dalvotix.product.inventory.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.dalvotix.product.inventory.model.SkuInfo
import cn.dalvotix.product.inventory.presenter.InventoryExecutePresenter
import cn.dalvotix.product.inventory.view.InventoryExecuteView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import cn.zenviro.android.sutils.extensions.textColor
import kotlinx.android.synthetic.main.product_activity_inventory_excute.*

/**
 * 盘点执行
 */
class ActivityInventoryExecute<V : InventoryExecuteView> : BaseActivity<V, InventoryExecutePresenter<V>>(), InventoryExecuteView {

    // Read from the "INVENTORY_ORDER_INFO" extra. Its id goes to every presenter submit and to the
    // details screen, and its companyid goes to SKU validation; "" is sent when it is null.
    private var mOrderInfo: InventoryOrderModel? = null
    // Set only by setSkuInfo and emptied by clearData; empty means no SKU has been accepted yet.
    private var mSkuCode: String = ""
    // Set by validSkuCount to the formatted quantity; emptied by both insert outcomes.
    private var mQty: String = ""
    private var mSkuInfo: SkuInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initView()
    }

    // The three completion listeners form the scan → date → count chain; each later field stays in
    // State_NO_RIGHT until the earlier step unlocks it.
    private fun initListener() {
        mInventoryDetails.click {
            checkInventoryDetails()
        }
        mInventoryConfirmSku.click {
            confirmInventorySku()
        }
        mInventoryScanSku.setOnCompleteListener {
            validSkuCode()
        }
        mInventorySkuCount.setOnCompleteListener {
            validSkuCount()
        }
        mInventorySkuDate.setOnCompleteListener {
            validDate()
        }
    }

    // Empty input only shows a toast. A date held by the picker replaces the typed text before
    // checking. A valid date after today marks the field failed, and any other valid date marks it
    // successful and unlocks the count field. An invalid format only shows a toast and leaves both
    // field states unchanged.
    private fun validDate() {
        if (TextUtils.isEmpty(mInventorySkuDate.inputText)) {
            UiUtil.showToast(R.string.product_please_input_sku_date)
            return
        }
        val date: String = when {
            mInventorySkuDate.hasDate() -> {
                val inputDate = mInventorySkuDate.date
                mInventorySkuDate.setText(mInventorySkuDate.date)
                inputDate
            }
            else -> mInventorySkuDate.inputText
        }
        when {
            RegularUtil.isValidDate(date) -> {
                if (UiUtil.checkDateMoreThanToday(date)) {
                    UiUtil.showToast(R.string.dynamic_date_more_than_now)
                    mInventorySkuDate.setInputState(WmsInputView.State_search_fail)
                } else {
                    mInventorySkuDate.setInputState(WmsInputView.State_search_success)
                    mInventorySkuCount.setInputState(WmsInputView.State_INIT)
                }
            }
            else -> UiUtil.showToast(R.string.product_please_input_correct_date)
        }
    }

    private fun initView() {
        confirmButtonClickable(false)
        // finish() does not end this method, so without the extra the labels below are still set,
        // both from "".
        if (intent.hasExtra("INVENTORY_ORDER_INFO")) {
            mOrderInfo = intent.getParcelableExtra("INVENTORY_ORDER_INFO")
        } else {
            finish()
        }
        mInventoryExecuteOrder.setRightText(mOrderInfo?.orderno ?: "")
        mInventoryExecuteTip.setRightText(mOrderInfo?.comments ?: "")
    }

    private fun checkInventoryDetails() {
        val nextIntent = Intent(this, ActivityInventoryDetails::class.java)
        nextIntent.putExtra("INVENTORY_ORDER_ID", mOrderInfo?.id)
        startActivity(nextIntent)
    }

    private fun confirmInventorySku() {
        mPresenter.confirmInventorySku(mSkuCode, mQty, mOrderInfo?.id ?: "")
    }


    // Empty input only shows a toast. Otherwise the text is normalised by
    // NumberUtils.formatInputNumber, written back and stored. It is then submitted at once with
    // the same presenter call the confirm button makes, so finishing the count entry already sends
    // the record.
    private fun validSkuCount() {
        if (TextUtils.isEmpty(mInventorySkuCount.inputText)) {
            UiUtil.showToast(R.string.product_please_input_sku_qty)
            return
        }
        val qty = NumberUtils.formatInputNumber(mInventorySkuCount.inputText)
        mInventorySkuCount.setText(qty)
        mQty = qty
        mPresenter.confirmInventorySku(mSkuCode, qty, mOrderInfo?.id ?: "")
        mInventorySkuCount.setInputState(WmsInputView.State_search)
        confirmButtonClickable(true)
    }


    // Sends the scan field's exceptDateText rather than inputText, together with the order's
    // company id or "".
    private fun validSkuCode() {
        if (TextUtils.isEmpty(mInventoryScanSku.inputText)) {
            UiUtil.showToast(R.string.product_please_scan_sku_code)
            return
        }
        mPresenter.validSkuCode(mInventoryScanSku.exceptDateText, mOrderInfo?.companyid
                ?: "")
    }

    // Called once the presenter has found the SKU. The name gets the spec appended after a space
    // when the spec is non-empty, and the unused quantity falls back to "0" when skuqty is null.
    // The next field depends on isbatchmanagement: only the value 1 leads to the date step, and
    // any other value goes straight to the count.
    override fun setSkuInfo(info: SkuInfo) {
        mInventorySkuName.show()
        mInventorySkuCode.show()
        mInventorySkuUnused.show()
        if (TextUtils.isEmpty(info.skuspec)) {
            mInventorySkuName.text = info.skuname
        } else {
            mInventorySkuName.text = "${info.skuname} ${info.skuspec}"
        }
        mInventorySkuCode.text = getString(R.string.product_sku_barcode, info.barcode)
        mInventorySkuUnused.text = getString(R.string.product_sku_unused, UiUtil.detailNum(info.skuqty
                ?: "0"))
        mInventoryScanSku.setInputState(WmsInputView.State_search_success)
        mSkuCode = info.skucode
        mSkuInfo = info
        if (info.isbatchmanagement == 1) {
            showDate()
        } else {
            showCount()
        }
    }

    /**
     * 显示日期
     */
    private fun showDate() {
        // The count stays locked until validDate succeeds, and the date field is prefilled from
        // the date held by the scan field.
        mInventorySkuCount.setInputState(WmsInputView.State_NO_RIGHT)
        mInventorySkuDate.setInputState(WmsInputView.State_INIT)
        mInventorySkuDate.setText(mInventoryScanSku.date)
        mInventorySkuDate.setSelectColor(true)
        mInventoryDateTitle.show()
        mInventorySkuDate.show()
    }

    /**
     * 显示数量
     */
    private fun showCount() {
        // With no batch date needed, the count opens at once and the date field is locked and
        // hidden.
        mInventorySkuCount.setInputState(WmsInputView.State_INIT)
        mInventorySkuDate.setInputState(WmsInputView.State_NO_RIGHT)
        mInventoryDateTitle.gone()
        mInventorySkuDate.gone()
    }

    override fun validSku(loading: Boolean) {
        // Follows the presenter's loading flag with raw state values: 2 while loading, 4 once it
        // is done.
        mInventoryScanSku.setInputState(if (loading) 2 else 4)
    }

    // Colour, border and isClickable change together, so the button looks disabled whenever it
    // ignores taps.
    private fun confirmButtonClickable(able: Boolean) {
        if (able) {
            mInventoryConfirmSku.textColor = ContextCompat.getColor(this, R.color.primary)
            mInventoryConfirmSku.setBackgroundResource(R.drawable.wms_text_border_blue)
        } else {
            mInventoryConfirmSku.textColor = ContextCompat.getColor(this, R.color.black_a54)
            mInventoryConfirmSku.setBackgroundResource(R.drawable.wms_text_border_gray)
        }
        mInventoryConfirmSku.isClickable = able
    }

    override fun insetSkuSuccess() {
        UiUtil.showToast(R.string.product_inset_success)
        clearData()
    }

    // Emptying mQty means the next showLoading(false) keeps confirm disabled. The SKU stays
    // accepted, so only a new count is needed.
    override fun insetSkuError() {
        mQty = ""
        mInventorySkuCount.setInputState(WmsInputView.State_search_fail)
        confirmButtonClickable(false)
    }

    // Returns the screen to its state before any scan: scan field open, date and count locked and
    // emptied, SKU labels hidden, and confirm disabled.
    private fun clearData() {
        mSkuCode = ""
        mQty = ""
        mInventorySkuName.text = ""
        mInventorySkuName.gone()
        mInventorySkuCode.text = ""
        mInventorySkuCode.gone()
        mInventorySkuUnused.text = ""
        mInventorySkuUnused.gone()
        mInventoryScanSku.setInputState(WmsInputView.State_INIT)
        mInventoryScanSku.setText("")
        mInventorySkuDate.gone()
        mInventorySkuDate.setText("")
        mInventoryDateTitle.gone()
        mInventorySkuDate.setInputState(WmsInputView.State_NO_RIGHT)
        mInventorySkuCount.setInputState(WmsInputView.State_NO_RIGHT)
        mInventorySkuCount.setText("")
        confirmButtonClickable(false)
        mSkuInfo = null
    }


    // Hiding the loader re-enables confirm only when a code and an accepted count are stored.
    override fun showLoading(show: Boolean) {
        // Confirm is disabled for the whole request, so taps are ignored while a submit is in
        // flight.
        if (show) {
            confirmButtonClickable(false)
            showLoadingDialog()
        } else {
            closeLoadingDialog()
            confirmButtonClickable(mSkuCode.isNotEmpty() && mQty.isNotEmpty())
        }
    }

    // The presenter reads the batch date here; this is the field's current text, which validDate
    // may already have replaced with the picker's date.
    override fun getDate(): String {
        return mInventorySkuDate.inputText
    }

    override fun createPresenter(): InventoryExecutePresenter<V> {
        return InventoryExecutePresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.product_activity_inventory_excute
    }

    override fun getToolbarTitle(): Int {
        return R.string.product_inset
    }
}
