/*
 * A compound view that puts minus and plus buttons around a WmsInputView count field. Each
 * constructor stores the context and calls initView. initView inflates the layout, reads the
 * input_type attribute, finds the children, sets the keyboard type and installs listeners. The
 * plus and minus buttons apply BigDecimal arithmetic with a step of 1 to the field text and write
 * the result back. After every text change, the watcher strips a leading zero and passes
 * getCount() to the listener registered from outside.
 */
package cn.dalvotix.store.fastmove.widget.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.store.R

import java.math.BigDecimal

class StoreEditNumView : LinearLayout, View.OnClickListener {

    private var mContext: Context? = null
    /**
     * Holds STATE_INPUT_NUMBER or STATE_INPUT_FLOAT, taken from the input_type attribute. It
     * defaults to whole numbers when no attributes are given.
     */
    private var mInputType:Int = STATE_INPUT_NUMBER
    var mInputCount: WmsInputView? = null
    private var mMinus: IconFont? = null
    private var mPlus: IconFont? = null
    private var onCompleteListener: WmsInputView.OnCompleteListener? = null

    /**
     * Holds the last value written by either button, after it has passed through
     * UiUtil.subZeroAndDot.
     */
    private var count: String? = ""
    private var oldNum: Float? = 1f

    fun setText(text:String) {
        mInputCount?.setText(text)
    }

    constructor(context: Context?) : super(context) {
        mContext = context
        initView(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView(attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(attrs, defStyleAttr)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.store_minus_and_plus_layout, this, true)
        // The TypedArray is recycled straight after the one value is read.
        if (attrs != null)run {
            val typedArray = context.obtainStyledAttributes(attrs,R.styleable.WmsMinusAndPlusView, defStyle, 0)
            mInputType = typedArray.getInt(R.styleable.WmsMinusAndPlusView_input_type, STATE_INPUT_NUMBER)
            typedArray.recycle()
        }
        // setView must run first, because setInputType and setListener both work on the child
        // views it finds.
        setView()
        setInputType()
        setListener()
    }

    private fun setView() {
        mMinus = findViewById(R.id.mMinus)
        mInputCount = findViewById(R.id.mInputCount)
        mPlus = findViewById(R.id.mPlus)
    }

    private fun setInputType() {
        when (mInputType) {
            STATE_INPUT_NUMBER -> {
                mInputCount?.editInputView?.inputType = InputType.TYPE_CLASS_NUMBER
            }
            STATE_INPUT_FLOAT -> {
                mInputCount?.editInputView?.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            }
            else -> {}
        }
    }
    private val mWatcher: WmsInputView.OnTextWatcherListener = object : WmsInputView.OnTextWatcherListener {
        // Records the value from before the edit. Text that cannot be parsed as a float is
        // recorded as 1.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (!TextUtils.isEmpty(s)) {
                var value: Float?
                try {
                    value = s.toString().trim().toString().toFloat()
                } catch (e: NumberFormatException) {
                    value = 1f
                }
                oldNum = value
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(s)) {
                val text = s.toString().trim().toString()
                val length: Int? = s?.length
                val hasDot = text.contains(".")
                // Strip a leading zero from a whole number of two or more digits
                if (!hasDot && (length ?: 0) >= 2 ) {
                    val input = s.toString().trim()
                    val chars = input.toCharArray()
                    val firstChar = chars[0]
                    val secondChar = chars[1]
                    if (firstChar.toString().toInt() <= 0 && secondChar.toString().toInt() >=0) {
                        mInputCount?.run {
                            setText(s.toString().trim().substring(1))
                        }
                    }
                }
            }
            // This runs after every change, including an emptied field, which getCount reports as
            // 0. A field showing "3" is passed on as "3.0".
            onCompleteListener?.onComplete(getCount().toString())
        }
    }
    private fun setListener() {
        mMinus?.setOnClickListener(this)
        mPlus?.setOnClickListener(this)
        registerSoftKeyChangeListener()
    }

    private fun registerSoftKeyChangeListener() {
        mInputCount?.setOnTextWatcherListener(mWatcher)
        // This is the input view's own completion handler, separate from the listener set through
        // setOnCompleteListener. An empty field shows a toast; otherwise the soft keyboard is
        // closed.
        mInputCount?.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                if (TextUtils.isEmpty(mInputCount?.inputText)) {
                    UiUtil.showToast(R.string.store_count_not_null)
                } else {
                    UiUtil.closeKeyBroad(mInputCount?.editInputView)
                }
            }
        })
    }

    fun setOnCompleteListener(onCompleteListener: WmsInputView.OnCompleteListener) {
        this.onCompleteListener = onCompleteListener
    }

    /**
     * Clicks are routed by view id. Any other id is ignored.
     */
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        when (id) {
            R.id.mMinus -> handlerDown()
            R.id.mPlus -> handlerUp()
        }
    }

    /**
     * An empty field only shows a toast. Text that cannot be parsed counts as 0, so 0 - 1 = -1
     * triggers the same toast and leaves the field unchanged. A value of "2.5" becomes "1.5".
     */
    private fun handlerDown() {
        if (TextUtils.isEmpty(mInputCount?.inputText)) {
            UiUtil.showToast(R.string.toast_num_zero)
        } else {
            val originalCount = mInputCount?.inputText
            val current = try { BigDecimal(originalCount.toString()) } catch (e: NumberFormatException) { BigDecimal.ZERO }
            val step = BigDecimal("1")
            val result: String = current.subtract(step).toString()
            val answer = UiUtil.subZeroAndDot(result)
            if ((answer?.toFloat()?:0F) < 0F) {
                UiUtil.showToast(R.string.toast_num_zero)
            } else {
                count = answer
                mInputCount?.setText(count)
            }
        }
    }

    /**
     * An empty field is treated as "0", so the first press writes "1". Text that cannot be parsed
     * also counts as 0.
     */
    private fun handlerUp() {
        val originalCount = if (TextUtils.isEmpty(mInputCount?.inputText)) {
            "0"
        }else {
            mInputCount?.inputText
        }
        val current = try { BigDecimal(originalCount.toString()) } catch (e: NumberFormatException) { BigDecimal.ZERO }
        val step = BigDecimal("1")
        val result: String = current.add(step).toString()
        val answer = UiUtil.subZeroAndDot(result)
        count = answer
        mInputCount?.setText(count)
    }

    /**
     * Returns 0 for an empty field or text that is not a number. Otherwise it returns the parsed
     * float, for example 2.5f for "2.5".
     */
    fun getCount(): Float {
        var parsedCount: Float? = 0.0f
        if (!TextUtils.isEmpty(mInputCount?.inputText)) {
            try {
                parsedCount = mInputCount?.inputText?.toFloat()
            } catch (e: NumberFormatException) {
                parsedCount = 0.0f
            }
        }
        return parsedCount?:0F
    }

    companion object {
        /**
         * These values match what the input_type attribute supplies: 0 sets a plain number
         * keyboard and 1 adds the decimal flag.
         */
        const val STATE_INPUT_NUMBER = 0
        const val STATE_INPUT_FLOAT = 1
    }
}
