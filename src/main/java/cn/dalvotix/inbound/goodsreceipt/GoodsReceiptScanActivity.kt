/*
 * Scan screen for goods receipt: it reads receipt ids, business type and source virtual warehouse
 * number from the launching intent, reloads the receipt header on every resume, and sends each
 * scanned code to the presenter for verification. A verified code arrives in onVerifyComplete,
 * which opens quantity entry for ordinary goods or the collection-period screen when isqgp marks a
 * label code. The detail list is started for a result, and the item picked there is routed the
 * same way, with label codes verified again against that item's single receipt. The input-state
 * methods switch the multi-input view between loading, error, complete and input.
 */
package cn.dalvotix.inbound.goodsreceipt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.inbound.combinedTransport.ui.ActivityCombineBoxList
import cn.dalvotix.inbound.containerreceipt.CollectionPeriodActivity
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.goodsreceipt.event.InBoundTaskFinishedEvent
import cn.dalvotix.inbound.goodsreceipt.presenter.GoodsReceiptScanPresenter
import cn.dalvotix.inbound.goodsreceipt.view.GoodsReceiptScanView
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.resource.constant.QueryExtra

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe

/**
 * 描述:扫码输入商品信息
 */
class GoodsReceiptScanActivity : BaseActivity<GoodsReceiptScanView, GoodsReceiptScanPresenter<GoodsReceiptScanView>>(), GoodsReceiptScanView {

    private var mBarCode: String? = null

    private var mSkuUnit: String? = null

    /**
     * Value of isqgp, from the verify response or the detail result, that marks a label code; any
     * other value is treated as ordinary goods.
     */
    private val COLLECTION_GOODS_PERIOD = 1 //条码是标签码

    /**
     * Default for EXTRA_DETAILS_ISQGP, so a detail result without the flag counts as ordinary
     * goods.
     */
    private var COLLECTION_GOODS_PERIOD_NOT = 0  //条码不是标签码

    private var mSkuName: String?=null

    private var mSkuQualityNum: String?=null

    /**
     * Sku code from the detail result: verified again for label codes, otherwise forwarded to the
     * quantity screen.
     */
    private var mSkuCode: String?=null

    lateinit var mLpnInput: WmsMultiInputView
    lateinit var mLpnDetail: TextView
    lateinit var mBackout: TextView
    /**
     * Label-code flag from the last detail result, compared with COLLECTION_GOODS_PERIOD in
     * onActivityResult.
     */
    private var mIsqgp: Int?=null

    //将传递过来的receiptId转成一个集合，作为参数传递给底层
    var orderList = ArrayList<String>()


    override fun createPresenter(): GoodsReceiptScanPresenter<GoodsReceiptScanView> {
        return GoodsReceiptScanPresenter()
    }


    /**
     * Current receipt id: first taken from the intent, then overwritten by each verified code and
     * each detail result, so it follows the receipt of the last resolved item.
     */
    var orderId: String? = null

    var inputTextNum: String? = null   //条码或标签码

    /**
     * Receipt business type; the warehouse-allocation type switches scanning to merge verification
     * by source virtual warehouse instead of by orderList.
     */
    var mReceiptType: Int = 0

    /**
     * Source virtual warehouse number; forwarded only when non-null, and enough on its own to keep
     * the screen open without receipt ids.
     */
    var mFromVirtualWhNo: String? = null


