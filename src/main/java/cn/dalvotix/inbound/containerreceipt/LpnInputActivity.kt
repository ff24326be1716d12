/*
 * Lets a user scan a container (LPN) code for one or more receipts and routes them to the next
 * inbound step based on the server's answer. On creation it loads the receipt header through the
 * presenter, which fills in the summary views. A completed scan is sent to the presenter for
 * verification, and the result arrives in onVerifyComplete. If a SKU was picked earlier on the
 * details screen (via onActivityResult), a goods-model request follows, and onGoodsRequestComplete
 * opens either the shelf-life screen or the quantity screen. With no SKU picked, the goods-scan
 * screen opens directly, and this activity finishes.
 */
package cn.dalvotix.inbound.containerreceipt

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.inbound.containerreceipt.presenter.LpnInputPresenter
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.LpnInputView
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.goodsreceipt.event.InBoundTaskFinishedEvent
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView

import org.greenrobot.eventbus.Subscribe

/**
 * kotlin版本 lpm扫描框界面
 */
class LpnInputActivity : BaseActivity<LpnInputView, LpnInputPresenter<LpnInputView>>(), LpnInputView {

    /**
     * Header from the last showHeadData call; stays null until the header request succeeds.
     */
    var mHeadModel: HeadByIdResopnse? = null
    lateinit var mLpnInput: WmsMultiInputView
    lateinit var mLpnDetail: TextView
    lateinit var mMigoNumberRight: TextView // 订货/到货 数量
    lateinit var mMigoNumber: TextView // Migo单 订单编号
    lateinit var mMigoCategory: TextView // Migo单 商品信息
    /**
     * Id returned by the last successful container verification, forwarded as "lpnid".
     */
    var lpnId : String? = null
    /**
     * Filled only by showHeadData; used for verification when the screen was opened with a single
     * receipt.
     */
    var receiptNo: String? = null
    /**
     * Stays null until a SKU is chosen on the details screen, and onVerifyComplete branches on
     * that.
     */
    private var mSkuCode : String? = null
    private var mSkuName : String? = null
    private var mBarCode : String? = null
    private var mSkuUnit : String? = null
    private var mSkuQualityNum : String? = null
    /**
     * Shelf-life flag taken from the details screen result; routing later uses the flag in the
     * goods-model response instead.
     */
    private var mIsqgp : Int? = 0
    var mMigoName : TextView? = null
    var orderId : String? = null
    /**
     * Always holds at least one entry after onCreate continues, so every presenter call gets a
     * list.
     */
    var orderIds: ArrayList<String> = ArrayList()
    /**
     * Raw scanned text saved after the verify request is sent; forwarded as "lpncode".
     */
    var inputTextNum : String? = null
    /**
     * Receipt detail id from the details screen; empty until one is chosen.
     */
    var detailId = ""
    /**
     * Values compared against the isqgp flag: 1 means the goods need a shelf-life step, and any
     * other value skips it.
     */
    private val COLLECTION_GOODS_PERIOD_NOT = 0
    private val COLLECTION_GOODS_PERIOD = 1

    override fun createPresenter(): LpnInputPresenter<LpnInputView> {
        return LpnInputPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.input_migo_title)
        // A single id and a list of ids may both be supplied; the list wins when present.
        if (intent.hasExtra("receiptid") ) {
            orderId = intent.getStringExtra("receiptid")
        }
        if (intent.hasExtra("receiptids") ) {
            orderIds = intent.getStringArrayListExtra("receiptids")
        }
        // Exits when the single id is an empty string and no list was given, because there is
        // nothing to load.
        if (orderId?.isEmpty() == true && orderIds.isEmpty()) {
            finish()
            return
        } else if (orderIds.isEmpty()) {
            // A single-receipt launch is turned into a one-item list, so later code can always
            // pass orderIds.
            orderIds.add(orderId ?: "")
        }

