/*
 * Runs the screen for adding SKUs to an order that arrives in the launching intent under
 * "NONE_RECEIPT_ORDER". A scanned or typed code goes to the presenter's validSku, which answers
 * through validSkuLoading, validError or setSkuInfo. After a successful lookup, a count entry or
 * an Add click sends the quantity to updateSku, and updateSuccess clears the form for the next
 * item. The presenter reads the held order and looked-up SKU back through getOrderInfo and
 * getSkuInfo.
 */
package cn.dalvotix.inbound.noOrderReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrder
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptSku
import cn.dalvotix.inbound.noOrderReceipt.presenter.NoSingleAddSkuPresenter
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleAddSkuView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import cn.zenviro.android.sutils.extensions.setTextColor
import kotlinx.android.synthetic.main.wms_activity_addsku_no_single.*

class NoneReceiptAddSkuActivity<V : NoSingleAddSkuView> : BaseActivity<V,NoSingleAddSkuPresenter<V>>(),NoSingleAddSkuView {


    // Set once from the intent; stays null if the extra is missing.
    private var mOrder: NoneReceiptOrder? = null

    // Holds the last validated SKU; it is null before a lookup and after resetData.
    private var mSkuInfo: NoneReceiptSku? = null

    override fun getToolbarTitle(): Int {
        return R.string.wms_receiving_addsku_title
    }


    override fun createPresenter(): NoSingleAddSkuPresenter<V> {
        return NoSingleAddSkuPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_addsku_no_single
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }


    private fun initView() {
        if (intent.hasExtra("NONE_RECEIPT_ORDER")) {
            mOrder = intent.getParcelableExtra("NONE_RECEIPT_ORDER")
        } else {
            // finish() does not end this method, so the lines below still run with mOrder null and
            // show empty text.
            finish()
        }

        mReceivingAddSkuOrder.setRightText(mOrder?.pono ?: "")
        mReceivingAddSkuTip.setRightText(mOrder?.vendorcodeandname ?: "")

    }

    private fun initListener() {
        mReceivingAddSkuCode.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                // Uses the view's current inputText rather than the callback's text argument.
                mPresenter.validSku(mReceivingAddSkuCode.inputText)
            }

        })

        mReceivingCount.setCompleteListener {
            addSku()
        }


        mReceivingAdd.click {
            addSku()
        }
    }


    private fun addSku(){
        // With no validated SKU, "0" is sent as the received quantity.
        mPresenter.updateSku(mReceivingCount.inputText,mSkuInfo?.receivedqty?:"0")
    }



    // A null or empty pono sends EXTRA_HAS_PO as false, and a null order sends a null receipt id.
    fun addDetails(view: View) {
        val detailIntent = Intent(this, NoneReceiptDetailActivity::class.java)
        detailIntent.putExtra("EXTRA_RECEIPT_ID", mOrder?.id)
        detailIntent.putExtra("EXTRA_HAS_PO", !TextUtils.isEmpty(mOrder?.pono))
        startActivity(detailIntent)
    }

    // Puts the form back in its pre-scan state: Add disabled, code cleared, SKU details hidden and
    // the count unit disabled.
    private fun resetData() {

        setAddButtonClickable(false)
        mReceivingAddSkuCode.inputState = 0
        mReceivingAddSkuCode.setText("")
        mReceivingAddSkuInfo.gone()
        mReceivingAddSkuName.setRightText("")
        mReceivingAddSkuBarcode.setRightText("")
        mReceivingAddSkuPrice.setRightText("")
        mReceivingAddSkuLocation.setRightText("")

        mReceivingCount.setUnitText("")
        mReceivingCount.setInputText("")
        mReceivingCount.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        // Clearing this makes getSkuInfo return null and addSku fall back to "0" until the next
        // lookup.
        mSkuInfo = null
    }

    // The presenter pulls these values instead of getting them as arguments.
    override fun getOrderInfo(): NoneReceiptOrder? = mOrder
    override fun getSkuInfo(): NoneReceiptSku? = mSkuInfo
    override fun validSkuLoading() {
        mReceivingAddSkuCode.inputState = 2
    }

    override fun validError() {
        mReceivingAddSkuCode.inputState = 4
    }

    // Saves the SKU for addSku and the presenter, fills the detail rows and moves focus to the
    // count. For example, a skuname of "Bolt" with a null skuspec shows as "Bolt ()".
    override fun setSkuInfo(info: NoneReceiptSku) {
        mSkuInfo = info
        mReceivingAddSkuCode.inputState = 3
        mReceivingAddSkuInfo.show()
        mReceivingCount.setInputState(WmsMultiInputView.STATE_UNIT)
        mReceivingAddSkuName.setRightText("${info.skuname} (${info.skuspec?:""})")
        mReceivingAddSkuBarcode.setRightText(info.skubarcode?:"")
        // The price row shows receivedqty: "0" when it is null or empty, otherwise the value
        // formatted by UiUtil.detailNum.
        if (TextUtils.isEmpty(info.receivedqty)){
            mReceivingAddSkuPrice.setRightText("0")
        }else{
            mReceivingAddSkuPrice.setRightText(UiUtil.detailNum(info.receivedqty ?: ""))
        }
        // A null isstandard is handled like false and gets the non-standard input type.
        // Standard items take a different number input type than non-standard ones
        if (info.isstandard==true){
            UiUtil.setEditInoutNumberType(mReceivingCount.editText, 3)
        }else{
            UiUtil.setEditInoutNumberType(mReceivingCount.editText, 4)
        }
        mReceivingCount.setUnitText(info.skuunit?:"")
        UiUtil.requestKeyBroad(mReceivingCount.editText)
        setAddButtonClickable(true)
        // The location row is hidden when locationname is null or empty.
        if(TextUtils.isEmpty(info.locationname)){
            mReceivingAddSkuLocation.gone()
        }else{
            mReceivingAddSkuLocation.show()
            mReceivingAddSkuLocation.setRightText(info.locationname?:"")
        }
    }

    override fun updateSuccess() {
        resetData()
    }


    // Switching isClickable lets the Add button's click handler fire only while a validated SKU is
    // shown, and the border and text colour change to match.
    private fun setAddButtonClickable(able: Boolean) {
        mReceivingAdd.isClickable = able
        if (able) {
            mReceivingAdd.setBackgroundResource(R.drawable.wms_border_blue)
            mReceivingAdd.setTextColor(ContextCompat.getColor(this, R.color.primary))
        } else {
            mReceivingAdd.setBackgroundResource(R.drawable.wms_border_gray)
            mReceivingAdd.setTextColor(ContextCompat.getColor(this, R.color.black_a26))
        }
    }

    override fun showLoading(show: Boolean) {
        if (show){
            showLoadingDialog()
        }else{
            closeLoadingDialog()
        }
    }
}
