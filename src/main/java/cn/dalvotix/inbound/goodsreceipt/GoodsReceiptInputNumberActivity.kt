/*
 * Runs the screen where a worker enters the received quantity for one SKU across one or more
 * receipts. initIntentData reads the receipt ids, SKU code, business type and optional virtual
 * warehouse number from the launching intent. initData then asks the presenter for the receipt
 * header and the goods model, and the overrides showHeadData and onGoodsRequestComplete fill the
 * views from those responses. When a spec is required it must be entered before the quantity field
 * unlocks. Completing the quantity sends one of two verify requests, and onTaskComplete or
 * onVerifyComplete then moves on. mGoodsModel and headerInfo stay null until their responses
 * arrive, so later steps read them through null-safe access.
 */
package cn.dalvotix.inbound.goodsreceipt

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.inbound.containerreceipt.CollectionPeriodActivity
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.goodsreceipt.event.InBoundTaskFinishedEvent
import cn.dalvotix.inbound.goodsreceipt.presenter.GoodsReceiptInputNumberPresenter
import cn.dalvotix.inbound.goodsreceipt.view.GoodsReceiptInputNumberView
import cn.dalvotix.inbound.goodsreceipt.view.CollectSurfaceView
import cn.dalvotix.inbound.goodsreceipt.widget.CollectSurfaceDialog
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.resource.constant.QueryExtra
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_goods_receipt_input.*
import java.math.BigDecimal

class GoodsReceiptInputNumberActivity : BaseActivity<GoodsReceiptInputNumberView, GoodsReceiptInputNumberPresenter<GoodsReceiptInputNumberView>>(), GoodsReceiptInputNumberView {
    /**
     * Single receipt id from the "receiptid" extra. It is copied into orderList when no list was
     * passed, and onActivityResult replaces it after a pick on the detail screen.
     */
    private var orderId: String? = null
    private var mSkuCode: String? = null
    private var mSkuName: String? = null
    private var mBarCode: String? = null
    private var mSkuUnit: String? = null
    private var mSkuQualityNum: String? = null
    private var mIsqgp: Int? = null
    /**
     * A non-empty value switches verification to the merge request and is forwarded to each screen
     * opened from here; the period screen gets it only when it is non-null.
     */
    private var mFromVirtualWhNo: String? = null
    /**
     * Fallback for the ISQGP extra when the detail screen's result omits it.
     */
    private var COLLECTION_GOODS_PERIOD_NOT: Int = 0
    /**
     * isqgp value that makes onGoodsRequestComplete redirect to the collection-period check.
     */
    private val COLLECTION_GOODS_PERIOD: Int = 1

    /**
     * Last parsed quantity; it is only assigned when the count field is non-empty.
     */
    private var inputNum: BigDecimal? = null

    /**
     * Optional "starttime" extra, passed unchanged to both verify requests.
     */
    private var mStartData: String? = null

    /**
     * Receipt ids sent with every request. When the caller passes only "receiptid", initIntentData
     * adds that id here so the list holds one entry.
     */
    private var orderList: ArrayList<String> = arrayListOf()
    //mGoodsModel只能在请求成功后有值
    private var mGoodsModel: CheckGoodsModelResponse? = null

