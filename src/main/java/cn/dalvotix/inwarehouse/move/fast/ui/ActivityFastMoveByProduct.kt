/*
 * Drives a step-by-step product move screen: the user scans a product, confirms a source location,
 * enters a quantity and scans a target location, and each entry goes to MoveByProductPresenter,
 * whose results come back through the override callbacks. Each success opens the next field, and
 * the verified codes, quantity, product and location types are kept in the m-prefixed fields,
 * which checkAllDataInput reads to enable the confirm button. A product with an allocated location
 * skips the source scan, because showSkuInfo fills it in and queries stock at once. After the
 * target is verified, a production-date dialog may collect mPeriod for lot- and shelf-life-managed
 * products, and getDate returns that value when the date field is empty. The confirm button or the
 * Enter key starts the move, and success resets every field through clearData.
 */
package cn.dalvotix.inwarehouse.move.fast.ui

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.data.FastMoveConstant
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.data.SkuInfo
import cn.dalvotix.inwarehouse.move.fast.presenter.MoveByProductPresenter
import cn.dalvotix.inwarehouse.move.fast.view.MoveByProductView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.zenviro.android.sutils.extensions.gone
import kotlinx.android.synthetic.main.wms_activity_fast_move_by_product.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 快速移库
 * 按商品/即期品移库
 * 校验商品是否可通过此方式移库
 * 校验来源库位是否有库存
 * 获取可移数量
 * 验证目标库位准确性
 * 执行移库
 */
class ActivityFastMoveByProduct<V : MoveByProductView> : BaseActivity<V, MoveByProductPresenter<V>>(), MoveByProductView {

    /**
     * Passed to every presenter call that takes a move type and compared in checkNeedPeriod. It
     * starts as the product type, and nothing in this class reassigns it.
     */
    private var mMoveType = FastMoveConstant.MOVE_TYPE_PRODUCT

    //公司ID
    private var mCompanyId = ""
    //来源库位
    private var mFromLocationCode = ""
    //商品编码
    private var mSkuCode = ""
    //商品数量
    private var mSkuQty = ""
    //目标库位
    private var mTargetLocationCode = ""
    //效期
    private var mPeriod = ""

    //商品信息
    private var mSkuInfo: SkuInfo? = null

    //来源库位类型
    private var mFromLocationType =0
    //目标库位类型
    private var mTargetLocationType =0

    /**
     * Time in milliseconds of the last move started by Enter. dispatchKeyEvent ignores Enter
     * presses that come within 2000 ms of it, and the starting value of 0 lets the first press
     * through.
     */
    private var enterTime: Long = 0

    /**
     * The view interface gets the activity itself as its context.
     */
    override val context: Context get() = this

    override fun getStringById(id: Int) = getString(id)

    override fun createPresenter() = MoveByProductPresenter<V>()

    override fun getToolbarTitle() = R.string.fast_move_type_produce

    override fun getMainContentResId() = R.layout.wms_activity_fast_move_by_product

    /**
     * initView runs first, so mCompanyId is read from the intent before any listener can pass it
     * to the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initInputListener()
        initCheckListener()
    }

    /**
     * Wires the confirm button to executeMove but leaves it untappable until checkAllDataInput
     * enables it.
     */
    private fun initCheckListener(){
        mMoveProductConfirm.setOnClickListener {
            executeMove()
        }
        // setOnClickListener makes a view clickable, so the flag is reset afterwards. Without this
        // reset, the button would accept taps before every field is filled.
        mMoveProductConfirm.isClickable = false
    }

    private fun executeMove(){
        // Taps are blocked before the request so that a second tap cannot submit again.
        // executeMoveSuccess and executeMoveError turn clickability back on.
        mMoveProductConfirm.isClickable = false
            mPresenter.executeMove(mCompanyId,
                    mFromLocationCode,
                    mTargetLocationCode,
                    mSkuQty,
                    mSkuCode,
                    mMoveType,true)
    }


