/*
 * Drives the container receipt screen where goods are scanned onto one board (LPN) for one receipt
 * or for several at once. The intent supplies the receipt ids and the board; the presenter then
 * loads header totals, checks each scanned code and closes boards, and reports back through the
 * RecordOrderScanGoodesView callbacks below. A checked item, or one picked on the details screen,
 * leads to the shelf-life screen or the quantity screen, depending on its isqgp flag. The receipt
 * mode decides whether the close-board button is enabled. The header's receiptNo is shared with
 * closing and releasing the board.
 */
package cn.dalvotix.inbound.containerreceipt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.containerreceipt.events.CloseBoardEvent
import cn.dalvotix.inbound.containerreceipt.presenter.RecordOrderScanGoodsPresenter
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.RecordOrderScanGoodesView
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.goodsreceipt.event.InBoundTaskFinishedEvent
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel
import cn.dalvotix.wms_native.basebean.BaseItemModel

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as both the Android screen and the view its presenter calls back, so all network results
 * arrive through the overridden view methods in this class.
 */
class RecordOrderScanGoodsActivity : BaseActivity<RecordOrderScanGoodesView, RecordOrderScanGoodsPresenter<RecordOrderScanGoodesView>>(), RecordOrderScanGoodesView {

    private var mMigoName: TextView? = null
    private var mMigoNumber: TextView? = null
    private var mMigoCategory: TextView? = null
    private var mMigoNumberRight: TextView? = null
    private var mBoardNum: TextView? = null
    private var mLpnInput: WmsMultiInputView? = null
    /**
     * Created on first use by showReceiptModeChooser, and kept so the dialog keeps reading and
     * writing the same position and mode fields.
     */
    private var mChooselistener: BaseBottomSheetView? = null
    /**
     * Holds the two mode options only when the screen was opened without a "receiptids" extra; it
     * stays null otherwise.
     */
    private var mModeDatas: ArrayList<BaseItemModel>? = null
    /**
     * Stays -1 until initModeDatas finds the current mode in mModeDatas or picks a default.
     */
    private var mCurrentModePosition = -1
    private var chooseDialog: BaseCheckDialog<BaseItemModel>? = null

    private var orderId: String? = null
    /**
     * After getIntentData it is never empty: a single receipt id is wrapped into a one-item list,
     * so later calls can always send this list.
     */
    private var orderIds = ArrayList<String>()

    override fun createPresenter(): RecordOrderScanGoodsPresenter<RecordOrderScanGoodesView> {
        return RecordOrderScanGoodsPresenter()
    }

    private var mSkuCode: String? = null
    private var mSkuName: String? = null
    private var mBarCode: String? = null
    private var mSkuUnit: String? = null
    private var mSkuQualityNum: String? = null
    private var mIsqgp: Int? = null
    /**
     * isqgp value that sends a scanned item to CollectionPeriodActivity; any other value goes to
     * RecordOrderInputNumberActivity.
     */
    private val COLLECTION_GOODS_PERIOD = 1 //是
    /**
     * Default for the isqgp extra when the details result leaves it out, so such items go to the
     * quantity screen.
     */
    private var COLLECTION_GOODS_PERIOD_NOT = 0//不
    /**
     * 板号
     */
    private var mBoardNo: String? = null
    private var isAutoCreateLpn: Boolean = true
    private var mBoardId: String? = null
    /**
     * Time of the last back press, in milliseconds; the 2000 ms exit check in onKeyDown compares
     * against it.
     */
    private var exitTime: Long = 0
    /**
     * Starts at 0 and is replaced by the intent extra, then by initModeDatas, by the mode chooser
     * or by a details result.
     */
    private var mReceiptMode: Long = 0L
    /**
     * Kept for reference. receiptNo, set at the same time, is the value later used to close or
     * release the board.
     */
    private var headInfo: HeadByIdResopnse? = null