    /**
     * Business type from EXTRA_RECEIPT_BIZ_TYPE, or 0 if the extra is absent.
     */
    private var mReceiptType: Int = 0
    /**
     * Header response. onTaskComplete reads its received and expected totals from it and treats a
     * missing header as zero.
     */
    private var headerInfo: HeadByIdResopnse? = null
    //true:从保质期界面跳转过来
    private var FromPeriod: Boolean = false
    //生产日期
    private var mDate: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
    }

    private fun initIntentData() {
        if (intent.hasExtra("starttime")) {
            mStartData = intent.getStringExtra("starttime")
        }
        orderId = intent.getStringExtra("receiptid")
        mSkuCode = intent.getStringExtra("skucode")
        if(intent.hasExtra("receiptids")){
            orderList = intent.getStringArrayListExtra("receiptids")!!
        }
        if (intent.hasExtra("FromPeriod")){
            FromPeriod = intent.getBooleanExtra("FromPeriod",false)
        }
        mDate  = intent.getStringExtra("Date") ?: ""
        mReceiptType = intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
        if (intent.hasExtra("fromvirtualwhno")){
            mFromVirtualWhNo = intent.getStringExtra("fromvirtualwhno")
        }
        // Close at once if there is neither a receipt id nor a list, unless the type is warehouse
        // allocation, or if the SKU code is missing. In the allocation case orderList may stay
        // empty and is sent as it is.
        if (((orderId.isNullOrEmpty()) && orderList.isEmpty() && mReceiptType != QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) || mSkuCode == null) {
            finish()
        } else {
            initView()

            // This copy must happen before initData so that both requests include the single id.
            if (orderList.isEmpty() && !TextUtils.isEmpty(orderId)) {
                orderList.add(orderId ?: "")
            }
            initData()
        }
    }

    private fun initData() {
        // Header and goods model are requested together; the collection form dialog's listener
        // also reruns this method.
        mPresenter.requestHeadInformation(orderList, mReceiptType, mFromVirtualWhNo)
        mPresenter.requestGoodsModel(orderId, mSkuCode, orderList, mReceiptType, mFromVirtualWhNo)
    }

    private fun initView() {
        mGoodsReceiptSkuCount.setCompleteListener {
            dealReceiptCount()
        }

        mGoodReceiptStandard.setCompleteListener {
            dealStandard()
        }

        mGoodsReceiptBackOut.click {
            loadToBackOut()
        }
        mGoodsReceiptDetail.click {
            loadToDetail()
        }
        //备注输入框焦点变化时切换样式
        mGoodReceiptTips.setOnFocusChangeListener { _, hasFocus ->
            tipFocusListener(hasFocus)
        }
        //弹出商品收集表单
        record_goods_order_collect_surface.click {
            collectSurface()
        }
    }

    /**
     * Formats the count text through NumberUtils.formatInputNumber and picks a verify request.
     * With a virtual warehouse number, the request sends the SKU code and that number. Otherwise
     * it sends the receipt detail id from mGoodsModel, which is null until the goods response has
     * arrived. Both requests carry the formatted quantity, start time, remark text and spec text.
     * An empty field shows a toast and puts the count input into its error state.
     */
    private fun dealReceiptCount() {
        if (!TextUtils.isEmpty(mGoodsReceiptSkuCount.inputText)) {
            inputNum = BigDecimal(NumberUtils.formatInputNumber(mGoodsReceiptSkuCount.inputText))
            inputNum?.let {
                //虚拟仓的接口
                if (!mFromVirtualWhNo.isNullOrEmpty()){
                    mPresenter.requestMergeVerifyContainer(mSkuCode, NumberUtils.formatInputNumber(it), mStartData, mGoodReceiptTips.text.toString(),mGoodReceiptStandard.inputText, mReceiptType, mFromVirtualWhNo)
                }else{
                    mPresenter.requestVerifyContainer(mGoodsModel?.receiptdetailid, NumberUtils.formatInputNumber(it), mStartData, mGoodReceiptTips.text.toString(),mGoodReceiptStandard.inputText)
                }
            }
        } else {
            UiUtil.showToast(resources.getString(R.string.inbound_input_number))
            setError()
        }
    }

    /**
     * Gate for SKUs that collect a spec. onGoodsRequestComplete disables the count input for
     * these, and it is only enabled here once a non-empty spec is completed. Focus then moves to
     * the count field 200 ms later through postDelayed.
     */
    private fun dealStandard() {
        if (TextUtils.isEmpty(mGoodReceiptStandard.inputText)) {
            UiUtil.showToast(R.string.inbound_input_standard)
        } else {
            mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_UNIT)
            mGoodsReceiptSkuCount.postDelayed({ UiUtil.requestViewFocus(mGoodsReceiptSkuCount.editText) }, 200)
        }
    }

    /**
     * 焦点改变事件
     */
    private fun tipFocusListener(hasFocus: Boolean) {
        if (hasFocus) {
            mGoodReceiptTips.setBackgroundResource(R.drawable.wms_bg_button_border_normal)
            mGoodReceiptTips.setTextColor(ContextCompat.getColor(mContext,R.color.primary))
        } else {
            mGoodReceiptTips.setBackgroundResource(R.drawable.wms_bg_button_border_disable)
            mGoodReceiptTips.setTextColor(ContextCompat.getColor(mContext,R.color.black_a87))
        }
    }
    /**
     * 跳转到拒收界面
     */
    private fun loadToBackOut() {
        // Opens the rejection screen with type 2 and the current ids, then finishes, so pressing
        // back does not return here.
        val mIntent = Intent(this, ActivityCancelAcceptProduct::class.java)
        mIntent.putExtra(ActivityCancelAcceptProduct.CANCEL_ACCEPT_TYPE,2)
        mIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE",mReceiptType)
        mIntent.putExtra("fromvirtualwhno",mFromVirtualWhNo)
        mIntent.putStringArrayListExtra(ActivityCancelAcceptProduct.RECEIPT_IDS,orderList)
        startActivity(mIntent)
        finish()
    }
    /**
     * 查看收货详情
     */
    private fun loadToDetail() {
        val mIntent = Intent(this, DistributionPackageDetailsActivity::class.java)
        mIntent.putStringArrayListExtra("receiptids", orderList)
        mIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)
        mIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE",mReceiptType)
        mIntent.putExtra("fromvirtualwhno",mFromVirtualWhNo)
        // Started for a result so that onActivityResult can load the SKU chosen on the detail
        // screen.
        startActivityForResult(mIntent,DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE)
    }
    /**
     * 填写商品收集表单
     */
    private fun collectSurface() {
        // The dialog receives mGoodsModel, which is null if the dialog is opened before the goods
        // response; when its listener fires, initData reloads both header and goods.
        val mDialog = CollectSurfaceDialog<CollectSurfaceView>()
        val mBundle = Bundle()
        mBundle.putParcelable("RECEIPT_MODEL",mGoodsModel)
        mDialog.arguments = mBundle
        mDialog.setListener {
           initData()
        }
        mDialog.show(supportFragmentManager,GoodsReceiptInputNumberActivity::class.java.simpleName)
    }
    /**
     * Resets every goods field and hides the collection form button so that values from a previous
     * SKU never survive a new response; onGoodsRequestComplete calls this before filling anything.
     */
    private fun setClearData() {
        mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_UNIT)
        mGoodsReceiptSkuCount.setInputText("")
        mGoodsReceiptSkuName.text = ""
        mGoodsReceiptSkuCode.text = ""
        mGoodsReceiptSkuPiece.text = ""
        record_goods_order_collect_surface.gone()
        mGoodsReceiptSkuConfig?.text = ""
        mGoodsReceiptSkuPlan.text = ""
        mGoodsReceiptSkuRead.text = ""
        mGoodsReceiptPackageConfig.text = ""
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_goods_receipt_input

    override fun getToolbarTitle(): Int {
        return R.string.inbound_record_order_board
    }

    override fun finishActivity() {
        finish()
    }

    override fun showHeadData(model: HeadByIdResopnse) {
        headerInfo = model
        migoName?.text = model.receipttypename
        //显示收货批次
        if (TextUtils.isEmpty(model.refnos)) {
            migoNumber.text = model.receiptnos
        } else {
            migoNumber.text = UiUtil.deleteLastComma(model.refnos)
        }
        // Shows received SKU types against total SKU types; a null count in either field throws at
        // the !! operator.
        migoCategory?.text = getString(R.string.migo_category_results, model.skureceivedtypeqty!!.toString(), model.skutypeqty!!.toString())

        migoNums?.text = getString(R.string.migo_nums_results,UiUtil.centToYuanDeleteZeroString(model.receivedqty), UiUtil.centToYuanDeleteZeroString(model.expectedqty))
    }

    override fun onGoodsRequestComplete(model: CheckGoodsModelResponse) {
        //每次数据请求清除掉数据
        setClearData()
        mGoodsModel = model
        mGoodsReceiptSkuName.text = model.skuname
        // The barcode is shown when present, otherwise the SKU code, with the last six characters
        // coloured by getSpannableString.
        mGoodsReceiptSkuCode.text = getSpannableString(if (TextUtils.isEmpty(model.barcode))  model.skucode else   model.barcode)
        //将单位显示到输入框中
        mGoodsReceiptSkuCount.setUnitText(model.unit)
        //区位号
        if (TextUtils.isEmpty(model.alloclocationno)) {
            mGoodsReceiptSkuPiece.text = getString(R.string.vain)
            mGoodsReceiptSkuPiece.setTextColor(Color.RED)
            record_goods_order_collect_surface.show()
        } else {
            mGoodsReceiptSkuPiece.text = model.alloclocationno
            mGoodsReceiptSkuPiece.setTextColor(ContextCompat.getColor(this,R.color.black_a87))
            record_goods_order_collect_surface.gone()
        }

        // Price falls back to "0" before formatting when the response has none.
        mGoodsReceiptSkuConfig.text = UiUtil.centToDeleteZeroString(model.skuprice ?: "0")
        mGoodsReceiptSkuPlan.text = "${model.expectedqty}"
        mGoodsReceiptSkuRead.text = "${model.receiptqty}"

        //显示包规
        if (!TextUtils.isEmpty(model.packconf)) {
            mGoodsReceiptPackageConfig.text = model.packconf?:""
            mReceiptPackageConfigLayout.show()
        } else {
            mGoodsReceiptPackageConfig.text = ""
            mReceiptPackageConfigLayout.gone()
        }

        //设置规格
        mGoodReceiptStandard.show(model.iscollectspec == true)
        //设置输入框获取焦点
        if (model.iscollectspec == true) {
            mGoodReceiptStandard.setInputState(WmsMultiInputView.STATE_UNIT)
            mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
        } else {
            mGoodReceiptStandard.setInputState(WmsMultiInputView.STATE_UNIT_DISABLE)
            mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_UNIT)
        }
        //显示生产日期
        if(TextUtils.isEmpty(mDate)){
            mSkuDate.gone()
        }else{
            mSkuDate.show()
            mSkuDate.setRightText(mDate)
        }
        //isqgp = 1且不是从保质期界面过来时，跳转到集货期检查界面
        if (model.isqgp != null && model.isqgp == COLLECTION_GOODS_PERIOD && !FromPeriod){
            val mPeriodIntent = Intent(this,CollectionPeriodActivity::class.java)
            mPeriodIntent.putExtra("receiptid",model.receiptid)
            mPeriodIntent.putStringArrayListExtra("receiptids", orderList)
            //生产日期
            mPeriodIntent.putExtra("PRODUCED_DATE",if(TextUtils.isEmpty(model.produceddate)) "" else model.produceddate)
            mPeriodIntent.putExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)
            //商品名称
            mPeriodIntent.putExtra("INBOUND_GOODS_NAME",model.skuname)
            //商品条码
            mPeriodIntent.putExtra("INBOUND_GOODS_BAR_CODE", model.barcode)
            //商品单位
            mPeriodIntent.putExtra("INBOUND_GOODS_UNIT", model.unit)
            //商品保质期
            mPeriodIntent.putExtra("INBOUND_GOODS_DATA", model.qualitynum?.toString())
            //skucode
            mPeriodIntent.putExtra("skucode", model.skucode)
            mPeriodIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE",mReceiptType)
            if(mFromVirtualWhNo!= null){
                mPeriodIntent.putExtra("fromvirtualwhno",mFromVirtualWhNo)
            }
            startActivity(mPeriodIntent)
        }
    }

    /**
     * Highlights the last six characters when the text is longer than six. For example,
     * "6901234567892" has length 13, so the span covers indices 7 to 13, "567892". Text of six
     * characters or fewer is returned plain, and empty or null text gives an empty span.
     */
    private fun getSpannableString(barCode: String?): SpannableString {
        return if (!TextUtils.isEmpty(barCode)) {
            val barCodeSpan = SpannableString(barCode)
            if (barCode!!.length <= 6) {
                barCodeSpan
            } else {
                barCodeSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.order_input_barcode_color)), barCode.length - 6, barCode.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
                barCodeSpan
            }
        } else {
            SpannableString("")
        }
    }

    /**
     * Returns to the scan screen carrying only the single receipt id and closes this one;
     * onTaskComplete also lands here when the order is not yet full.
     */
    override fun onVerifyComplete() {
        val intent = Intent(this, GoodsReceiptScanActivity::class.java)
        intent.putExtra("receiptid", orderId)
        startActivity(intent)
        finish()
    }

    //校验通过后，若已收满则发出任务完成事件
    override fun onTaskComplete() {
        //当前录入数量
        val receiptNum = NumberUtils.formatInputNumber(mGoodsReceiptSkuCount.inputText)
        // Adds the quantity just entered to the header's received total. For example, received
        // "95" plus input "5" against expected "100" gives equal values, so the finished event is
        // posted and the whole-order screen opens. compareTo is used rather than equals so that
        // values such as 100 and 100.0, which differ only in scale, still count as equal.
        val real = BigDecimal(headerInfo?.receivedqty ?: "0").add(BigDecimal(receiptNum))
        val plan = BigDecimal(headerInfo?.expectedqty ?: "0")
        if (real.compareTo(plan) == 0) {
            BusUtil.post(InBoundTaskFinishedEvent())
            val nextIntent = Intent(this, WholeOrderCompleteActivity::class.java)
            startActivity(nextIntent)
            finish()
        } else {
            onVerifyComplete()
        }
    }

    /**
     * These four setters map load, error and done states onto the count input's visual states.
     */
    override fun setComplete() {
        mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_COMPLETE)
    }

    override fun setLoading() {
        mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_LOADING)
    }

    override fun setError() {
        mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_ERROR)
    }

    override fun setInput() {
        mGoodsReceiptSkuCount.setInputState(WmsMultiInputView.STATE_UNIT)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the detail screen is handled. The chosen receipt id and
        // SKU code replace the current ones and the goods model is requested again. orderList and
        // the header are not refreshed, and a missing EXTRA_RECEIPT_ID throws at the !! operator.
        if (requestCode == DetailParamsConstants.EXTRA_DETAILS_REQUESTCODE && resultCode == Activity.RESULT_OK){
            if (data != null){
                orderId = data.getStringExtra("EXTRA_RECEIPT_ID")!!
                mSkuCode = data.getStringExtra("EXTRA_DETAILS_SKUCODE")
                mSkuName =  data.getStringExtra("EXTRA_DETAILS_SKUNAME")
                mBarCode =  data.getStringExtra("EXTRA_DETAILS_BARCODE")
                mSkuUnit =  data.getStringExtra("EXTRA_DETAILS_UNIT")
                mSkuQualityNum =  data.getStringExtra("EXTRA_DETAILS_QUALITYNUM")
                mIsqgp =  data.getIntExtra("EXTRA_DETAILS_ISQGP",COLLECTION_GOODS_PERIOD_NOT)
                //更新数据
                mPresenter.requestGoodsModel(orderId, mSkuCode, orderList, mReceiptType, mFromVirtualWhNo)
            }
        }
    }
    override fun createPresenter(): GoodsReceiptInputNumberPresenter<GoodsReceiptInputNumberView> = GoodsReceiptInputNumberPresenter()
}