        initView()
        initdata()
    }

    fun initView() {
        mMigoName = findViewById<View>(R.id.migoName) as TextView?
        mMigoNumber = findViewById(R.id.migoNumber) as TextView
        mMigoCategory = findViewById(R.id.migoCategory) as TextView
        mMigoNumberRight = findViewById(R.id.migoNums) as TextView
        mLpnInput = findViewById(R.id.inbound_lpn_input) as WmsMultiInputView
        mLpnDetail = findViewById(R.id.inbound_lpn_look_detail) as TextView
        mLpnInput.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                // An empty scan only shows a toast, and no request is made.
                if (TextUtils.isEmpty(inputText)) {
                    UiUtil.showToast(getString(R.string.container_board_can_not_null))
                } else {
                    // A multi-receipt launch verifies against the id list with an empty receipt
                    // number. A single-receipt launch sends the receipt number from the header
                    // with an empty list.
                    if (intent.hasExtra("receiptids")) {
                        mPresenter.verifyBoardInput(inputText, "", orderIds)// 校验容器后盘

                    } else {
                        mPresenter.verifyBoardInput(inputText, receiptNo, arrayListOf())// 校验容器后盘
                    }
                    inputTextNum = inputText
                }
            }
        })
        // Opens the receipt details screen for a result, so the user can choose a SKU before
        // scanning; the answer comes back in onActivityResult.
        mLpnDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@LpnInputActivity, DistributionPackageDetailsActivity::class.java)
                intent.putExtra("receiptids", orderIds)
                intent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
                intent.putExtra("extra_auto_create_lpn", false)
                startActivityForResult(intent, DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_BOARD)
            }
        })
        // Type 1 and an empty "lpnid" open the receive-history screen for all receipts rather than
        // for one container.
        findViewById<TextView>(R.id.inbound_lpn_history).setOnClickListener{
            val intent = Intent(this@LpnInputActivity, ActivityCancelAcceptProduct::class.java)
            intent.putExtra(ActivityCancelAcceptProduct.CANCEL_ACCEPT_TYPE, 1)
            intent.putStringArrayListExtra(ActivityCancelAcceptProduct.RECEIPT_IDS,orderIds)
            intent.putExtra("lpnid", "")
            startActivity(intent)
        }
    }

    /**
     * The header request is the only load on startup; its result comes back through showHeadData.
     */
    private fun initdata() {
        mPresenter.requestHeadInformation(orderId,orderIds)
    }

    override fun showHeadData(model: HeadByIdResopnse) {
        mHeadModel = model
        // A missing receipt number becomes an empty string so the single-receipt verification
        // never gets null.
        receiptNo = model.receiptno ?: ""
        mMigoName?.setText(model.receipttypename)
        // Reference numbers are shown when present, with the trailing comma removed; otherwise the
        // receipt number is shown.
        if (TextUtils.isEmpty(model?.refnos)) {
            mMigoNumber.setText(model?.receiptno)
        } else {
            mMigoNumber.setText(UiUtil.deleteLastComma(model?.refnos))
        }

        // Both counts use !!, so a header without them throws here.
        mMigoCategory.setText(
                getString(
                        R.string.migo_category_results,
                        model.skureceivedtypeqty!!.toString(),
                        model.skutypeqty!!.toString()
                )
        )
        // Both quantities are converted with centToYuanDeleteZeroString before display.
        mMigoNumberRight.setText(
                getString(R.string.migo_nums_results,
                        UiUtil.centToYuanDeleteZeroString(model.receivedqty),
                        UiUtil.centToYuanDeleteZeroString(model.expectedqty)))
    }

    override fun onVerifyComplete(model: ScanBoardResponse) {
        // Resets the input widget to the input state before branching, whatever the outcome.
        setInput()//后盘完成输入
        // An empty id means the container was not accepted; only a toast is shown and the activity
        // stays open.
        if (!TextUtils.isEmpty(model.id)) {
            lpnId = model.id
            // A chosen SKU needs its goods model checked first; the current widget text is sent as
            // the container code.
            if (mSkuCode != null) {
                mPresenter.requestGoodsModel(orderId,mSkuCode,mLpnInput.inputText,detailId, orderIds)
            } else {
                val nextIntent = Intent(this, RecordOrderScanGoodsActivity::class.java)
                // "receiptid" is forwarded only if it came in the launching intent, while the id
                // list is always forwarded.
                if (intent.hasExtra("receiptid") ) {
                    nextIntent.putExtra("receiptid", orderId)
                }
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
                nextIntent.putExtra("lpncode", inputTextNum)
                nextIntent.putExtra("lpnid", model.id)
                nextIntent.putExtra("extra_auto_create_lpn", false)
                nextIntent.putExtra("receitedetailid", detailId)
                startActivity(nextIntent)
                finish()
            }
        } else {
            UiUtil.showToast(getString(R.string.migo_input_lpn_error))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the details screen's request code is handled, and only with RESULT_OK and data
        // present.
        if (requestCode == DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_BOARD) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    orderId = data.getStringExtra("EXTRA_RECEIPT_ID")
                    // Both receipt ids are replaced by what the details screen returns, so later
                    // requests use its selection.
                    orderIds = data.getStringArrayListExtra("receiptids")
                    mSkuCode = data.getStringExtra("EXTRA_DETAILS_SKUCODE")
                    mSkuName = data.getStringExtra("EXTRA_DETAILS_SKUNAME")
                    mBarCode = data.getStringExtra("EXTRA_DETAILS_BARCODE")
                    mSkuUnit = data.getStringExtra("EXTRA_DETAILS_UNIT")
                    mSkuQualityNum = data.getStringExtra("EXTRA_DETAILS_QUALITYNUM")
                    // A missing flag counts as no shelf-life step.
                    mIsqgp = data.getIntExtra("EXTRA_DETAILS_ISQGP", COLLECTION_GOODS_PERIOD_NOT)
                    detailId = data.getStringExtra("EXTRA_RECEIPT_DETAIL_ID")
                }
            }
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_lpn_input
    }


    override fun finishActivity() {
        finish()
    }

    /**
     * These four methods map presenter states onto the scan widget's loading, error, complete and
     * input states.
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

    /** event bus **/
    @Subscribe
    fun onEvent(mInBoundTaskFinishedEvent: InBoundTaskFinishedEvent) {
        // Closes this screen when an InBoundTaskFinishedEvent is delivered, so a finished task
        // does not leave it open on the stack.
        finish()
    }

    override fun onGoodsRequestComplete(model: CheckGoodsModelResponse) {
        // Only flag value 1 leads to the shelf-life screen. It gets the SKU details from the
        // details screen, the quality number from this response and the widget's date.
        if (model.isqgp == COLLECTION_GOODS_PERIOD) {
            val nextIntent = Intent(this,CollectionPeriodActivity::class.java)
            nextIntent.putExtra("receiptid", orderId)
            // The id list is forwarded whenever it is non-empty; in the other branch it depends on
            // the launching intent.
            if (!orderIds.isEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
            }
            nextIntent.putExtra("lpncode", inputTextNum)
            nextIntent.putExtra("lpnid", lpnId)
            nextIntent.putExtra("INBOUND_GOODS_NAME", mSkuName)// 名字
            nextIntent.putExtra("INBOUND_GOODS_BAR_CODE", mBarCode)// 条码
            nextIntent.putExtra("INBOUND_GOODS_UNIT", mSkuUnit)// 单位
            nextIntent.putExtra("INBOUND_GOODS_DATA", model.qualitynum.toString())// 保质期
            nextIntent.putExtra("skucode", mSkuCode)
            nextIntent.putExtra("extra_auto_create_lpn", false)
            nextIntent.putExtra("receiptdetailid", detailId)
            nextIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
            nextIntent.putExtra("Date",mLpnInput.getDate())
            startActivity(nextIntent)
        } else {
            // Without a shelf-life step, the quantity screen gets only ids and codes, plus an
            // empty date.
            val nextIntent = Intent(this,RecordOrderInputNumberActivity::class.java)
            nextIntent.putExtra("receiptid", orderId)
            if (intent.hasExtra("receiptids") )  nextIntent.putStringArrayListExtra("receiptids", orderIds)
            nextIntent.putExtra("skucode", mSkuCode)
            nextIntent.putExtra("lpncode", inputTextNum)
            nextIntent.putExtra("lpnid", lpnId)
            nextIntent.putExtra("extra_auto_create_lpn", false)
            nextIntent.putExtra("receiptdetailid", detailId)
            nextIntent.putExtra("Date", "")
            startActivity(nextIntent)
        }
        // Both branches close this screen, so going back skips the scan step.
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
