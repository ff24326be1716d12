/*
 * Collects exception reports for one received goods item, where each report row is an inflated
 * layout tagged "tag_N" with a quantity input and a reason picker. Each row also has an
 * ExceptionModel stored under the same tag in exceptions. The goods model comes from the intent,
 * and the presenter loads the reason list into reasonList and opens the reason choice. The view
 * callbacks getCheckPosition and setCheckPosition act on the row named by currSelected. On submit,
 * fully filled rows are sent to reportException, and any half-filled row blocks the whole
 * submission.
 */
package cn.dalvotix.inbound.containerreceipt

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.model.ExceptionModel
import cn.dalvotix.inbound.containerreceipt.model.ExceptionReasonModel
import cn.dalvotix.inbound.containerreceipt.presenter.ExceptionReportPresenter
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.view.ExceptionReportView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.SoftHideKeyBoardUtil
import cn.dalvotix.libbase.util.TimeUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView

class ExceptionReportActivity : BaseActivity<ExceptionReportView, ExceptionReportPresenter<ExceptionReportView>>(), ExceptionReportView {
    private var mGoodsModel: CheckGoodsModelResponse? = null
    /**
     * Stays null until setData runs; findPosisonByReasonCode, setCheckPosition and
     * checkDuplicatedReason dereference it with !!, so they need it to be set first.
     */
    var reasonList: List<ExceptionReasonModel>? = null
    val TAG_PREFIX = "tag_"
    /**
     * Number given to the next added row; addExceptionView increments it, so after the two initial
     * rows it is 3.
     */
    var index = 1
    /**
     * Set by showChoiceDialog to the number of the row whose reason picker was tapped.
     */
    var currSelected = index
    /**
     * Keys are "tag_" plus the row number, the same string used as the row view's tag, so
     * getExceptionViewByTag(key) finds the matching view.
     */
    var exceptions: MutableMap<Any, ExceptionModel> = HashMap()

    override fun createPresenter(): ExceptionReportPresenter<ExceptionReportView> = ExceptionReportPresenter()

    override fun setCheckData(data: String) {

    }

    /**
     * Returns the list index of the reason already stored for the current row, or 0 when none is
     * stored (diffreason of -1 or below). Example: diffreason 5 with reason codes [3, 5] gives 1.
     */
    override fun getCheckPosition(): Int {
        return if (null != exceptions[TAG_PREFIX + currSelected] && exceptions[TAG_PREFIX + currSelected]!!.diffreason > -1) {
            findPosisonByReasonCode(exceptions[TAG_PREFIX + currSelected]!!.diffreason)
        } else
            0
    }

    /**
     * Linear search by code; an unknown code also returns 0, the same as the first entry.
     */
    fun findPosisonByReasonCode(code: Int): Int {
        reasonList!!.forEach {
            if (code == it.code) {
                return reasonList!!.indexOf(it)
            }
        }
        return 0
    }

    /**
     * A position at or past the list size clears the shown text but leaves the stored diffreason
     * unchanged.
     */
    override fun setCheckPosition(position: Int) {
        val view = getExceptionViewByTag(TAG_PREFIX + currSelected)
        if (position >= reasonList!!.size)
            view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setCheckText("")
        else {
            // The loop skips the current row, so picking the reason it already shows does not
            // count as a duplicate.
            if (checkDuplicatedReason(position)) {
                view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setCheckText("")
                UiUtil.showToast(getString(R.string.inbound_exception_error_duplicated))
            } else {
                view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setCheckText(reasonList!![position].name!!)
                exceptions[TAG_PREFIX + currSelected]?.diffreason = reasonList!![position].code
            }
        }
    }

    override fun setData(data: List<ExceptionReasonModel>) {
        reasonList = data
    }

