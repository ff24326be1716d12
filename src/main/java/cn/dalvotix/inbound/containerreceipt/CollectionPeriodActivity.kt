/*
 * Collects a start and end date for one SKU, where the two dates are always a fixed number of days
 * apart, taken from the INBOUND_GOODS_DATA extra. onCreate reads the intent extras and closes the
 * screen if required ones are missing, then builds the views and pre-fills the dates. Entering or
 * completing either date fills in the other one. Confirm sends the start date to the presenter,
 * and onCheckSuccessful moves on to one of two entry screens, chosen by FROM_TYPE_PAGE. The date
 * helpers all reassign the same formatter, calendar and date fields.
 */
package cn.dalvotix.inbound.containerreceipt

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.presenter.CollectionPeriodPresenter
import cn.dalvotix.inbound.containerreceipt.response.CollectPeriodResponse
import cn.dalvotix.inbound.containerreceipt.view.CollectionPeriodView
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptInputNumberActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as both the screen and the CollectionPeriodView, so the presenter reports loading state and
 * check results back through the overrides below.
 */
class CollectionPeriodActivity : BaseActivity<CollectionPeriodView, CollectionPeriodPresenter<CollectionPeriodView>>(), CollectionPeriodView {
    /**
     * These three are scratch fields. getPreData, getEndData and dateToTimeStamp reassign them on
     * every call and only read them within that same call.
     */
    private lateinit var simpleDateFormat: SimpleDateFormat
    private lateinit var calendar: Calendar
    private lateinit var currentData: Date

    private var mTextName: TextView? = null
    private var mCodeNumber: TextView? = null

    private var mUnitValues: TextView? = null
    private var mDataValues: TextView? = null

    private var mConfirmBtn: TextView? = null
    private var mStartData: WmsMultiInputView? = null
    private var mEndData: WmsMultiInputView? = null
    private var mStartEditText: EditText? = null
    private var mEndEditText: EditText? = null
    private var orderId: String? = null
    private var mSkuCode: String? = null
    private var mSkuName: String? = null
    private var mSkuBarCode: String? = null
    private var mSkuBarUnit: String? = null
    private var mSkuBarData: String? = null
    /**
     * Starts empty and is replaced only when the receiptids extra is present. jumpToNext forwards
     * it only when it is non-empty.
     */
    private var orderList: ArrayList<String> = ArrayList()
    /**
     * mDefaultDate and mScanDate both seed the start field in initData, and a non-empty mScanDate
     * takes priority.
     */
    private var mDefaultDate: String = ""
    private var mScanDate: String = ""
    /**
     * getIntentExtra overwrites this, defaulting to the goods-receipt page type when the extra is
     * absent.
     */
    private var mFromTypePage: Int? = 0
    private var mReceiptType: Int = 0
    private var mFromVirtualWhNo: String? = null
    private var mBoardNo: String? = null
    private var mBoardId: String? = null

    private var isAutoCreateLpn = true
    /**
     * Seeded from the stored preference, then overridden by extra_receipt_mode if the caller
     * passes it. It is forwarded only on the container path.
     */
    private var mReceiptMode: Long = WmsPreference.instance().containerReceiptMode
    private var detailId: String = ""

