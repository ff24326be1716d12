/*
 * A LinearLayout that inflates a two-TextView layout and styles a top and a bottom text from XML
 * attributes or setters. The three-argument constructor reads attributes into the fields, then
 * initView inflates the layout and pushes every field through the public setters. Setters called
 * before the TextViews are found only store text, or do nothing. The value -1 means "not set": a
 * setter given it returns early, so the inflated layout's own style stays.
 */
package cn.dalvotix.libbase.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

/**
 * 上面数字，下面文字
 */
class TopBottomTextView : LinearLayout {
    /**
     * Shared "unset" sentinel for colour, size and padding; sizes compare against its float form,
     * -1f.
     */
    private val DEFAULT_INTEGER_VALUE = -1
    private var mTopColor = DEFAULT_INTEGER_VALUE
    private var mBottomColor = DEFAULT_INTEGER_VALUE
    private var mTopText: String = ""
    private var mBottomText: String = ""
    private var mTextPadding = DEFAULT_INTEGER_VALUE
    private var mTopSize = DEFAULT_INTEGER_VALUE.toFloat()
    private var mBottomSize = DEFAULT_INTEGER_VALUE.toFloat()
    private var mTopTv: TextView? = null
    private var mBottomTv: TextView? = null

    /**
     * No attributes are read here, so every field keeps its default and initView applies only the
     * empty texts.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Delegates with defStyleAttr 0, so only the attrs passed in and the theme supply values.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TopBottomTextView, defStyleAttr, 0)
        // Guarded by hasValue so an absent attribute leaves the "" default instead of reading a
        // missing string.
        if (array.hasValue(R.styleable.TopBottomTextView_top_text)) {
            mTopText = array.getString(R.styleable.TopBottomTextView_top_text)!!
        }
        if (array.hasValue(R.styleable.TopBottomTextView_bottom_text)) {
            mBottomText = array.getString(R.styleable.TopBottomTextView_bottom_text)!!
        }
        mTopColor = array.getColor(R.styleable.TopBottomTextView_top_color, mTopColor)
        mBottomColor = array.getColor(R.styleable.TopBottomTextView_bottom_color, mBottomColor)
        mTopSize = array.getDimension(R.styleable.TopBottomTextView_top_size, mTopSize)
        mBottomSize = array.getDimension(R.styleable.TopBottomTextView_bottom_size, mBottomSize)
        // Read as whole pixels; getDimensionPixelOffset truncates, so 7.6px becomes 7.
        mTextPadding = array.getDimensionPixelOffset(R.styleable.TopBottomTextView_text_padding, mTextPadding)
        array.recycle()
        initView()
    }

    /** 初始化view */
    private fun initView() {
        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById below searches them.
        val view = View.inflate(context, R.layout.wms_layout_top_bottom_text, this)
        mTopTv = view.findViewById(R.id.mTopTextView)
        mBottomTv = view.findViewById(R.id.mBottomTextView)
        setTopTextSize(mTopSize)
        setBottomTextSize(mBottomSize)
        setTopTextColor(mTopColor)
        setBottomTextColor(mBottomColor)
        setTextPadding(mTextPadding)
        setTopText(mTopText)
        setBottomText(mBottomText)
    }

    fun setTopTextSize(size: Float) {
        if (size != DEFAULT_INTEGER_VALUE.toFloat() && mTopTv != null) {
            // The size arrives in pixels from getDimension, while the TextView textSize property
            // takes sp, hence the px2sp conversion.
            mTopTv!!.textSize = UiUtil.px2sp(context, size)
        }
    }

    fun setBottomTextSize(size: Float) {
        if (size != DEFAULT_INTEGER_VALUE.toFloat() && mBottomTv != null) {
            mBottomTv!!.textSize = UiUtil.px2sp(context, size)
        }
    }

    fun setTopTextColor(color: Int) {
        if (color != DEFAULT_INTEGER_VALUE && mTopTv != null) {
            mTopTv!!.setTextColor(color)
        }
    }

    fun setBottomTextColor(color: Int) {
        if (color != DEFAULT_INTEGER_VALUE && mBottomTv != null) {
            mBottomTv!!.setTextColor(color)
        }
    }

    fun getTopText(): String {
        return mTopText
    }

    /**
     * Text is stored even before the view exists, so getTopText returns it and initView can apply
     * it later.
     */
    fun setTopText(text: String) {
        mTopText = text
        if (mTopTv != null) {
            mTopTv!!.text = text
        }
    }

    fun getBottomText(): String {
        return mBottomText
    }

    fun setBottomText(text: String) {
        mBottomText = text
        if (mBottomTv != null) {
            mBottomTv!!.text = text
        }
    }

    fun setTextPadding(padding: Int) {
        if (padding == DEFAULT_INTEGER_VALUE) return
        // LayoutParams resolves to LinearLayout.LayoutParams here, so the bottom TextView must
        // exist and carry that type, or the cast throws.
        val lp = mBottomTv?.layoutParams as LayoutParams
        // Only the top margin is replaced; the left, right and bottom margins are kept.
        lp.setMargins(lp.leftMargin, padding, lp.rightMargin, lp.bottomMargin)
        mBottomTv?.layoutParams = lp
    }
}