    private fun initView(){
        mMoveProductConfirm.isClickable = false
        // A missing or empty "companyid" extra ends the activity, because the product, stock and
        // move calls all take this ID.
        mCompanyId = intent.getStringExtra("companyid") ?: ""
        if (TextUtils.isEmpty(mCompanyId)){
            finish()
        }
    }

    //验证所有数据是否输入完成，用于验证可否进行提交
    private fun checkAllDataInput():Boolean{
        // Only the four codes are checked; mPeriod and the date field are not. The button state is
        // updated as a side effect, so every caller, including dispatchKeyEvent on each key event,
        // refreshes it.
        var dataInput = (!TextUtils.isEmpty(mFromLocationCode)&&
                !TextUtils.isEmpty(mSkuCode)&&
                !TextUtils.isEmpty(mSkuQty)&&
                !TextUtils.isEmpty(mTargetLocationCode))
        if (dataInput){
            setConfirmBtnClickable(true)
        }else{
            setConfirmBtnClickable(false)
        }
        return dataInput
    }

    /**
     * Sets the clickable flag and the background together, so the button's look always matches
     * whether it accepts taps.
     */
    private fun setConfirmBtnClickable(clickAble:Boolean){
        if (clickAble){
            mMoveProductConfirm.isClickable = true
            mMoveProductConfirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
        }else{
            mMoveProductConfirm.isClickable = false
            mMoveProductConfirm.setBackgroundResource(R.drawable.wms_bg_dynamic_submit_gray)
        }
    }

    /********************************  商品码验证回调开始 ************************************/

    override fun checkProductSuccess(sku: SkuInfo) {
        // Marks the scan field as passed, then shows the product and may move straight on to the
        // stock query.
        mMoveScanSkuCode.setInputState(WmsInputView.State_search_success)
        showSkuInfo(sku)
    }

    /**
     * Stores the product and fills the info lines. The code line falls back to skucode when
     * barcode is empty, so barcode "" with skucode "A1" shows good_barcode_content built from
     * "A1". The location line prefers alloclocationname, then alloclocationcode, and is hidden
     * when both are empty.
     */
    private fun showSkuInfo(sku: SkuInfo){
        mSkuInfo = sku
        mSkuCode = sku.skucode
        mMoveBySkuName.visibility = View.VISIBLE
        mMoveBySkuCode.visibility = View.VISIBLE
        mMoveBySkuAllocation.visibility = View.VISIBLE
        mMoveBySkuName.text = sku.skuname
        var barcode = if (TextUtils.isEmpty(sku.barcode)) getString(R.string.good_barcode_content, sku.skucode) else getString(R.string.good_barcode_content, sku.barcode)
        mMoveBySkuCode.text = barcode
        var allocation = if (TextUtils.isEmpty(sku.alloclocationname)) {
            if (TextUtils.isEmpty(sku.alloclocationcode)) {
                mMoveBySkuAllocation.visibility = View.GONE
                ""
            } else getString(R.string.good_allocation, sku.alloclocationcode)
        } else getString(R.string.good_allocation, sku.alloclocationname)
        mMoveBySkuAllocation.text = allocation
        //直接填入分配库位
        if (!TextUtils.isEmpty(sku.alloclocationcode)){
            mMoveInputLocation.setText(sku.alloclocationcode)
            mFromLocationCode = sku.alloclocationcode ?: ""
            mMoveInputLocation.setInputState(8)
            mPresenter.getProductCount(sku.skucode, mCompanyId,mMoveType,sku.alloclocationcode?:"")
        }else{
            mMoveInputLocation.setInputState(WmsInputView.State_INIT)
        }
    }

    override fun checkProductError() {
        mMoveScanSkuCode.setInputState(WmsInputView.State_search_fail)
    }

    override fun checkProductLoading() {
        mMoveScanSkuCode.setInputState(WmsInputView.State_search)
    }

    /********************************  商品码验证回调结束 ************************************/


