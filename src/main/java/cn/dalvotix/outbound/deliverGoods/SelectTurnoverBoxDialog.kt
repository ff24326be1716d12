/*
 * Steps through a list of receiving hubs one at a time in a non-cancelable dialog, with one
 * numeric input row per entry in the current hub's cycnumbermap. Each press of the submit button
 * builds a DistributionCycNumberRequest from the rows and passes it, with the current state, to
 * the listener. It then either renders the next hub or, on the last hub, dismisses. The
 * mBoxInclude container is shared by the render and read steps: it holds the rows, and its tag
 * holds the hub being shown.
 */
package cn.dalvotix.outbound.deliverGoods

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.event.Cycs
import cn.dalvotix.outbound.deliverGoods.model.DistributionCycNumber
import cn.dalvotix.outbound.deliverGoods.model.DistributionCycNumberRequest

class SelectTurnoverBoxDialog(context: Context?, distributionCycNumberList: List<DistributionCycNumber>) : Dialog(context), View.OnClickListener {

    /**
     * Layouts are inflated and strings are read through the application instance, not the context
     * passed to the constructor.
     */
    private var mContext: Context? = YHWMSApplication.getInstance()


    private var distributionCycNumberList: List<DistributionCycNumber>? = null


    private var mBoxInclude: LinearLayout? = null
    private var select_box_title: TextView? = null
    private var mSubmitLoad: Button? = null
    private var mCancel: IconFont? = null


    /**
     * 当前收货仓在列表中的下标
     */
    private var position = 0

    private var onSubmitListener: onSubmitLoadListener? = null
    /**
     * Rewritten by initBoxData each time a hub with box entries is rendered; onClick reads it to
     * choose between advancing and dismissing.
     */
    private var state = STATE_NEXT


    fun setOnSubmitLoadListener(onSubmitListener: onSubmitLoadListener) {
        this.onSubmitListener = onSubmitListener
    }

    /**
     * Called once per submit press, before the dialog advances or dismisses.
     */
    interface onSubmitLoadListener {
        fun onSubmit(state: Int, distributionCycNumberRequest: DistributionCycNumberRequest)
    }

    /**
     * Property initializers run first, so mContext is already set when initDialog inflates the
     * views.
     */
    init {
        this.distributionCycNumberList = distributionCycNumberList
        initDialog()
    }

    private fun initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val view = LayoutInflater.from(mContext).inflate(R.layout.wms_view_turnover_box_dialog, null)
        select_box_title = view.findViewById(R.id.select_box_title)
        mBoxInclude = view.findViewById(R.id.box_include)

        mSubmitLoad = view.findViewById(R.id.button_submit_load)
        mCancel = view.findViewById(R.id.select_cancel)
        mSubmitLoad?.setOnClickListener(this)
        mCancel?.setOnClickListener(this)



        // The first hub is rendered before the view is attached; an empty list makes get(0) throw
        // here.
        initBoxData(0)

        setContentView(view)
        val window = window
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Only replaces the list: the hub already on screen, position and state stay as they are until
     * the next initBoxData call.
     */
    fun setData(distributionCycNumberList: List<DistributionCycNumber>) {
        this.distributionCycNumberList = distributionCycNumberList
    }

