/*
 * Shows the SKUs of one container receipt and lets the user find a row by scanning or typing a
 * product, record received quantities row by row, and submit the whole container. onCreate runs
 * initView, which reads the container id and code from the intent, wires the search, submit and
 * back controls, attaches the adapter and asks the presenter for the detail. The presenter answers
 * through the ReceiptDetailView callbacks below, which refresh the adapter, the search field state
 * or the loading dialog. mCanBack is shared by the back button and the hardware back key, and the
 * first successful row receipt turns it off.
 */
package cn.dalvotix.inbound.newcontainerreceipt.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.adapter.ReceiptDetailAdapter
import cn.dalvotix.inbound.newcontainerreceipt.model.ContainerReceiptSku
import cn.dalvotix.inbound.newcontainerreceipt.presenter.ReceiptDetailPresenter
import cn.dalvotix.inbound.newcontainerreceipt.view.ReceiptDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.zenviro.android.sutils.extensions.click

import java.math.BigDecimal

import kotlinx.android.synthetic.main.wms_activity_new_container_receipt_detail.*

class ActivityContainerDetail<V : ReceiptDetailView> : BaseActivity<V, ReceiptDetailPresenter<V>>(), ReceiptDetailView {

    // The list last passed to setData; null until the first detail load answers.
    private var mSkuList: MutableList<ContainerReceiptSku>? = null
    private var mContainerId = ""
    private var mContainerCode = ""
    // Set to false by receiptSuccess; in the shown code only onCreate sets it back to true.
    private var mCanBack = true
    // Must be created in initView before getDetail runs, because setData writes into it.
    private lateinit var mAdapter: ReceiptDetailAdapter

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_new_container_receipt_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.new_container_detail
    }

    override fun createPresenter(): ReceiptDetailPresenter<V> {
        return ReceiptDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCanBack = true
        initView()
    }

    private fun initView() {
        // finish() does not leave this method, so the setup below still runs, with the field left
        // at its empty default.
        if (intent != null && intent.hasExtra("id")) {
            mContainerId = intent?.getStringExtra("id") ?: ""
        } else {
            finish()
        }
        if (intent != null && intent.hasExtra("EXTRA_CONTAINER_CODE")) {
            mContainerCode = intent?.getStringExtra("EXTRA_CONTAINER_CODE") ?: ""
        } else {
            finish()
        }
        mReceiptBoxNo.text = mContainerCode
        mReceiptProductSearch.setCompleteListener {
            search()
        }

        mReceiptSubmit.click {
            confirmSubmit()
        }

        mReceiptBack.click {
            goBack()
        }
        mAdapter = ReceiptDetailAdapter(this)
        mReceiptProductList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mReceiptProductList.adapter = mAdapter
        // The result comes back through setData, or through getDataError, which closes the screen.
        mPresenter.getDetail(mContainerId)
    }

    private fun goBack() {
        if (mCanBack) {
            finish()
        } else {
            UiUtil.showToast(R.string.new_container_back_hint)
        }
    }

    private fun search() {
        // Empty input sends no request; the field goes back to input state so the user can scan
        // again.
        if (TextUtils.isEmpty(mReceiptProductSearch.getInputText())) {
            UiUtil.showToast(getString(R.string.migo_input_lpn_hint))
            mReceiptProductSearch.setInputState(WmsMultiInputView.STATE_INPUT)
        } else {
            // The presenter reports back through validLoading, validSuccess or validError.
            mPresenter.validProduct(mContainerId, mReceiptProductSearch.getInputText())
        }
    }

    // Returns false for a null or empty list, or when any row's received quantity compares equal
    // to zero. compareTo ignores scale, so "0.00" counts as zero just like "0".
    private fun checkDataAllInput(): Boolean {
        mSkuList?.let {
            if (it.isEmpty()) {
                return false
            }
            mSkuList?.map {
                if (BigDecimal(UiUtil.detailNum(it?.receivedqty)).compareTo(BigDecimal(0)) == 0) {
                    return false
                }
            }
        } ?: run { return false }
        return true
    }

    // showLoading disables this button while the request is running.
    private fun confirmSubmit() {
        mPresenter.confirmReceipt(mContainerId)
    }

    // Selecting all text on focus lets the next scan replace the old input, and the list scrolls
    // back to the first row.
    override fun requestSearchFocus() {
        //选中内容并且高亮
        mReceiptProductSearch.editText.setSelectAllOnFocus(true)
        mReceiptProductSearch.editText.highlightColor = ContextCompat.getColor(this, R.color.bg_input_complete)
        UiUtil.requestViewFocus(mReceiptProductSearch.getEditText())
        (mReceiptProductList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

    }

    override fun setData(data: MutableList<ContainerReceiptSku>?) {
        mSkuList = data
        mAdapter.setData(data)
    }

    // Only the first returned SKU's barcode is matched. Every adapter row with that barcode is
    // scrolled to and checked, so if rows 2 and 5 both match, row 5 ends up checked and count is
    // 2. With no match, the field shows an error and a toast appears.
    override fun validSuccess(list: MutableList<ContainerReceiptSku>) {
        if (list.isEmpty()) {
            return
        }
        val skuInfo = list[0]
        mReceiptProductSearch.setInputState(WmsMultiInputView.STATE_INPUT)
        mAdapter.mData?.let {
            if (it.size > 0) {
                var count = 0
                for ((i: Int, data: ContainerReceiptSku) in it.withIndex()) {
                    if (data.skubarcode == skuInfo.skubarcode) {
                        //取消全选高亮
                        mReceiptProductSearch.editText.setSelectAllOnFocus(false)
                        mReceiptProductSearch.editText.highlightColor = Color.TRANSPARENT
                        mReceiptProductSearch.editText.clearFocus();
                        (mReceiptProductList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                        mAdapter.mCheckPosition = i
                        mAdapter.notifyDataSetChanged()
                        ++count
                        mReceiptProductSearch.setInputText("")
                    }
                }
                if (count == 0) {
                    validError()
                    UiUtil.showToast(R.string.combine_no_product_match)
                } else {
                    mReceiptProductSearch.setInputState(WmsMultiInputView.STATE_SELECT_COMPLETE)
                }
            }
        }
    }

    /**
     * 入库失败通知
     */
    override fun receiptError(index: Int) {
        // Hands the failed row index to the adapter so it can reset that row.
        mAdapter.resetIndexData(index)
    }

    /**
     * 入库成功通知
     */
    override fun receiptSuccess(index: Int, qty: String) {
        // After any row is received, leaving is blocked until the screen is finished by other
        // means.
        mAdapter.updatePosition(index, qty)
        setBackBtnClickable(false)
    }

    // Only the background and the flag change. The button still responds to clicks, and goBack
    // then shows the hint.
    private fun setBackBtnClickable(able: Boolean) {
        if (able) {
            mReceiptBack.setBackgroundResource(R.drawable.wms_bg_primary_button)
        } else {
            mReceiptBack.setBackgroundResource(R.drawable.wms_bg_button_gray_s)
        }
        mCanBack = able
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys pass through unchanged. A blocked back press returns true, which consumes it.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        return if (mCanBack) {
            super.onKeyDown(keyCode, event)
        } else {
            UiUtil.showToast(R.string.new_container_back_hint)
            true
        }
    }

    override fun getDataError() {
        finish()
    }

    override fun validLoading() {
        mReceiptProductSearch.setInputState(WmsMultiInputView.STATE_LOADING)
    }

    override fun validError() {
        mReceiptProductSearch.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    // Reloads the same container, which ends in setData again.
    override fun refreshData() {
        mPresenter.getDetail(mContainerId)
    }

    // Submit stays unclickable for as long as the dialog is shown.
    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
            mReceiptSubmit.isClickable = false
        } else {
            closeLoadingDialog()
            mReceiptSubmit.isClickable = true
        }
    }

    override fun finishActivity() {
        finish()
    }


    // Forwards a row's quantity entry to the presenter together with this screen's container id.
    // index is the same kind of row index that receiptSuccess and receiptError receive.
    override fun inventorySku(skuCode: String, qty: String, id: String, index: Int) {
        mPresenter.containerReceipt(id, qty, skuCode, mContainerId, index)
    }
}