    /********************************  商品数量验证回调开始 ************************************/

    //移库数量验证成功
    override fun checkCountSuccess(count: String) {
        // The count the presenter accepts replaces the typed text and becomes mSkuQty. The target
        // field is then opened, and checkAllDataInput enables the button only if a target was
        // already verified.
        mMoveInputSkuCount.setText(count)
        mMoveInputSkuCount.setInputState(WmsInputView.State_search_success)
        mMoveTargetLocation.setInputState(WmsInputView.State_INIT)
        mSkuQty = count
        checkAllDataInput()
    }

    //获取可移数量
    override fun getSkuCountSuccess(sku: SkuInfo) {
        // This SkuInfo replaces the one from the product scan, so later count checks and the
        // period dialog read its fields. The source code is taken from the input text, which also
        // covers an allocated location that showSkuInfo filled in.
        mSkuInfo = sku
        mFromLocationCode = mMoveInputLocation.inputText
        // The source's type decides whether the move asks for a production date
        mPresenter.checkFromLocation(mFromLocationCode, mMoveType)
        mMoveInputLocation.setInputState(8)
        mMoveInputSkuCount.setInputState(WmsInputView.State_INIT)
        //标品只能输入整数，非标品可输入小数
        if(sku.standard==true){
            mMoveInputSkuCount.editInputView.inputType = InputType.TYPE_CLASS_NUMBER
        }else{
            mMoveInputSkuCount.editInputView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        // The hint shows the available quantity after it passes through
        // UiUtil.centToDeleteZeroString.
        mMoveInputSkuCount.editInputView.hint = UiUtil.centToDeleteZeroString(sku.skuavailablqty)
        //返回焦点到输入可移数量处
        mMoveInputSkuCount.editInputView.postDelayed({
            UiUtil.requestViewFocus(mMoveInputSkuCount.editInputView)
        },200)
    }

    override fun checkFromLocationSuccess(location: LocationBean) {
        // Only the type is kept, because getSkuCountSuccess has already stored the source code.
        // checkNeedPeriod compares this type with the target type.
        mFromLocationType = location.locationtype
    }

    override fun getSkuCountLoading() {
        // A new stock query (another product or source) is not filtered by the dialog's date.
        mPeriod = ""
        mMoveInputLocation.setInputState(WmsInputView.State_INIT)
    }

    //获取可移数量失败
    override fun getSkuCountError() {
        // Marks the source as failed and puts the count field in State_NO_RIGHT, the same state
        // clearData leaves it in.
        mMoveInputLocation.setInputState(WmsInputView.State_search_fail)
        mMoveInputSkuCount.setInputState(WmsInputView.State_NO_RIGHT)
    }

    override fun checkCountError(count: String) {
        // The text the presenter returns replaces the typed count; mSkuQty is left unchanged.
        mMoveInputSkuCount.setText(count)
        mMoveInputSkuCount.setInputState(WmsInputView.State_search_fail)
    }

    override fun checkCountLoading() {
        mMoveInputSkuCount.setInputState(WmsInputView.State_search)
    }

    /********************************  商品数量验证回调结束 ************************************/

    /********************************  目标库位验证回调开始 ************************************/

    override fun checkTargetLocationSuccess(location: LocationBean) {
        mMoveTargetLocation.setInputState(WmsInputView.State_search_success)
        // mTargetLocationType must be set before checkNeedPeriod reads it a few lines below.
        mTargetLocationCode = location.code
        mTargetLocationType = location.locationtype
        //最后步骤后，验证所有数据是否输入完成
        checkAllDataInput()
        //商品触发后效期验证
        checkNeedPeriod()
        mFastMoveScrollView.post { mFastMoveScrollView.fullScroll(ScrollView.FOCUS_DOWN) } //指定移动到底部
    }

    override fun checkTargetLocationError() {
        mMoveTargetLocation.setInputState(WmsInputView.State_search_fail)
    }

    override fun checkTargetLocationLoading() {
        mMoveTargetLocation.setInputState(WmsInputView.State_search)
    }

    /********************************  目标库位验证回调结束 ************************************/
    /********************************  执行移库回调开始 ************************************/
    override fun executeMoveSuccess() {
        // Clickability is restored here, but clearData then sets the button back to untappable and
        // gray, so the screen waits for new input.
        closeLoadingDialog()
        UiUtil.showToast(R.string.fast_move_success)
        mMoveProductConfirm.isClickable = true
        clearData()
    }

    //执行移库成功，数据全部清空
    private fun clearData(){
        // Returns every field to its starting state. The product field goes to State_INIT so that
        // scanning can begin again, while the later fields go to State_NO_RIGHT. The stored codes,
        // quantity, product and period are cleared, but mFromLocationType, mTargetLocationType and
        // mMoveType keep their values.
        mMoveInputLocation.setInputState(WmsInputView.State_NO_RIGHT)
        mMoveInputLocation.setText("")
        mMoveScanSkuCode.setInputState(WmsInputView.State_INIT)
        mMoveScanSkuCode.setText("")
        mMoveBySkuName.visibility = View.GONE
        mMoveBySkuCode.visibility = View.GONE
        mMoveBySkuAllocation.visibility = View.GONE
        mMoveInputSkuCount.setInputState(WmsInputView.State_NO_RIGHT)
        mMoveInputSkuCount.setText("")
        mMoveInputSkuCount.editInputView.hint = ""
        mMoveTargetLocation.setInputState(WmsInputView.State_NO_RIGHT)
        mMoveTargetLocation.setText("")
        mMoveBySkuDateTitle.gone()
        mMoveBySkuDate.gone()
        mMoveBySkuDate.setText("")
        mMoveBySkuDate.setInputState(WmsInputView.State_NO_RIGHT)
        mFromLocationCode = ""
        mSkuCode = ""
        mSkuQty = ""
        mTargetLocationCode = ""
        mSkuInfo = null
        mPeriod = ""
        setConfirmBtnClickable(false)
    }

    /**
     * Tap handling is restored, then the warehouse type from WmsPreference decides the response. A
     * house warehouse marks the target as failed and disables the button, and a shop warehouse
     * only disables the button. Any other type leaves the button clickable with its earlier
     * background.
     */
    override fun executeMoveError() {
        closeLoadingDialog()
        mMoveProductConfirm.isClickable = true
        //按仓库类型处理移库失败
        when (WmsPreference.instance().wareHouseType) {
            WmsPreference.WAREHOUSE_TYPE_HOUSE -> {
                mMoveTargetLocation.setInputState(WmsInputView.State_search_fail)
                setConfirmBtnClickable(false)
            }
            WmsPreference.WAREHOUSE_TYPE_SHOP -> {
                setConfirmBtnClickable(false)
            }
        }
    }

    override fun executeMoveLoading() {
        // The loading dialog and the blocked button both cover the time until the presenter
        // reports success or error.
        showLoadingDialog()
        mMoveProductConfirm.isClickable = false
    }

    /********************************  执行移库回调结束 ************************************/
    /********************************  即期品效期验证 ************************************/

    /**
     * 检查是否满足弹起效期弹框条件：
     * 商品需批次管理且保质期管理
     * 移库类型为2时，来源库位类型与目标库位类型需满足条件
     * 移库类型为3时直接弹出
     */
    private fun checkNeedPeriod(){
        // Called after checkAllDataInput(), so the button may already be enabled while the dialog
        // is open; mPeriod is not part of that check. A date of an earlier target is dropped.
        mPeriod = ""
        // Both the lot-number flag and the shelf-life flag must be true, and a null flag counts as
        // false. For MOVE_TYPE_PRODUCT, the source must be LOCATION_TYPE_WAITE or
        // LOCATION_TYPE_RETURN and the target must be pick, clearance, storage or add; for
        // example, a return source with a storage target opens the dialog, while a pick source
        // never does. MOVE_TYPE_PRODUCT_SHOP always opens it, and any other move type never does.
        if (mSkuInfo!=null&&
                mSkuInfo?.issetlotno==true&&
                 mSkuInfo?.isshelflifemanagement==true){
            if (mMoveType==FastMoveConstant.MOVE_TYPE_PRODUCT){
                if ((mFromLocationType==LocationBean.LOCATION_TYPE_WAITE||mFromLocationType==LocationBean.LOCATION_TYPE_RETURN)&&
                        (mTargetLocationType==LocationBean.LOCATION_TYPE_PICK||
                                mTargetLocationType==LocationBean.LOCATION_TYPE_CLEARANCE||
                                mTargetLocationType==LocationBean.LOCATION_TYPE_STORAGE||
                                mTargetLocationType==LocationBean.LOCATION_TYPE_ADD)){
                    showPeriodDialog()
                }
            }else if (mMoveType==FastMoveConstant.MOVE_TYPE_PRODUCT_SHOP){
                showPeriodDialog()
            }

        }
    }

    /**
     * 弹出效期弹框
     */
    private fun showPeriodDialog(){
        // dialog is declared before the listeners so that the close and confirm lambdas can
        // dismiss it. It is assigned by builder.create() before the dialog is shown, and so before
        // any tap can happen.
        var dialog: AlertDialog? = null
        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        var contentView =  View.inflate(this, R.layout.wms_dialog_move_collect_validity, null)
        // Name, barcode and shelf life come from mSkuInfo; the shelf life shows 0 when it is
        // absent.
        contentView.findViewById<LeftRightTextView>(R.id.mMoveCollectSku).setRightText(mSkuInfo?.skuname?:"")
        contentView.findViewById<LeftRightTextView>(R.id.mMoveCollectSkuCode).setRightText(mSkuInfo?.barcode?:"")
        contentView.findViewById<TextView>(R.id.mMoveProductDateConfirm).isClickable = false
        contentView.findViewById<LeftRightTextView>(R.id.mMoveCollectSkuValidity).setRightText((mSkuInfo?.shelflife?:0).toString())
        contentView.findViewById<IconFont>(R.id.mMoveCollectSkuClose).setOnClickListener({
            dialog?.dismiss()
        })
        // Completing the production date fills in the expiry date, and completing the expiry date
        // below fills in the production date. Both are computed from the product's shelflife days.
        contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                checkStartData(contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText,contentView.findViewById<WmsInputView>(R.id.mMoveProductDate),
                        contentView.findViewById<WmsInputView>(R.id.mMoveProductDateValidity),contentView.findViewById<TextView>(R.id.mMoveProductDateConfirm) )
            }
        })
        contentView.findViewById<WmsInputView>(R.id.mMoveProductDateValidity).setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                checkEndData(contentView.findViewById<WmsInputView>(R.id.mMoveProductDateValidity).inputText,contentView.findViewById<WmsInputView>(R.id.mMoveProductDate),
                        contentView.findViewById<WmsInputView>(R.id.mMoveProductDateValidity),contentView.findViewById<TextView>(R.id.mMoveProductDateConfirm) )
            }
        })
        contentView.findViewById<TextView>(R.id.mMoveProductDateConfirm).setOnClickListener({
            // The production date is checked against now again here, because checkEndData derives
            // it without that check. Only a date that is not after now is stored in mPeriod,
            // followed by a refresh of the main button.
            if (checkDateMoreThanToday(contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText)){
                contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(contentView.findViewById<WmsInputView>(R.id.mMoveProductDate))
                UiUtil.showToast(R.string.dynamic_date_more_than_now)
            }else{
                mPeriod = contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).inputText
                checkAllDataInput()
                dialog?.dismiss()
            }
        })
        // Repeated after setOnClickListener, which makes the view clickable. The confirm stays off
        // until checkStartData or checkEndData accepts a date.
        contentView.findViewById<TextView>(R.id.mMoveProductDateConfirm).isClickable = false
        //自动弹起输入框
        UiUtil.requestViewFocus(contentView.findViewById<WmsInputView>(R.id.mMoveProductDate).editInputView)
        builder.setView(contentView)
        dialog = builder.create()
        // Touches outside the dialog are ignored; the close icon and a valid confirm dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * 填入日期不能大于当前日期
     * @param date 需要验证的日期
     */
    private fun checkDateMoreThanToday(date:String):Boolean{
        // Parses yyyyMMdd as the start of that day in the default time zone and compares it with
        // now. Today's date therefore gives false and tomorrow's date gives true.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val parsedDate=simpleDateFormat.parse(date)
        val time=parsedDate.time
        val currentTime = System.currentTimeMillis()
        return time>currentTime
    }

    private fun checkStartData(startDataStr: String, startView: WmsInputView, endView: WmsInputView, confirm: TextView) {
        // Empty input does nothing. A valid date that is not after now gets its expiry from
        // getEndData, closes the keyboard and enables the dialog's confirm. An invalid or future
        // date marks the field as failed and refocuses it.
        if (!TextUtils.isEmpty(startDataStr)) {
            if (RegularUtil.isValidDate(startDataStr)) {
                //生产日期不能晚于今天
                if (checkDateMoreThanToday(startView.inputText)){
                    startView.setInputState(WmsInputView.State_search_fail)
                    UiUtil.showToast(R.string.dynamic_date_more_than_now)
                    UiUtil.requestViewFocus(startView)
                    return
                }
                var shelfLife = mSkuInfo?.shelflife.toString()
                var endDataString = getEndData(startDataStr, shelfLife)
                endView.setText(endDataString)
                UiUtil.closeKeyBroad(startView.editInputView)
                confirm.isClickable = true
                confirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
            } else {
                UiUtil.showToast(R.string.collection_content_input_toast_start)
                startView.setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(startView)
            }
        }
    }

    private fun checkEndData(endDataStr: String, startView: WmsInputView, endView: WmsInputView, confirm: TextView){
        // Mirrors checkStartData in reverse: the production date is derived by subtracting the
        // shelf life. There is no check against now here; the confirm handler does that check.
        if (!TextUtils.isEmpty(endDataStr)) {
            if (RegularUtil.isValidDate(endDataStr)) {
                var shelfLife = mSkuInfo?.shelflife.toString()
                var startDataString = getPreData(endDataStr, shelfLife)
                startView.setText(startDataString)
                UiUtil.closeKeyBroad(endView.editInputView)
                confirm.isClickable = true
                confirm.setBackgroundResource(R.drawable.wms_bg_distribution_package_details)
            } else {
                UiUtil.showToast(R.string.collection_content_input_toast_end)
                endView.setInputState(WmsInputView.State_search_fail)
                UiUtil.requestViewFocus(endView)
            }
        }
    }

    /**
     *根据有效期计算生产日期
     */
    private fun getPreData(dataString: String, day: String): String {
        var preData = ""
        // Returns "" when either input is empty. The lenient Calendar normalizes an out-of-range
        // DAY_OF_MONTH, so months and years roll back; for example, the 5th minus 10 days gives
        // the 26th of a previous month that has 31 days.
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            var period = day.toInt()
            var simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            var currentData = simpleDateFormat.parse(dataString)
            var calendar = Calendar.getInstance()
            calendar.setTime(currentData)
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - period)
            preData = simpleDateFormat.format(calendar.time)
        }
        return preData
    }

    /**
     * 根据有效期计算过期时间
     */
    private fun getEndData(dataString: String, day: String): String {
        var endData = ""
        // Same as getPreData with the days added. For example, the 25th of a 30-day month plus 10
        // days gives the 5th of the next month, still in yyyyMMdd form for endView.
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            var period = day.toInt()
            var simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            var currentData = simpleDateFormat.parse(dataString)
            var calendar = Calendar.getInstance()
            calendar.time = currentData
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + period)
            endData = simpleDateFormat.format(calendar.time)
        }
        return endData
    }

    /********************************  即期品效期验证结束************************************/
    /********************************  输入监听************************************/
    private fun initInputListener(){
        //日期
        mMoveBySkuDate.setOnCompleteListener(object :WmsInputView.OnCompleteListener{
            override fun onComplete(it: String) {
                // Entering a date in this field may fill in the allocated source and start the
                // stock query.
                validDate()
            }
        })

        //移库来源库位验证
        mMoveInputLocation.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // Uses the product from the last scan or stock query; if there is none, an empty
                // sku code is sent.
                mPresenter.getProductCount(mSkuInfo?.skucode?:"",mCompanyId,mMoveType,mMoveInputLocation.inputText)
            }
        })
        //移库商品扫码验证
        mMoveScanSkuCode.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // Only the scanned text and company go out; the result arrives in
                // checkProductSuccess or checkProductError.
                mPresenter.validProductInfo(mMoveScanSkuCode.inputText, mCompanyId)
            }
        })
        //移库数量验证
        mMoveInputSkuCount.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // mSkuInfo is passed as it stands, including null before any product has been
                // verified.
                mPresenter.checkMoveCount(mMoveInputSkuCount.inputText, mSkuInfo)
            }
        })
        //移库目标库位验证
        mMoveTargetLocation.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // The result arrives in checkTargetLocationSuccess or checkTargetLocationError.
                mPresenter.checkTargetLocation(mMoveTargetLocation.inputText,mMoveType)
            }
        })
    }

    private  fun validDate(){
        var date = ""
        // Requires non-empty text in a valid date form that is not after today. The check uses
        // UiUtil.checkDateMoreThanToday rather than this class's method of the same name.
        if (TextUtils.isEmpty(mMoveBySkuDate.inputText)) {
            UiUtil.showToast(R.string.roll_tack_input_sku_date)
            return
        }
        date = mMoveBySkuDate.inputText
        if (RegularUtil.isValidDate(date)){
            if (UiUtil.checkDateMoreThanToday(date)){
                UiUtil.showToast(R.string.dynamic_date_more_than_now)
                mMoveBySkuDate.setInputState(WmsInputView.State_search_fail)
            }else{
                mMoveBySkuDate.setInputState(WmsInputView.State_search_success)
                //日期验证通过后，如果商品有分配库位的话，库位补充，且获取库存
                if (!TextUtils.isEmpty(mSkuInfo?.alloclocationcode)){
                    mMoveInputLocation.setText(mSkuInfo?.alloclocationcode?:null)
                    mFromLocationCode = mSkuInfo?.alloclocationcode?:""
                    mMoveInputLocation.setInputState(8)
                    mPresenter.getProductCount(mSkuInfo?.skucode?:"",mCompanyId,mMoveType,mSkuInfo?.alloclocationcode?:"")
                }else{
                    mMoveInputLocation.setInputState(WmsInputView.State_INIT)
                }
            }
        }else{
            UiUtil.showToast(R.string.roll_tack_input_correct_date)
        }
    }

    /********************************  键盘回车监听开始************************************/


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Enter is consumed whenever all four codes are filled, for both key down and key up. A
        // move starts only if more than 2000 ms have passed since the last one, so the down and up
        // events of one press start a single move. With incomplete data, Enter passes on to the
        // focused view, which lets the input fields complete.
        if (event.keyCode == KeyEvent.KEYCODE_ENTER && checkAllDataInput()) {
            if (System.currentTimeMillis() - enterTime > 2000) {
                executeMove()
                enterTime = System.currentTimeMillis()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /********************************  键盘回车监听结束************************************/

    // The date the period dialog collected is sent with the move when the date field has none.
    override fun getDate() = mMoveBySkuDate.date.ifEmpty { mPeriod }

    /********************************  输入监听结束************************************/
}
