/*
 * Adds SKUs one at a time to the price tag order passed in from the create screen. initView reads
 * the order, and finishing the user's SKU code input asks the presenter to look the code up. The
 * presenter answers with getSkuInfoLoading, setSkuInfo or getSkuInfoError, which set the input
 * state, fill in the details and set or clear mSkuCode. The button and Enter both call addSku with
 * confirm false. The presenter can reply with showConfirmDialog to send the same SKU again with
 * confirm true, or with addSuccess to clear the form for the next code.
 */
package cn.dalvotix.store.pricetag.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagOrder
import cn.dalvotix.store.pricetag.bean.PriceTagSkuInfo
import cn.dalvotix.store.pricetag.presenter.PriceTagAddPresenter
import cn.dalvotix.store.pricetag.view.PriceTagAddView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.textColor
import cn.zenviro.android.sutils.extensions.show
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.store_activity_price_tag_add_sku.*

class StoreActivityPriceTagAddSku<V : PriceTagAddView> : BaseActivity<V, PriceTagAddPresenter<V>>(), PriceTagAddView {

    // Every use falls back to an empty string for its fields when this is null.
    private var mOrderInfo: PriceTagOrder? = null

    // Holds originskucode from the last successful lookup; addSku sends this value, not the text
    // currently typed.
    private var mSkuCode: String = ""
    // Time in milliseconds of the last Enter that added a SKU; dispatchKeyEvent uses it to ignore
    // quick repeats.
    private var enterTime: Long = 0

    override fun createPresenter(): PriceTagAddPresenter<V> {
        return PriceTagAddPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_price_add_sku
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_price_tag_add_sku
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener() {
        mPriceAddSkuCode.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // The code is read from the view's inputText rather than from the callback
                // argument.
                mPresenter.getSkuInfo(mOrderInfo?.companyid ?: "",
                        mPriceAddSkuCode.inputText)
            }
        })
        mPriceAdd.click { addSku(false) }
        // The button stays disabled until a lookup succeeds or a loading dialog closes.
        setAddButtonClickable(false)
    }

    private fun initView() {
        // finish() does not stop this method, so the lines below still run and show empty text
        // when there is no order.
        if (intent.hasExtra("INTENT_DATA")) {
            mOrderInfo = intent?.getParcelableExtra("INTENT_DATA")
            if (mOrderInfo == null) {
                finish()
            }
        } else {
            finish()
        }
        mPriceAddSkuOrder.setRightText(mOrderInfo?.pricetagno ?: "")
        mPriceAddSkuTip.setRightText(mOrderInfo?.comments ?: "")
    }

    // The View argument is not used; the detail screen gets the order id under the key "id".
    fun addDetails(view: View) {
        val intent = Intent(this, StoreActivityPriceTagDetail::class.java)
        intent.putExtra("id", mOrderInfo?.id)
        startActivity(intent)
    }

    // confirm is false from the button and from Enter, and true only from the confirmation dialog.
    private fun addSku(confirm: Boolean) {
        mPresenter.addSku(mOrderInfo?.companyid ?: "",
                mOrderInfo?.id ?: "",
                mOrderInfo?.pricetagno ?: "",
                mSkuCode,
                confirm)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
            setAddButtonClickable(false)
        } else {
            closeLoadingDialog()
            setAddButtonClickable(true)
        }
    }

    override fun getSkuInfoLoading() {
        mPriceAddSkuCode.setInputState(WmsInputView.State_search)
    }

    override fun getSkuInfoError() {
        mPriceAddSkuCode.setInputState(WmsInputView.State_search_fail)
        setAddButtonClickable(false)
        // After a failed lookup, any add sends an empty SKU code.
        mSkuCode = ""
    }

    override fun setSkuInfo(info: PriceTagSkuInfo) {
        mPriceAddSkuInfo.show()
        mPriceAddSkuCode.setInputState(WmsInputView.State_search_success)
        // A name of "Tea" with spec "500g" is shown as "Tea (500g)".
        mPriceAddSkuName.setRightText(info.skudisplayname + " (" + info.specprop + ")")
        mPriceAddSkuBarcode.setRightText(info.barcode)
        // Missing default and promotion prices are formatted from "0"; the member price is shown
        // as given, or blank if it is null.
        mPriceAddSkuPrice.setRightText(UiUtil.detailNum(info.defaultprice ?: "0"))
        mPriceAddSkuPriceDiscount.setRightText(UiUtil.detailNum(info.promotionprice ?: "0"))
        mPriceAddSkuPriceMember.setRightText(info.memberprice ?: "")
        setAddButtonClickable(true)
        mSkuCode = info.originskucode ?: ""
    }

    override fun addSuccess() {
        UiUtil.showToast(R.string.store_price_add_success)
        // resetData sets the input back to State_INIT, so Enter will not add again until a new
        // lookup succeeds; mSkuCode keeps the previous code.
        resetData()
    }

    override fun showConfirmDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.store_price_add_error))
        // The message asks the user to confirm; the confirm click calls addSku with confirm set to
        // true.
        buildWmsDialog().apply { arguments = bundle }
                .display(supportFragmentManager)
                .setConfirmClick(View.OnClickListener {
                    // Confirming resends the same SKU with confirm set to true.
                    addSku(true)
                })
    }

    private fun resetData() {
        setAddButtonClickable(false)
        mPriceAddSkuCode.setInputState(WmsInputView.State_INIT)
        mPriceAddSkuCode.setText("")
        mPriceAddSkuInfo.gone()
        mPriceAddSkuName.setRightText("")
        mPriceAddSkuBarcode.setRightText("")
        mPriceAddSkuPrice.setRightText("")
        mPriceAddSkuPriceDiscount.setRightText("")
        mPriceAddSkuPriceMember.setRightText("")
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Enter is handled here only after a successful lookup; otherwise it goes to normal
        // dispatch. Both the key-down and key-up events carry KEYCODE_ENTER, and the two-second
        // window drops the second one. For example, Enter at 0 ms adds, a press at 1500 ms is
        // consumed and ignored, and a press at 2100 ms adds again.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (mPriceAddSkuCode.getInputState() == WmsInputView.State_search_success) {
                // Ignore repeated enter presses within two seconds
                if (System.currentTimeMillis() - enterTime > 2000) {
                    addSku(false)
                    enterTime = System.currentTimeMillis()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun setAddButtonClickable(able: Boolean) {
        // Only clickability, background and text color change; the view's enabled state is left as
        // it is.
        mPriceAdd.isClickable = able
        if (able) {
            mPriceAdd.setBackgroundResource(R.drawable.store_bg_border_blue)
            mPriceAdd.textColor = ContextCompat.getColor(this, R.color.primary)
        } else {
            mPriceAdd.setBackgroundResource(R.drawable.store_bg_border_gray)
            mPriceAdd.textColor = ContextCompat.getColor(this, R.color.black_a26)
        }
    }
}