    override fun createPresenter(): CollectionPeriodPresenter<CollectionPeriodView> {
        return CollectionPeriodPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        // mSkuBarData is required because the date helpers later convert it with toInt and
        // dereference it with !!. Finishing here means those calls never see a null value.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(mSkuBarData)) {
            finish()
            return
        }
        // The container path forwards lpncode and lpnid to the next screen, so that path refuses
        // to open without both values.
        if (mFromTypePage != null && mFromTypePage == DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER
            && (TextUtils.isEmpty(mBoardId)
                    || TextUtils.isEmpty(mBoardNo))
        ) {
            finish()
            return
        }
        initView()
        initData()
    }

    private fun getIntentExtra() {
        orderId = intent.getStringExtra("receiptid")
        mSkuCode = intent.getStringExtra("skucode")
        mSkuName = intent.getStringExtra("INBOUND_GOODS_NAME")
        mSkuBarCode = intent.getStringExtra("INBOUND_GOODS_BAR_CODE")
        mSkuBarUnit = intent.getStringExtra("INBOUND_GOODS_UNIT")
        mSkuBarData = intent.getStringExtra("INBOUND_GOODS_DATA")
        if (intent.hasExtra("receiptids")) {
            orderList = intent.getStringArrayListExtra("receiptids")
        }
        if (intent.hasExtra("PRODUCED_DATE")) {
            mDefaultDate = intent.getStringExtra("PRODUCED_DATE")
       }
        if (intent.hasExtra("Date")) {
            mScanDate = intent.getStringExtra("Date")
        }
        if (intent.hasExtra("receiptdetailid")) {
            detailId = intent.getStringExtra("receiptdetailid")
        }
        // If the extra is missing, the current value is kept, which is 0 unless something changed
        // it earlier.
        mReceiptType =
            intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
        if (intent.hasExtra("fromvirtualwhno")) {
            mFromVirtualWhNo = intent.getStringExtra("fromvirtualwhno")
        }
        mBoardNo = intent.getStringExtra("lpncode")
        mBoardId = intent.getStringExtra("lpnid")
        isAutoCreateLpn =
            intent.getBooleanExtra("extra_auto_create_lpn", isAutoCreateLpn)
        mFromTypePage =
            intent.getIntExtra("FROM_TYPE_PAGE", DetailParamsConstants.TYPE_FROM_INBOUND_goods)
        mReceiptMode =
            intent.getLongExtra("extra_receipt_mode", mReceiptMode)
    }

    private fun initView() {
        mTextName = findViewById(R.id.goods_receipt_text_name) as TextView
        mCodeNumber = findViewById(R.id.cp_content_code_number) as TextView
        mUnitValues = findViewById(R.id.cp_content_unit_values) as TextView
        mDataValues = findViewById(R.id.cp_content_data_values) as TextView
        mConfirmBtn = findViewById(R.id.cp_bottom_confirm) as TextView
        mStartData = findViewById(R.id.cp_input_start_data) as WmsMultiInputView
        mEndData = findViewById(R.id.cp_input_end_data) as WmsMultiInputView
        mStartEditText = mStartData?.getEditText() as EditText
        mEndEditText = mEndData?.getEditText() as EditText
        // Validation fires only when exactly 8 characters are present, which matches the yyyyMMdd
        // length. Shorter partial input is ignored until the eighth digit is typed.
        var startTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (null != s && s.length == 8) {
                    checkStartData(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        var endTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (null != s && s.length == 8) {
                    checkEndData(s.toString())
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        // Both fields must pass isValidDate before anything is sent. Only the start date,
        // converted to milliseconds, goes to checkSkuPeriod, and a null orderId is sent as an
        // empty string.
        mConfirmBtn?.setOnClickListener {
            if (!RegularUtil.isValidDate(mStartData?.getInputText())
                || !RegularUtil.isValidDate(mEndData?.getInputText())
            ) {
                val bundle = Bundle()
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.inbound_collect_period))
                val dialog = buildWmsDialog()
                dialog.setArguments(bundle)
                dialog.display(supportFragmentManager)
            } else {
                mPresenter.checkSkuPeriod(mSkuCode!!, dateToTimeStamp(mStartData?.getInputText()), orderId ?: "")
            }
        }
        mStartData?.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                checkStartData(inputText)
            }
        })
        mEndData?.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                checkEndData(inputText)
            }
        })
        // Each watcher is attached only while its field has focus. When checkStartData writes into
        // the unfocused end field, that field has no watcher, so the two fields do not keep
        // recalculating each other.
        mStartEditText?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    mStartEditText?.addTextChangedListener(startTextWatcher)

                } else {
                    mStartEditText?.removeTextChangedListener(startTextWatcher)
                }
            }
        })
        mEndEditText?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                var startData = mStartData!!.getInputText()
                if (hasFocus) {
                    mEndEditText?.addTextChangedListener(endTextWatcher)

                } else {
                    mEndEditText?.removeTextChangedListener(endTextWatcher)
                }
            }
        })
        // The end field stays disabled for the first 300 ms, so it cannot take focus yet. The
        // start field's focus request is posted with the same delay.
        mEndEditText?.isEnabled = false
        mStartEditText?.postDelayed(object : Runnable {
            override fun run() {
                mStartEditText?.requestFocus()
            }
        }, 300)
        mEndEditText?.postDelayed(object : Runnable {
            override fun run() {
                mEndEditText?.isEnabled = true
            }
        }, 300)
    }

    /**
     * Works backwards from a valid end date to derive the start date. Both fields are then marked
     * complete, the keyboard is closed and focus moves to confirm. Empty input is ignored without
     * any message.
     */
    private fun checkEndData(endDataStr: String) {
        if (!TextUtils.isEmpty(endDataStr)) {
            if (RegularUtil.isValidDate(endDataStr)) {
                // onCreate has already finished the screen if mSkuBarData was empty, so the !!
                // holds here. For example, with a value of 30, the start date becomes 30 days
                // before the entered end date.
                var preDataString = getPreData(endDataStr, mSkuBarData!!)
                mStartData?.setInputText(preDataString)
                mEndData?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                mStartData?.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                UiUtil.closeKeyBroad(mStartEditText)
                mConfirmBtn?.requestFocus()
            } else {
                mEndData?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(R.string.collection_content_input_toast_end)
            }
        }
    }

    /**
     * Mirrors checkEndData in the other direction: a valid start date produces the end date as
     * start plus the day count, and invalid input marks only the start field as an error.
     */
    private fun checkStartData(startDataStr: String) {
        if (!TextUtils.isEmpty(startDataStr)) {
            if (RegularUtil.isValidDate(startDataStr)) {
                var endDataString = getEndData(startDataStr, mSkuBarData!!)
                mEndData?.setInputText(endDataString)
                mStartData!!.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                mEndData!!.setInputState(WmsMultiInputView.STATE_EDIT_COMPLETE)
                UiUtil.closeKeyBroad(mStartEditText)
                mConfirmBtn?.requestFocus()
            } else {
                mStartData?.setInputState(WmsMultiInputView.STATE_ERROR)
                UiUtil.showToast(R.string.collection_content_input_toast_start)
            }
        }
    }

    /**
     * The code label falls back to the SKU code when there is no bar code. The two date blocks are
     * mutually exclusive because the first one requires an empty mScanDate.
     */
    private fun initData() {
        mTextName?.setText(if (!TextUtils.isEmpty(mSkuName)) mSkuName else "")
        mCodeNumber?.setText(if (TextUtils.isEmpty(mSkuBarCode)) mSkuCode else mSkuBarCode)
        mUnitValues?.setText(if (!TextUtils.isEmpty(mSkuBarUnit)) mSkuBarUnit else "")
        mDataValues?.setText(if (!TextUtils.isEmpty(mSkuBarData)) mSkuBarData else "")
        if (!TextUtils.isEmpty(mDefaultDate) && TextUtils.isEmpty(mScanDate)) {
            mStartData?.setInputText(mDefaultDate)
            // An empty day count makes getEndData return an empty string, so the end field is
            // cleared instead of the call throwing.
            mEndData?.setInputText(getEndData(mDefaultDate, mSkuBarData ?: ""))
        }
        if (!TextUtils.isEmpty(mScanDate)) {
            mStartData?.setInputText(mScanDate)
            mEndData?.setInputText(getEndData(mScanDate, mSkuBarData ?: ""))
        }
    }

    // Moves the yyyyMMdd date back by the given number of days
    private fun getPreData(dataString: String, day: String): String {
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            // day must be plain integer text, otherwise toInt throws NumberFormatException.
            // Likewise, parse throws ParseException when dataString does not match yyyyMMdd.
            var period: Int = day.toInt()
            simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            currentData = simpleDateFormat.parse(dataString)
            calendar = Calendar.getInstance()
            calendar.setTime(currentData)
            // Calendar is lenient by default, so a day-of-month below 1 rolls back into earlier
            // months. For example, day 3 minus 5 lands two or three days before the end of the
            // previous month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - period)
            var preData = calendar.getTime()
            return simpleDateFormat.format(preData)
        }
        return ""
    }

    // Moves the yyyyMMdd date forward by the given number of days
    private fun getEndData(dataString: String, day: String): String {
        if (!TextUtils.isEmpty(dataString) && !TextUtils.isEmpty(day)) {
            var period: Int = day.toInt()
            simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            currentData = simpleDateFormat.parse(dataString)
            calendar = Calendar.getInstance()
            calendar.setTime(currentData)
            // Overflow rolls forward the same way: day 28 plus 5 becomes day 2 or 3 of the next
            // month, depending on how long the current month is.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + period)
            var nextData = calendar.getTime()
            return simpleDateFormat.format(nextData)
        }
        return ""
    }

    override fun getToolbarTitle(): Int {
        return R.string.inbound_collection_period
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_collection_period
    }

    /**
     * A null result, a null flag or any flag other than the confirm flag continues at once. The
     * confirm flag shows the server message in a dialog and continues only if the user confirms.
     */
    override fun onCheckSuccessful(result: CollectPeriodResponse?) {
        var flag: Int? = result?.flag
        if (flag == null || flag != CollectPeriodResponse.getFLAG_CONFIRM()) {
            jumpToNext()
        } else {
            //build dialog
            val bundle = Bundle()
            bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
            bundle.putString(WmsDialog.TITLE, getString(R.string.common_dialog_title))
            bundle.putString(WmsDialog.MESSAGE, result?.message ?: "")
            val dialog = buildWmsDialog()
            dialog.setArguments(bundle)
            dialog.display(supportFragmentManager).setConfirmClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpToNext()
                }
            })
        }
    }

    /**
     * Both branches pass starttime as the decimal text of the millisecond value and Date as the
     * raw yyyyMMdd text. Each branch then finishes this screen so it is not left on the back
     * stack. A page type that matches neither branch does nothing.
     */
    fun jumpToNext() {
        if (mFromTypePage != null && mFromTypePage == DetailParamsConstants.TYPE_FROM_INBOUND_goods) {
            val nextIntent = Intent(this, GoodsReceiptInputNumberActivity::class.java)
            // If the start text cannot be parsed, dateToTimeStamp returns 0, so the extra becomes
            // "0".
            nextIntent.putExtra("starttime", dateToTimeStamp(mStartData?.getInputText()).toString())
            nextIntent.putExtra("receiptid", orderId)
            if (!orderList.isEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", orderList)
            }
            nextIntent.putExtra("skucode", mSkuCode)
            nextIntent.putExtra("Date", mStartData?.getInputText())
            // Only the goods-receipt target receives this marker, and only it receives the
            // business type and virtual warehouse number.
            nextIntent.putExtra("FromPeriod", true)
            nextIntent.putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
            if (mFromVirtualWhNo != null) {
                nextIntent.putExtra("fromvirtualwhno", mFromVirtualWhNo)
            }
            startActivity(nextIntent)
            finish()
        } else if (mFromTypePage != null && mFromTypePage == DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER) {
            // The container target instead receives the LPN values, the auto-create switch, the
            // receipt mode and the detail id, none of which the goods path forwards.
            val nextIntent = Intent(this, RecordOrderInputNumberActivity::class.java)
            nextIntent.putExtra("starttime", dateToTimeStamp(mStartData?.getInputText()).toString())
            nextIntent.putExtra("receiptid", orderId)
            if (!orderList.isEmpty()) {
                nextIntent.putStringArrayListExtra("receiptids", orderList)
            }
            nextIntent.putExtra("skucode", mSkuCode)

            nextIntent.putExtra("lpncode", mBoardNo)
            nextIntent.putExtra("lpnid", mBoardId)
            nextIntent.putExtra("extra_auto_create_lpn", isAutoCreateLpn)
            nextIntent.putExtra("extra_receipt_mode", mReceiptMode)
            nextIntent.putExtra("receiptdetailid", detailId)
            nextIntent.putExtra("Date", mStartData?.getInputText())
            startActivity(nextIntent)
            finish()
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }


    /**
     * Returns epoch milliseconds for midnight of the given yyyyMMdd date in the device's default
     * time zone. Null or unparseable input is caught and yields 0, and the return inside finally
     * hands back whatever value was reached.
     */
    fun dateToTimeStamp(dateStr: String?): Long {
        var timeStamp: Long = 0
        try {
            simpleDateFormat = SimpleDateFormat("yyyyMMdd")
            val date = simpleDateFormat.parse(dateStr)
            timeStamp = date.getTime()
        } catch (e: Exception) {

        } finally {
            return timeStamp
        }
    }

}