    /**
     * Extras are read only when present, so the defaults survive otherwise. Example: only
     * receiptid "R1" gives orderList [R1]. With no ids and no warehouse number, the screen
     * finishes before any view is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.input_migo_title)
        if (intent.hasExtra("receiptid")) {
            orderId = intent.getStringExtra("receiptid")
        }
        if (intent.hasExtra("receiptids")) {
            orderList = intent.getStringArrayListExtra("receiptids")
        }
        if (intent.hasExtra("EXTRA_RECEIPT_BIZ_TYPE")) {
            mReceiptType = intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
        }

        if (intent.hasExtra("fromvirtualwhno")) {
            mFromVirtualWhNo = intent.getStringExtra("fromvirtualwhno")
        }

        if (orderList.isEmpty() && TextUtils.isEmpty(orderId) && TextUtils.isEmpty(mFromVirtualWhNo)) {
            finish()
            return
        }
        // The single id is wrapped only when no list came in, so an explicit receiptids list wins
        // over receiptid.
        if (orderList.isEmpty() && !TextUtils.isEmpty(orderId)) {
            orderList.add(orderId!!)
        }
        initView()
    }

    /**
     * Binds the three views and their handlers; the handlers read orderList, mReceiptType and
     * mFromVirtualWhNo when they fire, so they see later changes to these fields.
     */
    fun initView() {
        mLpnInput = this.findViewById(R.id.goods_receipt_scan_input)

        mLpnDetail = this.findViewById(R.id.inbound_goods_receipt_look_detail)

        mBackout = this.findViewById(R.id.inbound_goods_receipt_backout)

        mLpnInput.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                // Empty input only shows a toast, and the presenter is not called.
                if (TextUtils.isEmpty(inputText)) {
                    UiUtil.showToast(getString(R.string.divide_pick_good_null))
                    return
                } else {
                    // Allocation receipts are verified by type and source warehouse; every other
                    // type is verified against the receipt ids in orderList.
                    if (mReceiptType == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
                        mPresenter.verifyMergeGoodsAttributes(inputText, mReceiptType, mFromVirtualWhNo)
                    } else {
                        mPresenter.verifyGoodsAttributes(inputText, orderList)
                    }
                    inputTextNum = inputText
                }
            }
        })

        // Opens the cancel-accept screen with type 2, passing the same receipt ids, business type
        // and warehouse number.
        mBackout.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, ActivityCancelAcceptProduct::class.java)
            intent.putExtra(ActivityCancelAcceptProduct.CANCEL_ACCEPT_TYPE, 2)
            intent.putStringArrayListExtra(ActivityCombineBoxList.RECEIPT_IDS, orderList)
            intent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
            intent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
            startActivity(intent)
        })

        mLpnDetail.setOnClickListener(View.OnClickListener {
            if (orderList != null) {
                val nextIntent = Intent(this@GoodsReceiptScanActivity, DistributionPackageDetailsActivity::class.java)
                nextIntent.putStringArrayListExtra("receiptids", orderList)
                nextIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)   //2 标识通过入库扫码界面跳转到的容器明细界面
                nextIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
                nextIntent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
                // Started for a result so that onActivityResult can route the item the user picks
                // in the detail list.
                startActivityForResult(nextIntent, DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_GOODS_SCAN)
            }
        })
    }

    /**
     * Acts only on an OK result with data from the detail list; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_GOODS_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // The result must carry EXTRA_RECEIPT_ID; the !! throws if it is missing.
            orderId = data.getStringExtra("EXTRA_RECEIPT_ID")!!
            mSkuCode = data.getStringExtra("EXTRA_DETAILS_SKUCODE")
            mSkuName = data.getStringExtra("EXTRA_DETAILS_SKUNAME")
            mBarCode = data.getStringExtra("EXTRA_DETAILS_BARCODE")
            mSkuUnit = data.getStringExtra("EXTRA_DETAILS_UNIT")
            mSkuQualityNum = data.getStringExtra("EXTRA_DETAILS_QUALITYNUM")
            mIsqgp = data.getIntExtra("EXTRA_DETAILS_ISQGP", COLLECTION_GOODS_PERIOD_NOT)//默认为一般物品即非标签码
            // A label code goes back through verification, limited to the picked item's receipt,
            // so onVerifyComplete builds the collection-period extras from the response; ordinary
            // goods go straight to quantity entry with an empty Date.
            if (mIsqgp == COLLECTION_GOODS_PERIOD) {
                //标签码处理
                val receipIds = ArrayList<String>()
                receipIds.add(orderId!!)
                // Requires EXTRA_DETAILS_SKUCODE in the result, otherwise the !! throws.
                mPresenter.verifyGoodsAttributes(mSkuCode!!, receipIds)
            } else {
                val nextIntent = Intent(this, GoodsReceiptInputNumberActivity::class.java)
                nextIntent.putExtra("receiptid", orderId)
                nextIntent.putStringArrayListExtra("receiptids", orderList)
                nextIntent.putExtra("skucode", mSkuCode)
                nextIntent.putExtra("Date", "")
                nextIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
                if (mFromVirtualWhNo != null) {
                    nextIntent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
                }
                startActivity(nextIntent)
            }
        }
    }

    /**
     * Requests header totals for all receipt ids; because onResume calls it, totals refresh after
     * the user returns from the input screens.
     */
    private fun initData() {
        mPresenter.requestHeadInformation(orderList, mReceiptType, mFromVirtualWhNo)
    }

    /**
     * When receivedqty equals expectedqty (for example 500 and 500), the whole receipt is done:
     * the complete screen opens and this screen finishes, but the header fields below are still
     * filled.
     */
    override fun showHeadData(model: HeadByIdResopnse) {
        if (model.receivedqty == model.expectedqty) {  //整单收货已完成
            val completeIntent = Intent(this@GoodsReceiptScanActivity, WholeOrderCompleteActivity::class.java)
            startActivity(completeIntent)
            finish()
        }
        val name = findViewById<TextView>(R.id.migoName)
        name.text = model.receipttypename

        if (TextUtils.isEmpty(model.refnos)) { //若有关联单据号，则用关联单据号代替
            val number = findViewById<TextView>(R.id.migoNumber)
            number.text = model.receiptnos
        } else {
            val number = findViewById<TextView>(R.id.migoNumber)
            number.text = UiUtil.deleteLastComma(model.refnos)
        }

        val category = findViewById<TextView>(R.id.migoCategory)
        // Shows received over total sku kinds; both counts must be non-null, or the !! throws.
        category.text = getString(R.string.migo_category_results, model.skureceivedtypeqty!!.toString(), model.skutypeqty!!.toString())

        val num = findViewById<TextView>(R.id.migoNums)
        // Both quantities pass through UiUtil.centToYuanDeleteZeroString before display, received
        // first and expected second.
        num.text = getString(R.string.migo_nums_results, UiUtil.centToYuanDeleteZeroString(model.receivedqty), UiUtil.centToYuanDeleteZeroString(model.expectedqty))

    }

    /**
     * Returns the input to INPUT state before navigating, so the scanner is ready again on return,
     * then branches on the response's isqgp.
     */
    override fun onVerifyComplete(model: CheckGoodsModelResponse) {
        orderId = model.receiptid   //每当预约单的ID确定后，更新orderId
        setInput()
        if (model.isqgp != COLLECTION_GOODS_PERIOD) {
            val nextIntent = Intent(this@GoodsReceiptScanActivity, GoodsReceiptInputNumberActivity::class.java)
            nextIntent.putExtra("receiptid", model.receiptid)
            nextIntent.putStringArrayListExtra("receiptids", orderList)
            nextIntent.putExtra("skucode", model.skucode)
            nextIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
            if (mFromVirtualWhNo != null) {
                nextIntent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
            }
            nextIntent.putExtra("Date", "")
            startActivity(nextIntent)
        } else {
            val nextIntent = Intent(this@GoodsReceiptScanActivity, CollectionPeriodActivity::class.java)
            nextIntent.putExtra("receiptid", model.receiptid)
            nextIntent.putStringArrayListExtra("receiptids", orderList)
            // A null or empty produced date is sent as an empty string, so the next screen never
            // gets null for it.
            nextIntent.putExtra("PRODUCED_DATE", if (TextUtils.isEmpty(model.produceddate)) "" else model.produceddate)
            nextIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)       //2 标识通过入库扫码界面跳转到的收货界面
            nextIntent.putExtra("INBOUND_GOODS_NAME", model.skuname)
            nextIntent.putExtra("INBOUND_GOODS_BAR_CODE", model.barcode)
            nextIntent.putExtra("INBOUND_GOODS_UNIT", model.unit)
            // qualitynum is sent as text, or as null when absent.
            nextIntent.putExtra("INBOUND_GOODS_DATA", if (model.qualitynum != null) model.qualitynum.toString() else null)
            nextIntent.putExtra("skucode", model.skucode)

            nextIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
            if (mFromVirtualWhNo != null) {
                nextIntent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
            }

            // Only the label-code path carries the date typed into the multi-input view; the
            // ordinary path sends an empty Date.
            nextIntent.putExtra("Date", mLpnInput.getDate())
            startActivity(nextIntent)
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_goods_receipt_scan
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * These four methods map the view's state hooks onto the multi-input view's states.
     */
    override fun setLoading() {
        mLpnInput.setInputState(WmsMultiInputView.STATE_LOADING)
    }

    override fun setError() {
        mLpnInput.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    override fun setComplete() {
        mLpnInput.setInputState(WmsMultiInputView.STATE_COMPLETE)
    }

    override fun setInput() {
        mLpnInput.setInputState(WmsMultiInputView.STATE_INPUT)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }


    /**
     * Reloading here refreshes the header and can trigger the whole-order-complete exit after any
     * sub-screen returns.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * A reused instance only clears the previous code and returns to input state; the new intent's
     * extras are not read, so orderList, type and warehouse number stay as before.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mLpnInput.setInputText("")
        setInput()
    }


    /**
     * Closes the screen on any InBoundTaskFinishedEvent posted through EventBus, whatever task it
     * concerns.
     */
    @Subscribe
    fun onEvent(event: InBoundTaskFinishedEvent) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
