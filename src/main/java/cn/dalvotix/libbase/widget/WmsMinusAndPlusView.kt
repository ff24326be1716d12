/*
 * A counter widget: a minus icon, a numeric input field and a plus icon, inflated from one layout
 * into this RelativeLayout. Each button click steps the field's value by one with BigDecimal,
 * writes the result back and then tells the OnMinusAndPlusListener. A text watcher remembers the
 * value before each edit and, after the edit, shows toasts for a leading zero and restores that
 * value when a long zero or unparseable entry is typed. The XML input_type attribute is read once
 * during construction to choose integer or decimal input.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

import java.math.BigDecimal

/**
 * WmsMinusAndPlusView ： 库存进出新增的一个控件类似加减器
 */
@Suppress("UNREACHABLE_CODE", "UNUSED_VALUE", "UNUSED_VARIABLE")
class WmsMinusAndPlusView : RelativeLayout, View.OnClickListener {

    /**
     * Looked up by id in setView, so they stay null until initView has run or if the layout lacks
     * that id.
     */
    private var mMinus: IconFont? = null
    internal var mInputCount: WmsInputView? = null
    private var mPlus: IconFont? = null

    private var onCompleteListener: WmsInputView.OnCompleteListener? = null
    private var onMinusAndPlusListener: OnMinusAndPlusListener? = null


    /**
     * 输入的状态
     * state_input_number
     * state_input_float
     */
    private var mInputType: Int = STATE_INPUT_NUMBER

    /**
     * Holds the last string written by a plus or minus step.
     */
    private var count: String? = ""

    //回退到之前的数量
    var oldNum: Float = 1.0f

    /**
     * 输入监听
     */
    private var mWatcher: WmsInputView.OnTextWatcherListener? = object : WmsInputView.OnTextWatcherListener {
        // Empty text leaves oldNum unchanged, and text that won't parse sets it to 1, e.g. "5"
        // gives 5.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (!TextUtils.isEmpty(s)) {
                oldNum = try {
                    s.toString().trim().toFloat()
                } catch (e: NumberFormatException) {
                    1f
                }
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Empty text passes both checks, so clearing the field is allowed.
        override fun afterTextChanged(s: Editable?) {
            if (TextUtils.isEmpty(s)) {
                return
            }
            val str = s.toString().trim()
            val length = s?.length
            val contains = str.contains(".")
            val num = try {
                str.toFloat()
            } catch (e: NumberFormatException) {
                0f
            }
            //如果第一位是0 是不允许的0.01="1"
            if (!contains && length != null && length >= 2) {
                // Reached only for text without a dot of two or more characters, so "05" gets a
                // toast and is left in the field, while "0.5" and "5" pass.
                val charArray = str.toCharArray()
                val first = charArray[0]
                val second = charArray[1]
                if (first.toString().toInt() <= 0 && second.toString().toInt() >= 0) {
                    UiUtil.showToast(R.string.toast_num_no_format)
                    return
                }
            }

            //改变CS 如果全部都是0 那么提出提示 同时回退到之前的数据
            if (num <= 0f && length != null && length > 6) {
                UiUtil.showToast(R.string.toast_num_zero)
                mInputCount?.setText(UiUtil.subZeroAndDot(oldNum.toString()))
                return
            }
        }
    }
    private var mContext: Context? = null


