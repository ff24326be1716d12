/*
 * Two TextViews, left and right, inflated from wms_layout_left_right_text, with text, colour, size
 * and spacing that can come from XML or from setters. Only the two-argument constructor reads the
 * styled attributes into fields. initView then pushes each field through its public setter. Fields
 * keep the -1 sentinel when nothing is supplied, and every setter except the text ones skips that
 * value, so the layout's own defaults remain. The text setters also record the string, so the
 * getters return it later.
 */
package cn.dalvotix.libbase.widget.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

/**
 * 左 右 TextView 自定义
 */
class LeftRightTextView : LinearLayout {

    /**
     * Marks "not supplied" for colours, sizes and padding. The setters compare against it and
     * return without change.
     */
    private val DEFAULT_INTEGER_VALUE = -1

    private var mLeftText: TextView? = null
    private var mRightText: TextView? = null

    private var mLeftTextContent: String = ""
    private var mRightTextContent: String = ""

    private var mLeftColor = DEFAULT_INTEGER_VALUE
    private var mRightColor = DEFAULT_INTEGER_VALUE
    /**
     * The text size shared by both sides. The per-side sizes below can override it.
     */
    private var mSize = DEFAULT_INTEGER_VALUE.toFloat()
    private var mLeftTextSize = DEFAULT_INTEGER_VALUE.toFloat()
    private var mRightTextSize = DEFAULT_INTEGER_VALUE.toFloat()
    private var mTextPadding = DEFAULT_INTEGER_VALUE

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Only this constructor reads attributes. The one- and three-argument constructors keep
        // every field at its default.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LeftRightTextView)
        if (array.hasValue(R.styleable.LeftRightTextView_left_text)) {
            mLeftTextContent = array.getString(R.styleable.LeftRightTextView_left_text) ?: ""
        }
        if (array.hasValue(R.styleable.LeftRightTextView_right_text)) {
            mRightTextContent = array.getString(R.styleable.LeftRightTextView_right_text) ?: ""
        }
        // Each read passes the current field as the fallback, so a missing attribute leaves -1 in
        // place.
        mLeftColor = array.getColor(R.styleable.LeftRightTextView_left_color, mLeftColor)
        mRightColor = array.getColor(R.styleable.LeftRightTextView_right_color, mRightColor)
        mLeftTextSize = array.getDimension(R.styleable.LeftRightTextView_left_text_size, mLeftTextSize)
        mRightTextSize = array.getDimension(R.styleable.LeftRightTextView_right_text_size, mRightTextSize)
        mSize = array.getDimension(R.styleable.LeftRightTextView_text_size, mSize)
        // getDimensionPixelOffset truncates to whole pixels, so 12.7px becomes 12.
        mTextPadding =
            array.getDimensionPixelOffset(R.styleable.LeftRightTextView_left_right_padding, mTextPadding)
        array.recycle()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        val view = View.inflate(context, R.layout.wms_layout_left_right_text, this)
        mLeftText = view.findViewById(R.id.mLeftText)
        mRightText = view.findViewById(R.id.mRightText)
        // The shared size is applied first, so a per-side size set in XML replaces it on that
        // side.
        setTextSize(mSize)
        setLeftTextSize(mLeftTextSize)
        setRightTextSize(mRightTextSize)
        setLeftColor(mLeftColor)
        setRightColor(mRightColor)
        setLeftText(mLeftTextContent)
        setRightText(mRightTextContent)
        setTextPadding(mTextPadding)
    }

    /**
     *  设置字体大小
     */
    fun setTextSize(size: Float) {
        if (size != DEFAULT_INTEGER_VALUE.toFloat()) {
            // The getDimension values are pixels, while the textSize property is read in sp, so
            // the size is first passed through UiUtil.px2sp.
            mLeftText?.textSize = UiUtil.px2sp(context, size)
            mRightText?.textSize = UiUtil.px2sp(context, size)
        }
    }

    /**
     *  设置左侧字体大小
     */
    fun setLeftTextSize(size: Float) {
        if (size != DEFAULT_INTEGER_VALUE.toFloat()) {
            mLeftText?.textSize = UiUtil.px2sp(context, size)
        }
    }

    /**
     *  设置右侧字体大小
     */
    fun setRightTextSize(size: Float) {
        if (size != DEFAULT_INTEGER_VALUE.toFloat()) {
            mRightText?.textSize = UiUtil.px2sp(context, size)
        }
    }

    /**
     *  设置左的 padding 值
     */
    fun setTextPadding(padding: Int) {
        if (padding != DEFAULT_INTEGER_VALUE){

            // The padding is applied as the right TextView's left margin, with its other margins
            // kept; 16 gives a 16px gap between the two texts. The cast needs the right view's
            // params to be LinearLayout.LayoutParams.
            val lp = mRightText?.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(padding, lp.topMargin, lp.rightMargin, lp.bottomMargin)
            mRightText?.layoutParams = lp

        }
    }

    /**
     * Returns the XML value or the text last passed to setLeftText.
     */
    fun getLeftText(): String = mLeftTextContent

    fun setLeftText(text: String) {
        // The string is stored as well as shown, so getLeftText returns it.
        mLeftTextContent = text
        mLeftText?.text = text
    }

    fun getRightText(): String = mRightTextContent

    fun setRightText(text: String) {
        mRightTextContent = text
        mRightText?.text = text
    }

    /**
     *  设置左侧颜色
     */
    fun setLeftColor(color: Int) {
        // A colour equal to -1 is ignored.
        if (color != DEFAULT_INTEGER_VALUE)
            mLeftText?.setTextColor(color)
    }

    /**
     * A SpannableString keeps its styling spans. getRightText does not reflect it.
     */
    fun setRightSpannerText(text: SpannableString) {
        // mRightTextContent is not updated here.
        mRightText?.text = text
    }

    /**
     *  设置右侧颜色
     */
    fun setRightColor(color: Int) {
        if (color != DEFAULT_INTEGER_VALUE)
            mRightText?.setTextColor(color)
    }

    /**
     *  左右 加粗加方法
     */
    fun setFakeBold(){
        // Fake bold thickens the stroke through the Paint rather than switching to a bold
        // typeface.
        mLeftText?.paint?.isFakeBoldText = true
        mRightText?.paint?.isFakeBoldText = true
    }

    /***
    *
    * desc  左右两侧垂直居中
    */
    fun setGravityVertival(){
        // Gravity is set on each child's LinearLayout params so both texts centre vertically
        // within this layout. Assigning layoutParams back makes the change take effect.
        var lp :LinearLayout.LayoutParams = mRightText?.layoutParams as LinearLayout.LayoutParams
        lp.gravity = Gravity.CENTER_VERTICAL
        mRightText?.layoutParams = lp

        var leftLp :LinearLayout.LayoutParams = mLeftText?.layoutParams as LinearLayout.LayoutParams
        leftLp.gravity = Gravity.CENTER_VERTICAL
        mLeftText?.layoutParams = leftLp
    }

    /**
    *
    * desc  右边加粗
    */
    fun setRightTextBlod(){
        // Only the right text is made bold, and this cannot be undone through this class.
        mRightText?.paint?.isFakeBoldText = true
    }
}