    /**
     * The intent is read before the saved state, so after recreation the saved auto-create flag
     * wins over the one in the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentData(intent)
        if (savedInstanceState != null) {
            isAutoCreateLpn = savedInstanceState.getBoolean("extra_auto_create_lpn", isAutoCreateLpn)
        }
    }

    /**
     * Also runs from onNewIntent, so every board handed to this screen goes through the same
     * checks and setup.
     */
    fun getIntentData(intent: Intent) {
        if (intent.hasExtra("receiptid")) {
            orderId = intent.getStringExtra("receiptid")
        }
        if (intent.hasExtra("receiptids")) {
            orderIds = intent.getStringArrayListExtra("receiptids")
        }
        mBoardNo = intent.getStringExtra("lpncode")
        mBoardId = intent.getStringExtra("lpnid")
        isAutoCreateLpn = intent.getBooleanExtra("extra_auto_create_lpn", true)
        mReceiptMode = intent.getLongExtra("extra_receipt_mode", mReceiptMode)
        // The screen finishes when it has neither a non-empty receipt id nor a receipt id list, or
        // when the board code or board id is missing. Setup only runs once both a receipt and a
        // board are known.
        if ((orderId.isNullOrEmpty() && !orderIds.isNotEmpty()) || null == mBoardNo || null == mBoardId) {
            finish()
        } else {
            initView()
            // Runs after the check above, so the list is empty only when orderId is non-empty; the
            // fallback to "" never adds an empty id here.
            if (orderIds.isEmpty()) {
                orderIds.add(orderId ?:"")
            }
            initData()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra_auto_create_lpn", isAutoCreateLpn)
    }

    override fun onNewIntent(intent: Intent?) {
        // Reuses the same parsing as onCreate, so a new board for this screen reloads the header
        // and the mode instead of opening a second screen.
        getIntentData(intent!!)
    }

    /**
     * 退货
     */
    private var mBackOut: TextView? = null
    /**
     * 详情
     */
    private var mLookDetails: TextView? = null
    /**
     * 关闭板号
     */
    private var mCloseBoard: TextView? = null

    /**
     * Binds the views and wires the scan, return, details and close-board actions. It runs only
     * from getIntentData once the ids and the board have been checked.
     */
    private fun initView() {
        mMigoName = findViewById<View>(R.id.migoName) as TextView
        mMigoNumber = findViewById<View>(R.id.migoNumber) as TextView
        mMigoCategory = findViewById<View>(R.id.migoCategory) as TextView
        mMigoNumberRight = findViewById<View>(R.id.migoNums) as TextView

        mBoardNum = findViewById<View>(R.id.recode_goods_board_number) as TextView
        mLpnInput = findViewById<View>(R.id.recode_goods_input) as WmsMultiInputView
        mBackOut = findViewById<View>(R.id.recode_goods_backout) as TextView
        mLookDetails = findViewById<View>(R.id.recode_goods_look_detail) as TextView
        mCloseBoard = findViewById<View>(R.id.recode_goods_close_board) as TextView
        mLpnInput?.setInputText("")
        // Fires when the scan input completes. A non-empty code is sent for verification with the
        // board id, which the entry check guarantees is set, and the result comes back in
        // onVerifyComplete.
        mLpnInput?.setCompleteListener {
            if (!TextUtils.isEmpty(mLpnInput?.getInputText())) {
                mPresenter.verifyGoodsAttributes(mLpnInput?.getInputText()
                        ?: "", this.orderId ?: "", this.mBoardId!!, orderIds)
            } else {
                UiUtil.showToast(getString(R.string.divide_pick_good_null))
            }
        }
        //退货
        mBackOut?.setOnClickListener {
            //获取退货明细
            val intent = Intent(this, ActivityCancelAcceptProduct::class.java)
            // Type 1 and the receipt id list tell the cancel-accept screen which receipts to list
            // for this board.
            intent.putExtra(ActivityCancelAcceptProduct.CANCEL_ACCEPT_TYPE, 1)
            intent.putStringArrayListExtra(ActivityCancelAcceptProduct.RECEIPT_IDS, orderIds)
            intent.putExtra("lpnid", mBoardId)
            startActivity(intent)
        }
        //详情
        mLookDetails?.setOnClickListener {
            val intent = Intent(this, DistributionPackageDetailsActivity::class.java)
            intent.putExtra("receiptids", orderIds)
            intent.putExtra("lpnid", mBoardId)
            intent.putExtra("lpncode", mBoardNo)
            intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            intent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
            intent.putExtra("extra_receipt_mode", mReceiptMode)
            // Opened for a result: choosing a line there returns its SKU data to onActivityResult,
            // which continues as if that item had been scanned.
            startActivityForResult(intent, DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_GOODS)
        }
        //关闭板号
        mCloseBoard?.setOnClickListener {
            // Only the single receipt id is sent. In multi-receipt mode opened with "receiptids"
            // it may be null, and the board id carries the request.
            mPresenter.requestCloseBoard(orderId, mBoardId)
        }

        // The mode can only be changed when a single receipt was passed; with several receipts the
        // mode label stays fixed and cannot be tapped.
        if (!intent.hasExtra("receiptids")) {
            findViewById<TextView>(R.id.record_receipt_mode)?.setOnClickListener {
                showReceiptModeChooser()
            }
        }
        updateButtonState()
    }


    /**
     * The close-board button is disabled in one-board-one-item mode and enabled in any other mode;
     * every place that changes mReceiptMode calls this afterwards.
     */
    fun updateButtonState() {
        mCloseBoard?.isEnabled = mReceiptMode != InboundConstants.CONTAINER_RECEIPT_MODE_ONE
    }

    /**
     * Chooses the receipt mode and its label. Several receipts force one-board-one-item with grey,
     * non-interactive styling. Otherwise the two options are built and the mode that came in is
     * matched against them.
     */
    private fun initModeDatas() {
        if (intent.hasExtra("receiptids")) {
            mReceiptMode = InboundConstants.CONTAINER_RECEIPT_MODE_ONE
            findViewById<TextView>(R.id.record_receipt_mode).text = "一板一品"
            findViewById<TextView>(R.id.record_receipt_mode).setTextColor(ContextCompat.getColor(this, R.color.black_a54))
            findViewById<IconFont>(R.id.record_icon_arrow).setTextColor(ContextCompat.getColor(this, R.color.black_a54))
        } else {
            findViewById<TextView>(R.id.record_receipt_mode).setTextColor(ContextCompat.getColor(this, R.color.primary))
            findViewById<IconFont>(R.id.record_icon_arrow).setTextColor(ContextCompat.getColor(this, R.color.primary))
            // The order matters: position 0 is MODE_ONE and position 1 is MODE_MULTI, and the
            // fallback below relies on these indexes.
            mModeDatas = arrayListOf()
            var mModeData = BaseItemModel(
                    InboundConstants.CONTAINER_RECEIPT_MODE_ONE,
                    getString(R.string.recorde_receipt_mode_one),
                    getString(R.string.recorde_receipt_mode_one_desc)
            )
            mModeDatas?.add(mModeData)
            mModeData = BaseItemModel(
                    InboundConstants.CONTAINER_RECEIPT_MODE_MULTI,
                    getString(R.string.recorde_receipt_mode_multi),
                    getString(R.string.recorde_receipt_mode_multi_desc)
            )
            mModeDatas?.add(mModeData)

            // Used only for its side effect. If mReceiptMode equals MODE_MULTI's id, position
            // becomes 1; if it matches neither id, it stays -1.
            mModeDatas?.mapIndexed { index, baseItemModel ->
                if (mReceiptMode == baseItemModel.id) {
                    mCurrentModePosition = index
                }
            }

            // When no option matched, the warehouse model picks the mode: a DC warehouse gets
            // one-board-one-item (position 0) and any other gets multi (position 1).
            if (mCurrentModePosition == -1) {
                if (WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_DC) {
                    mReceiptMode = InboundConstants.CONTAINER_RECEIPT_MODE_ONE
                    mCurrentModePosition = 0
                } else {
                    mReceiptMode = InboundConstants.CONTAINER_RECEIPT_MODE_MULTI
                    mCurrentModePosition = 1
                }
            }
            findViewById<TextView>(R.id.record_receipt_mode).text = mModeDatas?.get(mCurrentModePosition)?.name
                    ?: ""
        }
        updateButtonState()

    }

    /**
     * Builds the listener and dialog once and reuses them. Choosing a row updates the position and
     * mode, saves the mode in WmsPreference and refreshes the close-board button. The row label is
     * shown through setCheckData.
     */
    private fun showReceiptModeChooser() {
        if (mChooselistener == null) {
            mChooselistener = object : BaseBottomSheetView {
                override fun setCheckData(data: String) {
                    findViewById<TextView>(R.id.record_receipt_mode).text = data
                }

                override fun getCheckPosition(): Int {
                    return mCurrentModePosition
                }

                override fun setCheckPosition(position: Int) {
                    mCurrentModePosition = position
                    // If the list is missing the item, the mode falls back to one-board-one-item.
                    mReceiptMode = mModeDatas?.get(position)?.id ?: InboundConstants.CONTAINER_RECEIPT_MODE_ONE
                    WmsPreference.instance().setContainerReceiptMode(mReceiptMode)
                    updateButtonState()
                }

            }
        }

        if (chooseDialog == null) {
            chooseDialog = BaseCheckDialog(this, mChooselistener!!, mModeDatas!!)
            chooseDialog?.notifyDataSetChanged(mModeDatas!!)
            chooseDialog?.setTitle(getString(R.string.rolling_detail_list_filter_title))
        }

        chooseDialog?.show()

        // Pushes the current list to the dialog again each time it is shown, including the first,
        // when it was already set while building the dialog.
        if(mModeDatas != null) {
            chooseDialog?.notifyDataSetChanged(mModeDatas!!)
        }
    }

    private var detailId: String = ""
    /**
     * Handles a line picked on the details screen. Receipt, SKU, board and mode values are copied
     * from the result, replacing the current ones, and the flow then splits on isqgp like
     * onVerifyComplete. The difference is that the SKU fields come from the extras and not from a
     * verify response.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE_CONTAINER_GOODS && resultCode == Activity.RESULT_OK && data != null) {
            orderId = data.getStringExtra("EXTRA_RECEIPT_ID")!!
            mSkuCode = data.getStringExtra("EXTRA_DETAILS_SKUCODE")
            mSkuName = data.getStringExtra("EXTRA_DETAILS_SKUNAME")
            mBarCode = data.getStringExtra("EXTRA_DETAILS_BARCODE")
            mSkuUnit = data.getStringExtra("EXTRA_DETAILS_UNIT")
            mSkuQualityNum = data.getStringExtra("EXTRA_DETAILS_QUALITYNUM")
            mIsqgp = data.getIntExtra("EXTRA_DETAILS_ISQGP", COLLECTION_GOODS_PERIOD_NOT)
            mBoardNo = data.getStringExtra("lpncode")
            mBoardId = data.getStringExtra("lpnid")
            isAutoCreateLpn = data.getBooleanExtra("extra_auto_create_lpn", isAutoCreateLpn)
            mReceiptMode = data.getLongExtra("extra_receipt_mode", mReceiptMode)
            detailId = data.getStringExtra("EXTRA_RECEIPT_DETAIL_ID")
            // If isqgp is 1, the item goes to the shelf-life screen with its name, barcode, unit
            // and quality number. Any other value, including the default 0, goes to the quantity
            // screen with an empty date.
            if (mIsqgp != null && mIsqgp == COLLECTION_GOODS_PERIOD) {
                val nextIntent = Intent(this, CollectionPeriodActivity::class.java)
                nextIntent.putExtra("receiptid", orderId)
                if (orderIds.isNotEmpty()) {
                    nextIntent.putStringArrayListExtra("receiptids", orderIds)
                }
                nextIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
                nextIntent.putExtra("INBOUND_GOODS_NAME", mSkuName)
                nextIntent.putExtra("INBOUND_GOODS_BAR_CODE", mBarCode)
                nextIntent.putExtra("INBOUND_GOODS_UNIT", mSkuUnit)
                nextIntent.putExtra("INBOUND_GOODS_DATA", mSkuQualityNum)
                nextIntent.putExtra("skucode", mSkuCode)
                nextIntent.putExtra("lpncode", mBoardNo)
                nextIntent.putExtra("lpnid", mBoardId)
                nextIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
                nextIntent.putExtra("extra_receipt_mode", mReceiptMode)
                nextIntent.putExtra("Date", mLpnInput?.getDate())
                nextIntent.putExtra("receiptdetailid", detailId)
                startActivity(nextIntent)
            } else {
                val nextIntent = Intent(this, RecordOrderInputNumberActivity::class.java)
                nextIntent.putExtra("receiptid", orderId)
                if (orderIds.isNotEmpty()) {
                    nextIntent.putStringArrayListExtra("receiptids", orderIds)
                }
                nextIntent.putExtra("skucode", mSkuCode)
                nextIntent.putExtra("lpncode", mBoardNo)
                nextIntent.putExtra("lpnid", mBoardId)
                nextIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
                nextIntent.putExtra("extra_receipt_mode", mReceiptMode)
                nextIntent.putExtra("receiptdetailid", detailId)
                nextIntent.putExtra("Date", "")
                startActivity(nextIntent)
            }

        }

    }

    /**
     * Shows the board code, asks for the header with the single id and the full id list, and then
     * settles the receipt mode.
     */
    private fun initData() {
        if (mBoardNum != null) {
            mBoardNum?.text = mBoardNo
        }
        mPresenter.requestHeadInformation(orderId, orderIds)
        initModeDatas()
    }

    /**
     * Fills the header and stores receiptNo, which closing the board and releasing the LPN need
     * later. Reference numbers are shown in place of the receipt number when present, with the
     * trailing comma removed.
     */
    override fun showHeadData(model: HeadByIdResopnse) {
        headInfo = model
        receiptNo = model.receiptno
        if (mMigoName != null) {
            mMigoName?.text = model.receipttypename
        }
        if (TextUtils.isEmpty(model.refnos)) {
            if (mMigoNumber != null) {
                mMigoNumber?.text = model.receiptno
            }
        } else {
            if (mMigoNumber != null) {
                mMigoNumber?.text = UiUtil.deleteLastComma(model.refnos)
            }
        }

        if (mMigoCategory != null) {
            // Shows received SKU types against expected SKU types. Both counts are asserted
            // non-null.
            mMigoCategory?.text = getString(R.string.migo_category_results, model.skureceivedtypeqty!!
                    .toString(), model.skutypeqty!!.toString())
        }
        if (mMigoNumberRight != null) {
            // Received and expected quantities go through UiUtil.centToYuanDeleteZeroString before
            // display.
            mMigoNumberRight?.text = getString(R.string.migo_nums_results, UiUtil.centToYuanDeleteZeroString(model.receivedqty), UiUtil.centToYuanDeleteZeroString(model.expectedqty))
        }
    }

    /**
     * Called after a scanned code passes verification. The response's receipt id, and not orderId,
     * goes to the next screen, so with several receipts the item is booked to the receipt the
     * server matched.
     */
    override fun onVerifyComplete(model: CheckGoodsModelResponse) {
        if (model.isqgp != null && model.isqgp == COLLECTION_GOODS_PERIOD) {
            val nextIntent = Intent(this, CollectionPeriodActivity::class.java)
            nextIntent.putExtra("receiptid", model.receiptid)
            if (orderIds.isNotEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
            }
            nextIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER)
            nextIntent.putExtra("INBOUND_GOODS_NAME", model.skuname)
            nextIntent.putExtra("INBOUND_GOODS_BAR_CODE", model.barcode)
            nextIntent.putExtra("INBOUND_GOODS_UNIT", model.unit)
            nextIntent.putExtra("INBOUND_GOODS_DATA", model.qualitynum.toString())
            nextIntent.putExtra("skucode", model.skucode)
            nextIntent.putExtra("lpncode", mBoardNo)
            nextIntent.putExtra("lpnid", mBoardId)
            nextIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            nextIntent.putExtra("extra_receipt_mode", mReceiptMode)
            nextIntent.putExtra("Date", mLpnInput?.getDate())
            nextIntent.putExtra("receiptdetailid", model.receiptdetailid ?: "")
            startActivity(nextIntent)
        } else {
            val nextIntent = Intent(this, RecordOrderInputNumberActivity::class.java)
            nextIntent.putExtra("receiptid", model.receiptid)
            if (orderIds.isNotEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
            }
            nextIntent.putExtra("skucode", model.skucode)
            nextIntent.putExtra("lpncode", mBoardNo)
            nextIntent.putExtra("lpnid", mBoardId)
            nextIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            nextIntent.putExtra("extra_receipt_mode", mReceiptMode)
            nextIntent.putExtra("Date", "")
            nextIntent.putExtra("receiptdetailid", model.receiptdetailid)
            startActivity(nextIntent)
        }
        // Returns the scan field to the input state, so the next code can be scanned when the user
        // comes back.
        setInput()
    }