    /**
     * Compares the chosen reason's name with the text shown in every other row's reason field, not
     * with stored codes.
     */
    private fun checkDuplicatedReason(position: Int): Boolean {
        for ((key, _) in exceptions) {
            if (key == TAG_PREFIX + currSelected) continue
            val view = getExceptionViewByTag(key)
            if (reasonList!![position].name == view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).getCheckText()) {
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SoftHideKeyBoardUtil.assistActivity(this@ExceptionReportActivity)
        // The screen needs this parcelable; without it a toast is shown and the activity finishes
        // before any views are built.
        mGoodsModel = intent.getParcelableExtra<CheckGoodsModelResponse>("INBOUND_RECORDER_GOODS_MODEL")
        if (null != mGoodsModel) {
            initViews()
            initData()
        } else {
            UiUtil.showToast(getString(R.string.inbound_no_receipt))
            finish()
        }
    }


    private fun initViews() {
        setTitle(R.string.inbound_exception_title)
        // Starts with two rows, tagged tag_1 and tag_2.
        addExceptionView(index)
        addExceptionView(index)
        findViewById<TextView>(R.id.reception_report_add).setOnClickListener { addExceptionView(index) }
        findViewById<TextView>(R.id.inbound_exception_report_tv).setOnClickListener {
            if (!TimeUtils.isFastDoubleClick()) {
                validateData()
            }
        }
        findViewById<TextView>(R.id.exception_goods_title).text = mGoodsModel?.skuname
        findViewById<TextView>(R.id.exception_goods_code).text = if (TextUtils.isEmpty(mGoodsModel?.barcode)) mGoodsModel?.skucode else mGoodsModel?.barcode
        findViewById<TextView>(R.id.exception_goods_unit).text = mGoodsModel?.unit
        // Moves focus to row 1's quantity input after 200 ms, once the inflated rows are attached.
        getExceptionViewByTag(TAG_PREFIX + "1").postDelayed({ UiUtil.requestViewFocus(getExceptionViewByTag(TAG_PREFIX + "1").findViewById<WmsMultiInputView>(R.id.exception_view_count).getEditText()) }, 200)
    }

    /**
     * The exceptions map is a HashMap, so rows are checked in hash order, not display order. A row
     * with only one of quantity or reason aborts everything: for example, quantity "3" with no
     * reason shows a toast and nothing is sent. Rows with both fields empty are skipped.
     */
    private fun validateData() {
        val exceptionList = ArrayList<ExceptionModel>()
        for ((key, value) in exceptions) {
            val view = getExceptionViewByTag(key)
            if (view == null)
                return
            if ((TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).getCheckText()) && !TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_count).getInputText())) || (!TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).getCheckText()) && TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_count).getInputText()))) {
                UiUtil.showToast(getString(R.string.inbound_exception_error))
                return
            }
            if (!TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).getCheckText()) && !TextUtils.isEmpty(view.findViewById<WmsMultiInputView>(R.id.exception_view_count).getInputText())) {
                // The quantity is stored into the row's own ExceptionModel, so the reported
                // objects are the ones kept in exceptions.
                value.diffqty = NumberUtils.formatInputNumber(view.findViewById<WmsMultiInputView>(R.id.exception_view_count).getInputText())
                exceptionList.add(value)
            }
        }

        // Reports only when at least one row is complete; otherwise shows the no-input toast.
        if (!exceptionList.isEmpty()) {
            mPresenter.reportException(mGoodsModel!!, exceptionList)
        } else {
            UiUtil.showToast(getString(R.string.inbound_exception_no_input))
        }
    }


    override fun getMainContentResId(): Int = R.layout.wms_activity_exception_report


    fun initData() {
        mPresenter.requestReasonConfigs()
    }

    /**
     * The parameter shadows the field, and every caller passes the field itself. The first row
     * gets no top margin and later rows get 28 pixels.
     */
    private fun addExceptionView(index: Int) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (this@ExceptionReportActivity.index == 1) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = 28
        }
        val view = this@ExceptionReportActivity.layoutInflater.inflate(R.layout.wms_layout_exception_report, null)
        view.layoutParams = layoutParams
        val tag = TAG_PREFIX + index
        view.tag = tag
        findViewById<LinearLayout>(R.id.reception_report_container).addView(view)
        view.findViewById<TextView>(R.id.exception_view_title).text = getString(R.string.inbound_exception_sub_title) + index
        view.findViewById<WmsMultiInputView>(R.id.exception_view_count).setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                // Hides the keyboard and resets every row before enabling this row's reason
                // picker, so only one picker is active at a time.
                UiUtil.closeKeyBroad(view?.findViewById<WmsMultiInputView>(R.id.exception_view_count)?.getEditText())
                clearViewFocuse()
                view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setInputState(WmsMultiInputView.STATE_CHECK)
            }
        })
        view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setOnClickListener {
            UiUtil.closeKeyBroad(view?.findViewById<WmsMultiInputView>(R.id.exception_view_count)?.getEditText())
            clearViewFocuse()
            view.findViewById<WmsMultiInputView>(R.id.exception_view_reason).setInputState(WmsMultiInputView.STATE_CHECK)
            // The captured row number becomes currSelected, which tells the later selection
            // callbacks which row to update.
            showChoiceDialog(index)
        }
        // Registers an empty model for the row so validateData and checkDuplicatedReason iterate
        // over it.
        exceptions[tag] = ExceptionModel()
        this@ExceptionReportActivity.index++
    }

    /**
     * Clears focus from whichever quantity field has it and disables the reason picker in every
     * row; callers then re-enable the picker of the row being edited.
     */
    private fun clearViewFocuse() {
        for (i in 0 until findViewById<LinearLayout>(R.id.reception_report_container).childCount) {
            if (findViewById<LinearLayout>(R.id.reception_report_container).getChildAt(i).findViewById<WmsMultiInputView>(R.id.exception_view_count).hasFocus()) {
                findViewById<LinearLayout>(R.id.reception_report_container).getChildAt(i).findViewById<WmsMultiInputView>(R.id.exception_view_count).clearFocus()
            }
            findViewById<LinearLayout>(R.id.reception_report_container).getChildAt(i).findViewById<WmsMultiInputView>(R.id.exception_view_reason).setInputState(WmsMultiInputView.STATE_CHECK_DISABLE)
        }
    }

    override fun onReportSuccess() {
        finish()
    }

    /**
     * currSelected is updated even when no dialog opens because reasonList is null or empty.
     */
    private fun showChoiceDialog(tagIndex: Int) {
        currSelected = tagIndex
        reasonList?.apply {
            if (!isEmpty()) {
                mPresenter.chooseReason(mContext, reasonList!!)
            }
        }
    }

    /**
     * Looks up a row by its tag string inside the report container.
     */
    private fun getExceptionViewByTag(tag: Any): View {
        return findViewById<LinearLayout>(R.id.reception_report_container).findViewWithTag<View>(tag)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override val context: Context get() = mContext
}