    constructor(context: Context?) : super(context) {
        mContext = context
        initView(null, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView(attrs, 0)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // attachToRoot is true, so the inflated views become children of this view; setView must
        // run after this for findViewById to find them.
        LayoutInflater.from(context).inflate(R.layout.wms_minus_and_plus_layout, this, true)
        attrs?.let {
            // Without attrs the input type stays STATE_INPUT_NUMBER.
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.WmsMinusAndPlusView, defStyle, 0)
            mInputType = typeArray.getInt(R.styleable.WmsMinusAndPlusView_input_type, STATE_INPUT_NUMBER)
            typeArray.recycle()
        }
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
        // Values other than the two states leave the field's input type unchanged.
        when (mInputType) {
            //数字
            STATE_INPUT_NUMBER -> mInputCount?.getEditInputView()?.inputType = InputType.TYPE_CLASS_NUMBER
            //小数
            STATE_INPUT_FLOAT -> mInputCount?.getEditInputView()?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    private fun setListener() {
        mMinus?.setOnClickListener(this)
        mPlus?.setOnClickListener(this)
        registerSoftKeyChangeListener()
    }

    private fun registerSoftKeyChangeListener() {
        mInputCount?.setOnTextWatcherListener(mWatcher)
        // During construction onCompleteListener is still null, so the complete listener is
        // normally attached later by setOnCompleteListener.
        onCompleteListener?.let {
            mInputCount?.setOnCompleteListener(onCompleteListener)
        }
    }

    /**
     * 输入完成
     */
    fun setOnCompleteListener(onCompleteListener: WmsInputView.OnCompleteListener) {
        this.onCompleteListener = onCompleteListener
        // Stores the listener and also passes it straight to the field, since the field is already
        // built by the time this public call can happen.
        mInputCount?.setOnCompleteListener(onCompleteListener)
    }

    fun setOnMinusAndPlusListener(onMinusAndPlusListener: OnMinusAndPlusListener?) {
        this.onMinusAndPlusListener = onMinusAndPlusListener
    }

    override fun onClick(v: View?) {
        // The step runs before the callback, so a listener reading getCount sees the new value;
        // the callback still fires when the step was refused, e.g. minus on an empty field.
        when (v?.id) {
            R.id.mMinus -> {//减号
                handlerDown()
                onMinusAndPlusListener?.let {
                    onMinusAndPlusListener?.onMinus()
                }
            }
            R.id.mPlus -> {//加号
                handlerUp()
                onMinusAndPlusListener?.let {
                    onMinusAndPlusListener?.onPlus()
                }
            }
        }
    }

    /**
     * 点击减少量
     */
    private fun handlerDown() {
        // An empty field counts as zero here, while handlerUp treats it as "0" and steps it to
        // "1".
        if (TextUtils.isEmpty(mInputCount?.getInputText())) {
            UiUtil.showToast(R.string.toast_num_zero)
            return
        }
        val originalCount = mInputCount?.getInputText()
        val result = try {
            BigDecimal(originalCount).subtract(BigDecimal("1")).toString()
        } catch (e: NumberFormatException) {
            return
        }
        val answer = UiUtil.subZeroAndDot(result)
        // Results below zero are refused with a toast, e.g. "0" gives -1 and "0.5" gives -0.5, and
        // the field keeps its old text; text that won't parse is left alone with no toast.
        if (answer?.toFloat() ?: 0f < 0f) {
            UiUtil.showToast(R.string.toast_num_zero)
            return
        }
        count = answer
        mInputCount?.setText(count)
    }

    private fun handlerUp() {
        // No upper bound is checked, e.g. "1.5" becomes "2.5" and an empty field becomes "1".
        val originalCount = if (TextUtils.isEmpty(mInputCount?.getInputText())) {
            "0"
        } else {
            mInputCount?.getInputText()
        }
        //浮点型加1 用BigDecimal避免精度误差
        val result = try {
            BigDecimal(originalCount).add(BigDecimal("1")).toString()
        } catch (e: NumberFormatException) {
            return
        }
        //去除小数后的0
        val answer = UiUtil.subZeroAndDot(result)
        count = answer
        mInputCount?.setText(count)
    }

    /**
     * 设置MINUS颜色
     * colorId
     */
    fun setMinusColor(@ColorRes colorId: Int) {
        // Resolves the colour through the context saved by the constructor; nothing happens if
        // that context is null.
        val color = mContext?.resources?.getColor(colorId)
        color?.let {
            mMinus?.setTextColor(it)
        }
    }

    fun setMinusBackground(@DrawableRes resId: Int) {
        mMinus?.setBackgroundResource(resId)
    }

    fun setMinusClickable(isClickable: Boolean) {
        // setListener already made the button clickable, and this call overrides that state.
        mMinus?.isClickable = isClickable
    }

    /**
     * 设置PLUS颜色
     *
     * @param colorId
     */
    fun setPlusColor(@ColorRes colorId: Int) {
        val color = mContext?.resources?.getColor(colorId)
        color?.let {
            mPlus?.setTextColor(it)
        }
    }

    fun setPlusBackground(@DrawableRes resId: Int) {
        mPlus?.setBackgroundResource(resId)
    }

    fun setPlusClickable(isClickable: Boolean) {
        mPlus?.isClickable = isClickable
    }

    /**
     * 获取EDITTEXT数量
     *
     * @return
     */
    fun getCount(): Float {
        // Empty or unparseable text gives 0, e.g. "2.5" gives 2.5f and "abc" gives 0f.
        if (TextUtils.isEmpty(mInputCount?.getInputText())) {
            return 0F
        }
        return try {
            mInputCount?.getInputText()?.toFloat()
        } catch (e: NumberFormatException) {
            0F
        } ?: 0f
    }

    fun getInputState(): Int? {
        // Delegates to the field's own state, which is separate from mInputType set in the
        // constructor; null if the field is missing.
        return mInputCount?.getInputState()
    }

    /**
     *  设置当前输入的状态
     */
    fun setInputState(inputState: Int) {
        mInputCount?.setInputState(inputState)
    }

    fun setText(text: String) {
        mInputCount?.setText(text)
    }

    /**
     * 获取输入框
     *
     * @return
     */
    fun getEditInputView(): EditText? {
        return mInputCount?.getEditInputView()
    }

    /**
     * Drops the references this view holds to its watcher and complete listener when it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (null != mWatcher) {
            mWatcher = null
        }
        if (null != onCompleteListener) {
            onCompleteListener = null
        }
    }


    companion object {
        // 当前输入为数字
        val STATE_INPUT_NUMBER = 0

        // 当前输入为float
        var STATE_INPUT_FLOAT = 1
            private set
    }

    /**
     * Called from onClick after each plus or minus step is attempted.
     */
    interface OnMinusAndPlusListener {
        fun onPlus()
        fun onMinus()
    }


}
