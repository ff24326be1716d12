/*
 * Shows one SKU's planned and received quantities on one board of a container receipt and takes
 * the quantity being put on that board. onCreate reads the receipt, SKU and board extras and
 * finishes at once if any required one is missing; otherwise initView wires the listeners and
 * initData asks the presenter for the receipt head and the goods model. The presenter answers
 * through showHeadData and onGoodsRequestComplete, which store receiptbusinesstype, mReceiptNo and
 * mGoodsModel. The quantity listener later reads those fields, and its submit result routes
 * through onVerifyComplete, or through onReceiptComplete and then enterNextActivity, to the next
 * screen.
 */
package cn.dalvotix.inbound.containerreceipt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.containerreceipt.events.CloseBoardEvent
import cn.dalvotix.inbound.containerreceipt.presenter.RecordGoodsInputNumberPresenter
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.RecordOrderInputNumberView
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel
import cn.dalvotix.resource.constant.QueryExtra
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import com.alibaba.android.arouter.launcher.ARouter
import java.math.BigDecimal

/**
 * 录入数量界面
 */
class RecordOrderInputNumberActivity :
    BaseActivity<RecordOrderInputNumberView, RecordGoodsInputNumberPresenter<RecordOrderInputNumberView>>(),
    RecordOrderInputNumberView {
    /**
     * 商品计划量
     */
    private var mGoodsPlanNumber: TextView? = null
    /**
     * 商品已收量
     */
    private var mGoodsAlreadNumber: TextView? = null
    /**
     * 录入数量
     */
    private var mLpnInput: WmsMultiInputView? = null
    /**
     * 商品名称
     */
    private var mGoodsName: TextView? = null
    /**
     * 商品条码
     */
    private var mGoodsBarCode: TextView? = null
    /**
     * 商品件号
     */
    private var mGoodsPieceNumber: TextView? = null
    /**
     * 商品规格
     */
    private var mGoodsConfig: TextView? = null
    /**
     * 商品异常
     */
    private var mGoodsException: TextView? = null

    /**
     * 总标题
     */
    private var mMigoName: TextView? = null
    /**
     * 单号
     */
    private var mMigoNumber: TextView? = null
    /**
     * 品类
     */
    private var mMigoCategory: TextView? = null
    /**
     * 右侧数量
     */
    private var mMigoNumberRight: TextView? = null
    /**
     * 板号信息
     */
    private var mBoardNum: TextView? = null


    /**
     * Action buttons: back out opens the cancel-accept screen, look details opens the package
     * detail screen, and close board asks the presenter to close the current board.
     */
    private var mBackOut: TextView? = null
    private var mCloseBoard: TextView? = null
    private var mLookDetails: TextView? = null
    /**
     * lpnid
     */
    private var lpnid: String? = null
    /**
     * 收货单号
     */
    private var mReceiptNo: String? = null
    /**
     * Receipt id, required by onCreate; it is replaced when the detail screen returns a different
     * line.
     */
    private var orderId: String? = null
    /**
     * SKU code or barcode used to load the goods model; onActivityResult compares it with the
     * loaded model to decide whether anything must be reloaded.
     */
    private var mSkuCode: String? = null
    private var mBoardNo: String? = null
    /**
     * Start time taken from the launching intent and passed unchanged to the verify and
     * sealing-plate requests.
     */
    private var mStartData: String? = null
    /**
     * Filled only from the detail screen result and forwarded to CollectionPeriodActivity,
     * together with the next three fields.
     */
    private var mSkuName: String? = null
    private var mBarCode: String? = null
    private var mSkuUnit: String? = null
    private var mSkuQualityNum: String? = null
    /**
     * mIsqgp equal to COLLECTION_GOODS_PERIOD sends the newly chosen SKU to
     * CollectionPeriodActivity; COLLECTION_GOODS_PERIOD_NOT is the default when the result carries
     * no flag.
     */
    private val COLLECTION_GOODS_PERIOD = 1
    private var COLLECTION_GOODS_PERIOD_NOT = 0
    private var mIsqgp = 0


    /**
     * When non-empty, shown in the mSkuDate row; an empty value hides that row.
     */
    private var mDate: String = ""
    /**
     * Receipt ids when several receipts are handled together; stays empty unless the intent
     * supplies a list, and is forwarded to most presenter calls and next screens.
     */
    private var orderIds: ArrayList<String> = ArrayList()
    /**
     * Passed through unchanged to every screen opened from here.
     */
    private var isAutoCreateLpn = true
    /**
     * 收货模式
     */
    private var mReceiptMode = WmsPreference.instance().containerReceiptMode

    /**
     * 商品详细信息
     */
    private var mGoodsModel: CheckGoodsModelResponse? = null
    /**
     * 板上数量
     */
    private var inputNum: BigDecimal? = null
    private var stringBuilder: SpannableString? = null


    /**
     * Extra key under which back out passes orderId to the cancel-accept screen.
     */
    var RECEIPT_ID = "RECEIPT_ID"

    /**
     * Receipt detail id passed to requestGoodsModel; stays empty when no such extra was given.
     */
    private var detailId: String = ""

    /**
     * Extra key used by back out to set the cancel-accept type.
     */
    var CANCEL_ACCEPT_TYPE = "CANCEL_ACCEPT_TYPE"

    private var dialog: WmsDialog? = null

    override fun createPresenter(): RecordGoodsInputNumberPresenter<RecordOrderInputNumberView> {
        return RecordGoodsInputNumberPresenter()
    }

    /**
     * Business type from the head response, 0 until that response arrives; the house-delivery type
     * lifts the remaining-quantity cap on input.
     */
    private var receiptbusinesstype = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Optional extras are read only when present so the field defaults survive when they are
        // missing.
        if (intent.hasExtra("starttime")) {
            this.mStartData = intent.getStringExtra("starttime")
        }
        if (intent.hasExtra("receiptid")) {
            orderId = intent.getStringExtra("receiptid")
        }
        if (intent.hasExtra("receiptids")) {
            this.orderIds = intent.getStringArrayListExtra("receiptids")
        }

        mSkuCode = intent.getStringExtra("skucode")
        mBoardNo = intent.getStringExtra("lpncode")
        lpnid = intent.getStringExtra("lpnid")
        isAutoCreateLpn = intent.getBooleanExtra("extra_auto_create_lpn", isAutoCreateLpn)
        // The extra overrides the mode read from WmsPreference; the same override happens again
        // when the detail screen returns.
        mReceiptMode = intent.getLongExtra("extra_receipt_mode", mReceiptMode)
        this.mDate = intent.getStringExtra("Date") ?: ""
        if (intent.hasExtra("receiptdetailid")) {
            this.detailId = intent.getStringExtra("receiptdetailid")
        }
        // All four values are needed by the first requests, so the screen closes without building
        // views if any is absent.
        if (orderId == null || mSkuCode == null || mBoardNo == null || lpnid == null) {
            finish()
        } else {
            initView()
            initData()
        }
    }

    private fun initView() {
        mMigoName = findViewById<View>(R.id.migoName) as TextView
        mMigoNumber = findViewById<View>(R.id.migoNumber) as TextView
        mMigoCategory = findViewById<View>(R.id.migoCategory) as TextView
        mMigoNumberRight = findViewById<View>(R.id.migoNums) as TextView
        mBoardNum = findViewById<View>(R.id.recode_goods_board_number) as TextView
        mGoodsName = findViewById<View>(R.id.record_goods_input_goods_name) as TextView
        mGoodsException = findViewById<View>(R.id.record_goods_order_exception) as TextView
        mGoodsBarCode = findViewById<View>(R.id.record_goods_order_input_number) as TextView
        mGoodsPieceNumber = findViewById<View>(R.id.record_goods_order_input_piece_number) as TextView
        mGoodsConfig = findViewById<View>(R.id.record_goods_order_input_config_number) as TextView
        mGoodsPlanNumber = findViewById<View>(R.id.record_goods_order_input_plan_number) as TextView
        mGoodsAlreadNumber = findViewById<View>(R.id.record_goods_order_input_alread_number) as TextView

        mLpnInput = findViewById<View>(R.id.recode_goods_input) as WmsMultiInputView

        mBackOut = findViewById<View>(R.id.recode_goods_backout) as TextView
        mLookDetails = findViewById<View>(R.id.recode_goods_look_detail) as TextView
        mCloseBoard = findViewById<View>(R.id.recode_goods_close_board) as TextView
        // Passes the current goods model, which is still null before the first goods response, to
        // the exception report; a RESULT_OK from that screen closes this one in onActivityResult.
        mGoodsException?.setOnClickListener {
            val intent = Intent(this, ExceptionReportActivity::class.java)
            intent.putExtra(
                "INBOUND_RECORDER_GOODS_MODEL",
                mGoodsModel as Parcelable?
            )
            UiUtil.startActivityForResult(
                this, intent,
                REQUEST_CODE_EXCEPTION
            )
        }

        // Validates the typed quantity, then submits it with the spec text to the presenter:
        // verify in multi mode, sealing plate otherwise.
        mLpnInput?.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                if (!TextUtils.isEmpty(inputText)) {
                    // BigDecimal.compareTo ignores scale, so "0", "0.0" and "0.00" are all
                    // rejected here.
                    inputNum = BigDecimal(NumberUtils.formatInputNumber(inputText))
                    if (inputNum != null && inputNum!!.compareTo(BigDecimal(0)) == 0) {
                        UiUtil.showToast("收货数量不能为0")
                        setError()
                        return
                    }
                    // Remaining quantity = expected minus received, with a missing value counted
                    // as "0"; for example expected 10 and received 4 give 6, so 6 is accepted and
                    // 6.5 is refused below.
                    val needMixNum =
                        BigDecimal(mGoodsModel?.expectedqty ?: "0").subtract(BigDecimal(mGoodsModel?.receiptqty ?: "0"))
                    // House-delivery receipts skip the remaining-quantity check and go straight to
                    // submission.
                    if (receiptbusinesstype == QueryExtra.RECEIPT_BIZ_TYPE_HOUSE_DELIVERY) {
                        if (mReceiptMode == InboundConstants.CONTAINER_RECEIPT_MODE_MULTI) {
                            // Multi mode only verifies the board contents and does not send
                            // orderIds; single mode seals the plate and does send the receipt
                            // list.
                            mPresenter.requestVerifyContainer(
                                mGoodsModel?.receiptdetailid,
                                lpnid, NumberUtils.formatInputNumber(inputNum.toString()),
                                mStartData,
                                findViewById<WmsMultiInputView>(R.id.mRecodeStandard).inputText
                            )
                        } else {
                            mPresenter.requestSealingPlate(
                                mGoodsModel?.receiptdetailid,
                                lpnid, NumberUtils.formatInputNumber(inputNum.toString()),
                                mStartData,
                                findViewById<WmsMultiInputView>(R.id.mRecodeStandard).inputText, orderIds
                            )
                        }
                    } else {
                        // 录入数量不能超过剩余应收数量
                        if (inputNum?.compareTo(needMixNum) == -1 ||
                            inputNum?.compareTo(needMixNum) == 0
                        ) {
                            // Reached only when the input is at most the remaining quantity
                            // (compareTo result -1 or 0); the submission branch is the same as
                            // above.
                            if (mReceiptMode == InboundConstants.CONTAINER_RECEIPT_MODE_MULTI) {
                                mPresenter.requestVerifyContainer(
                                    mGoodsModel?.receiptdetailid,
                                    lpnid, NumberUtils.formatInputNumber(inputNum.toString()),
                                    mStartData,
                                    findViewById<WmsMultiInputView>(R.id.mRecodeStandard).inputText
                                )
                            } else {
                                mPresenter.requestSealingPlate(
                                    mGoodsModel?.receiptdetailid,
                                    lpnid, NumberUtils.formatInputNumber(inputNum.toString()),
                                    mStartData,
                                    findViewById<WmsMultiInputView>(R.id.mRecodeStandard).inputText, orderIds
                                )
                            }
                        } else {
                            // Input larger than the remaining quantity: toast and put the field
                            // into its error state so it can be re-entered.
                            UiUtil.showToast(resources.getString(R.string.inbound_should_number))
                            setError()
                        }
                    }
                } else {
                    // An empty completion is treated as an error rather than as zero.
                    UiUtil.showToast(resources.getString(R.string.inbound_input_number))
                    setError()
                }
            }
        })

        mBackOut?.setOnClickListener {
            val intent = Intent(this, ActivityCancelAcceptProduct::class.java)
            intent.putExtra(CANCEL_ACCEPT_TYPE, 1)
            // The RECEIPT_IDS key is set only for a non-empty list, while the plain "receiptids"
            // key is always set.
            if (!orderIds.isNullOrEmpty())
                intent.putExtra(ActivityCancelAcceptProduct.RECEIPT_IDS, orderIds)
            intent.putExtra(RECEIPT_ID, orderId)
            intent.putExtra("receiptids", orderIds)
            intent.putExtra("lpnid", lpnid)
            startActivity(intent)
        }

        // Opens the detail screen only once a receipt id exists; its result is read in
        // onActivityResult under EXTRA_DETAILS_REQUESTCODE_CONTAINER_TAKE.
        mLookDetails?.setOnClickListener {
            if (orderId != null) {
                val intent =
                    Intent(this, DistributionPackageDetailsActivity::class.java)
                intent.putExtra("receiptids", orderIds)
                intent.putExtra("lpnid", lpnid)
                intent.putExtra("lpncode", mBoardNo)
                intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
                intent.putExtra("extra_receipt_mode", mReceiptMode)
                intent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
                startActivityForResult(intent, DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_TAKE)
            }
        }
        // Closes the board identified by lpnid on the current receipt.
        mCloseBoard?.setOnClickListener {
            mPresenter.requestCloseBoard(orderId, lpnid)
        }
        // Mode label only; the same mode value decides verify versus sealing plate on submit.
        if (mReceiptMode == InboundConstants.CONTAINER_RECEIPT_MODE_MULTI) {
            findViewById<TextView>(R.id.record_receipt_mode)?.text = getString(R.string.recorde_receipt_mode_multi)
        } else {
            findViewById<TextView>(R.id.record_receipt_mode)?.text = getString(R.string.recorde_receipt_mode_one)
        }
        // When spec collection is on, finishing the spec field is what unlocks the quantity field.
        findViewById<WmsMultiInputView>(R.id.mRecodeStandard).setCompleteListener {
            dealStandard()
        }
    }

    /**
     * An empty spec leaves the quantity field in the state it has, which is disabled after a goods
     * model requiring a spec; otherwise the field is made editable and focus is requested 200 ms
     * later through a posted runnable rather than immediately.
     */
    private fun dealStandard() {
        if (TextUtils.isEmpty(findViewById<WmsMultiInputView>(R.id.mRecodeStandard).inputText)) {
            UiUtil.showToast(R.string.inbound_input_standard)
        } else {
            mLpnInput?.setInputState(WmsMultiInputView.STATE_UNIT)
            mLpnInput?.postDelayed({
                UiUtil.requestViewFocus(mLpnInput?.editText)
            }, 200)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful exception report ends this screen; any other exception result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_EXCEPTION) {
            finish()
        } else if (requestCode == DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_TAKE && resultCode == Activity.RESULT_OK && data != null) {
            // The `!!` throws if the detail screen returns RESULT_OK without EXTRA_RECEIPT_ID.
            orderId = data.getStringExtra("EXTRA_RECEIPT_ID")!!
            mSkuCode = data.getStringExtra("EXTRA_DETAILS_SKUCODE")
            mSkuName = data.getStringExtra("EXTRA_DETAILS_SKUNAME")
            mBarCode = data.getStringExtra("EXTRA_DETAILS_BARCODE")
            mSkuUnit = data.getStringExtra("EXTRA_DETAILS_UNIT")
            mSkuQualityNum = data.getStringExtra("EXTRA_DETAILS_QUALITYNUM")
            mIsqgp = data.getIntExtra("EXTRA_DETAILS_ISQGP", COLLECTION_GOODS_PERIOD_NOT)
            mBoardNo = data.getStringExtra("lpncode")
            lpnid = data.getStringExtra("lpnid")
            isAutoCreateLpn = data.getBooleanExtra("extra_auto_create_lpn", isAutoCreateLpn)
            mReceiptMode = data.getLongExtra("extra_receipt_mode", mReceiptMode)
            detailId = data.getStringExtra("EXTRA_RECEIPT_DETAIL_ID")
            // Board, mode and ids are always refreshed, but the goods view changes only when the
            // chosen code matches neither the loaded skucode nor the loaded barcode; picking the
            // same SKU again changes nothing on screen.
            if (!mSkuCode.equals(mGoodsModel?.skucode) && !mSkuCode.equals(mGoodsModel?.barcode)) {
                // Shelf-life goods leave for the collection period screen with all context, and
                // this screen finishes.
                if (mIsqgp == COLLECTION_GOODS_PERIOD) {
                    val intent = Intent(
                        this,
                        CollectionPeriodActivity::class.java
                    )
                    intent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
                    intent.putExtra("receiptids", orderIds)
                    intent.putExtra("receiptid", orderId)
                    intent.putExtra("INBOUND_GOODS_NAME", mSkuName)
                    intent.putExtra("INBOUND_GOODS_BAR_CODE", mBarCode)
                    intent.putExtra("INBOUND_GOODS_UNIT", mSkuUnit)
                    intent.putExtra("INBOUND_GOODS_DATA", mSkuQualityNum)
                    intent.putExtra("skucode", mSkuCode)
                    intent.putExtra("lpncode", mBoardNo)
                    intent.putExtra("lpnid", lpnid)
                    intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
                    intent.putExtra("extra_receipt_mode", mReceiptMode)
                    startActivity(intent)
                    finish()
                } else {
                    // Other goods are reloaded in place; the answer arrives in
                    // onGoodsRequestComplete.
                    mPresenter.requestGoodsModel(
                        orderId, mSkuCode,
                        lpnid,//板號id
                        orderIds,
                        detailId
                    )
                }
            }
        }
    }

    /**
     * Shows the board number, then issues the head and goods requests back to back;
     * receiptbusinesstype and mReceiptNo come only from the head response.
     */
    private fun initData() {
        mBoardNum?.text = mBoardNo
        mPresenter.requestHeadInformation(
            orderId,
            orderIds
        )
        mPresenter.requestGoodsModel(
            orderId,
            mSkuCode,
            lpnid,
            orderIds,
            detailId
        )
    }

    /**
     * Shows the joined reference numbers when present, otherwise the receipt number; the `!!` on
     * the SKU type counts throws if either is missing.
     */
    override fun showHeadData(model: HeadByIdResopnse) {
        mReceiptNo = model.receiptno
        mMigoName?.text = model.receipttypename
        if (TextUtils.isEmpty(model.refnos)) {
            mMigoNumber?.text = model.receiptno
        } else {
            mMigoNumber?.text = UiUtil.deleteLastComma(model.refnos)
        }
        mMigoCategory?.text = getString(
            R.string.migo_category_results,
            model.skureceivedtypeqty!!.toString(), model.skutypeqty!!.toString()
        )
        // Received and expected totals are passed through UiUtil.centToYuanDeleteZeroString before
        // display.
        mMigoNumberRight?.text = getString(
            R.string.migo_nums_results,
            UiUtil.centToYuanDeleteZeroString(model.receivedqty),
            UiUtil.centToYuanDeleteZeroString(model.expectedqty)
        )
        receiptbusinesstype = model.receiptbusinesstype ?: 0
    }


    /**
     * Clears the previous SKU first, then fills the views from the new model, so a reload never
     * leaves mixed values.
     */
    override fun onGoodsRequestComplete(model: CheckGoodsModelResponse) {
        setClearData()
        this.mGoodsModel = model
        mGoodsName?.text = model.skuname
        // Falls back to skucode when the model has no barcode.
        mGoodsBarCode?.text =
            setBarString(
                if ((TextUtils.isEmpty(model.barcode))
                ) model.skucode else model.barcode
            )
        mGoodsPieceNumber?.text = model.alloclocationno
        mGoodsConfig?.text = model.skuprice
        mGoodsPlanNumber?.text = model.expectedqty.toString()
        mGoodsAlreadNumber?.text = model.receiptqty.toString()
        mLpnInput?.setUnitText(model.unit ?: "")
        // The package configuration row is shown only when packconf is non-empty and is cleared
        // and hidden otherwise.
        if (!TextUtils.isEmpty(model.packconf)) {
            findViewById<TextView>(R.id.mGoodsReceiptPackageConfig)!!.text = model.packconf ?: ""
            findViewById<LinearLayout>(R.id.mReceiptPackageConfigLayout)!!.show()
        } else {
            findViewById<TextView>(R.id.mGoodsReceiptPackageConfig)!!.text = ""
            findViewById<LinearLayout>(R.id.mReceiptPackageConfigLayout)!!.gone()
        }
        findViewById<WmsMultiInputView>(R.id.mRecodeStandard)!!.show(model.iscollectspec == true)
        // With spec collection the spec field is active and quantity disabled until dealStandard;
        // without it the spec field is disabled and quantity is active immediately.
        if (model.iscollectspec == true) {
            findViewById<WmsMultiInputView>(R.id.mRecodeStandard)!!.setInputState(WmsMultiInputView.STATE_UNIT)
            mLpnInput?.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        } else {
            findViewById<WmsMultiInputView>(R.id.mRecodeStandard)!!.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
            mLpnInput?.setInputState(WmsMultiInputView.STATE_UNIT)

        }
        if (TextUtils.isEmpty(mDate)) {
            findViewById<LeftRightTextView>(R.id.mSkuDate)!!.gone()
        } else {
            findViewById<LeftRightTextView>(R.id.mSkuDate)!!.show()
            findViewById<LeftRightTextView>(R.id.mSkuDate)!!.setRightText(mDate)
        }
    }

    /**
     * Returns the code with its last six characters coloured; a 13-character code gets span 7..13,
     * a code of six or fewer characters is not coloured, and null or empty gives an empty string.
     */
    private fun setBarString(barCode: String?): SpannableString {
        if (!TextUtils.isEmpty(barCode)) {
            val barCodeSpan = SpannableString(barCode)
            // 条码末 6 位高亮显示
            if (barCode!!.length > 6) {
                barCodeSpan.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.order_input_barcode_color)
                    ),
                    barCode.length - 6, barCode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            return barCodeSpan
        }
        return SpannableString("")
    }

    /**
     * After a successful multi-mode verify, returns to goods scanning on the same board and
     * finishes.
     */
    override fun onVerifyComplete() {
        val intent = Intent(this, RecordOrderScanGoodsActivity::class.java)
        intent.putExtra("receiptid", orderId)
        intent.putStringArrayListExtra("receiptids", orderIds)
        intent.putExtra("lpncode", mBoardNo)
        intent.putExtra("lpnid", lpnid)
        intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
        startActivity(intent)
        finish()
    }

    /**
     * Any sealing-plate message is toasted first; a finished receipt opens the common completion
     * page, whose jump intent returns to ReceiptQueryActivity with FLAG_ACTIVITY_CLEAR_TOP, and an
     * unfinished one continues as if the board had been closed.
     */
    override fun onReceiptComplete(model: ContainerReceiptPrintModel) {
        if (!TextUtils.isEmpty(model.sealingplateexceptionmsg)) {
            UiUtil.showToast(model.sealingplateexceptionmsg)
        }
        if (model.isfinish == ContainerReceiptPrintModel.HAS_FINISHED) {
            val nextIntent = Intent()
            nextIntent.setClass(mContext, ReceiptQueryActivity::class.java)
            nextIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                .withString(
                    "extra_common_complete_page_title",
                    getString(R.string.input_migo_title)
                )
                .withInt("extra_common_complete_icon_id", R.string.icon_car)
                .withString(
                    "extra_common_complete_tips",
                    getString(R.string.task_complete)
                )
                .withParcelable("extra_common_complete_jump_intent", nextIntent)
                .navigation()
            finish()
        } else {
            onCloseBoardComplete()
        }
    }


    override fun onTaskComplete() {
    }

    /**
     * Asks for the next board; mReceiptNo is still null if the head response has not arrived.
     */
    override fun onCloseBoardComplete() {
        mPresenter.requestAutoCreateLpn(mReceiptNo, orderIds)
    }

    /**
     * A returned board with an id continues scanning on that new board; otherwise the operator is
     * sent to LpnInputActivity and CloseBoardEvent is posted. This screen finishes in both cases.
     */
    override fun enterNextActivity(model: ScanBoardResponse?, ids: ArrayList<String>?) {
        if (model != null && !TextUtils.isEmpty(model.id)) {
            val intent = Intent(this, RecordOrderScanGoodsActivity::class.java)
            intent.putExtra("receiptid", orderId)
            if (ids != null && !ids.isEmpty()) {
                intent.putStringArrayListExtra("receiptids", ids)
            }
            intent.putExtra("lpncode", model.code)
            intent.putExtra("lpnid", model.id.toString())
            intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            startActivity(intent)
        } else {
            val intent =
                Intent(this, LpnInputActivity::class.java)
            // A non-empty ids list is forwarded as the receipt list, and an empty one falls back
            // to passing the single orderId.
            if (ids == null)
                intent.putStringArrayListExtra("receiptids", ids)
            else
                if (ids.isEmpty()) {
                    intent.putExtra("receiptid", orderId)
                } else {
                    intent.putStringArrayListExtra("receiptids", ids)
                }
            startActivity(intent)
            BusUtil.post(CloseBoardEvent())
        }
        finish()
    }

    override fun getToolbarTitle(): Int {
        return R.string.inbound_record_order_board
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_record_order_input
    }

    /**
     * Makes quantity editable and empties it and the goods text views; the package, spec and date
     * rows are reset afterwards by onGoodsRequestComplete.
     */
    private fun setClearData() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_UNIT)
        mLpnInput?.setInputText("")
        mGoodsName?.text = ""
        mGoodsBarCode?.text = ""
        mGoodsPieceNumber?.text = ""
        mGoodsConfig?.text = ""
        mGoodsPlanNumber?.text = ""
        mGoodsAlreadNumber?.text = ""
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * The presenter drives the quantity field's state through these callbacks: loading while a
     * request runs, then error, complete or editable.
     */
    override fun setLoading() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_LOADING)
    }

    override fun setError() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    override fun setComplete() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_COMPLETE)
    }

    override fun setInput() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_UNIT)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    companion object {
        /**
         * Request code for the exception report, checked in onActivityResult.
         */
        val REQUEST_CODE_EXCEPTION = 1001
    }
}