    override fun getToolbarTitle(): Int {
        return R.string.inbound_record_order_board
    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_record_order_scanner
    }

    override fun finishActivity() {
        finish()
    }

    override fun setLoading() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_LOADING)
    }

    override fun setError() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    /**
     * Shows the complete state only when there is text in the field; an empty field keeps its
     * current state.
     */
    override fun setComplete() {
        if (!TextUtils.isEmpty(mLpnInput!!.getInputText())) {
            mLpnInput?.setInputState(WmsMultiInputView.STATE_COMPLETE)
        }
    }

    override fun setInput() {
        mLpnInput?.setInputState(WmsMultiInputView.STATE_INPUT)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    private var receiptNo: String? = null
    /**
     * After a board closes, a finished receipt opens the whole-order completion screen and this
     * screen closes. Otherwise a new board is requested with the receipt number and the id list.
     */
    override fun onCloseBoardComplete(model: ContainerReceiptPrintModel) {
        if (model.isfinish == ContainerReceiptPrintModel.HAS_FINISHED) {
            var intent = Intent(this, WholeOrderCompleteActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            mPresenter.requestAutoCreateLpn(receiptNo, this.orderIds)
        }
    }

    /**
     * A response with an id reopens this screen on the new board with auto-create on, passing only
     * the single receipt id. Without an id, the user is sent to enter a board by hand and this
     * screen closes.
     */
    override fun enterNextActivity(model: ScanBoardResponse?) {
        if (model != null && !TextUtils.isEmpty(model.id)) {
            val intent = Intent(this, RecordOrderScanGoodsActivity::class.java)
            isAutoCreateLpn = true
            intent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            intent.putExtra("receiptid", orderId)
            intent.putExtra("lpncode", model.code)
            intent.putExtra("lpnid", "${model.id}")
            startActivity(intent)
        } else {
            val intent = Intent(this, LpnInputActivity::class.java)
            intent.putExtra("receiptid", orderId)
            startActivity(intent)
            finish()
        }
    }


    @Subscribe
    fun onEvent(event: InBoundTaskFinishedEvent) {
        finish()
    }

    /**
     * Back must be pressed twice within 2000 ms to leave. For example, a press at 10000 ms with
     * exitTime 0 shows the toast and sets exitTime to 10000; a second press at 11500 ms is 1500 ms
     * later, so the screen exits. Back is always consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                UiUtil.showToast(applicationContext.getString(R.string.double_back_exit_receipt))
                exitTime = System.currentTimeMillis()
            } else {
                //退出收货
                if (orderIds.size <= 1) {
                    mPresenter.releaseLpnNo(receiptNo
                            ?: "", mBoardNo ?: "")
                }
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: CloseBoardEvent?) {
        if (event != null) {
            finishActivity()
        }
    }
}