    private fun initBoxData(position: Int) {
        // Clearing the tag first means a null hub or an empty map leaves nothing for onClick to
        // submit.
        mBoxInclude?.tag = null
        if ((mBoxInclude?.childCount ?: 0) > 0) {
            mBoxInclude?.removeAllViews()
        }
        var distributionCycNumber = distributionCycNumberList?.get(position)
        distributionCycNumber?.let { distributionCycNumber2 ->
            select_box_title?.let {
                it.text = mContext?.resources?.getString(R.string.select_turnover_box, distributionCycNumber?.deliveryhubno ?: "")
            }

            distributionCycNumber2.cycnumbermap?.let {
                if (it.size > 0) {
                    it.map {
                        val wms_item_turnover_box_dialog = LayoutInflater.from(mContext).inflate(R.layout.wms_item_turnover_box_dialog, null)
                        var text_box = wms_item_turnover_box_dialog.findViewById<TextView>(R.id.text_box)
                        var input_box = wms_item_turnover_box_dialog.findViewById<WmsInputView>(R.id.input_box)
                        input_box.getEditInputView().inputType = InputType.TYPE_CLASS_NUMBER
                        text_box.text = it.key
                        // An empty value or "0" shows as "0"; any other stored value is shown as
                        // is.
                        input_box.setText(if (TextUtils.isEmpty(it.value) || "0" == it.value) "0" else it.value)
                        mBoxInclude?.addView(wms_item_turnover_box_dialog)
                    }
                    // Focus goes to the first input only when there are two or more rows, and it
                    // is posted 200 ms later rather than requested at once.
                    if ((mBoxInclude?.childCount ?: 0) > 1) {
                        val childAt = mBoxInclude?.getChildAt(0)?.findViewById<WmsInputView>(R.id.input_box)
                        childAt?.postDelayed({
                            mBoxInclude?.getChildAt(0)?.findViewById<WmsInputView>(R.id.input_box)?.getEditInputView()?.requestFocus()
                        }, 200)
                    }
                    mBoxInclude?.tag = distributionCycNumber
                    // With 3 hubs, positions 0 and 1 get STATE_NEXT and the next2 label, and
                    // position 2 gets STATE_SUBMIT and done; a single hub always gets
                    // STATE_SUBMIT. A hub with an empty map keeps the previous state.
                    if ((distributionCycNumberList?.size ?: 0) > 1) {
                        if (position == distributionCycNumberList?.size!! - 1) {//如果是最后一个收货仓
                            state = STATE_SUBMIT
                            mSubmitLoad?.text = mContext?.resources?.getString(R.string.done)

                        } else {
                            state = STATE_NEXT
                            mSubmitLoad?.text = mContext?.resources?.getString(R.string.next2)
                        }
                    } else {
                        state = STATE_SUBMIT
                        mSubmitLoad?.text = mContext?.resources?.getString(R.string.done)
                    }
                }
            }
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_submit_load -> {
                // The listener is only called when a hub is tagged; the advance or dismiss below
                // still runs either way.
                if (onSubmitListener != null && mBoxInclude?.tag != null && mBoxInclude?.tag is DistributionCycNumber) {
                    var distributionCycNumber = mBoxInclude?.tag as DistributionCycNumber
                    var distributionCycNumberRequest = DistributionCycNumberRequest()
                    distributionCycNumberRequest.distributionid = distributionCycNumber.distributionid
                    distributionCycNumberRequest.cycnumber = sumTurnoverBoxCount()
                    distributionCycNumberRequest.cycs = sumCycList()
                    onSubmitListener?.onSubmit(state, distributionCycNumberRequest)

                }
                // Advancing happens after the listener has received the request for the current
                // hub; with STATE_NEXT already on the last index, the click does nothing more.
                if (state == STATE_NEXT && position < (distributionCycNumberList?.size ?: 0) - 1) {
                    initBoxData(++position)
                } else if (state == STATE_SUBMIT) {
                    dismiss()
                }
            }
            R.id.select_cancel -> dismiss()
            else -> {
            }
        }

    }


    /**
     * 所有周转箱输入数量之和
     */
    private fun sumTurnoverBoxCount(): String {
        // Each row's input is parsed and summed, and an empty input counts as 0, so rows "3", ""
        // and "5" give "8".
        return if ((mBoxInclude?.childCount ?: 0) > 0) {
            (0 until (mBoxInclude?.childCount ?: 0)).map { mBoxInclude?.getChildAt(it) }.map { it?.findViewById<WmsInputView>(R.id.input_box) as WmsInputView }
                    .sumBy { if (!TextUtils.isEmpty(it.getInputText())) Integer.parseInt(it.getInputText()) else 0 }.toString()
        } else {
            "0"
        }
    }


    /**
     * Builds one Cycs per row, in row order, pairing the box label with its parsed count, where an
     * empty input gives 0.
     */
    private fun sumCycList(): ArrayList<Cycs> {
        var cycList = ArrayList<Cycs>()
        for (index in 0 until (mBoxInclude?.childCount ?: 0)) {
            var wmsItemTurnoverBoxDialog = mBoxInclude?.getChildAt(index)
            var text_box = wmsItemTurnoverBoxDialog?.findViewById<TextView>(R.id.text_box)
            var input_box = wmsItemTurnoverBoxDialog?.findViewById<WmsInputView>(R.id.input_box)
            cycList.add(Cycs(text_box?.text.toString(), if (!TextUtils.isEmpty(input_box?.getInputText())) Integer.parseInt(input_box?.getInputText()) else 0))
        }
        return cycList
    }


    companion object {

        /**
         * Passed to onSubmit so the listener can tell an intermediate hub from the final one.
         */
        var STATE_NEXT = 1
        var STATE_SUBMIT = 2
    }
}
