/*
 * A tappable selector row: it inflates a layout with a content TextView and an IconFont into
 * itself, takes hint, icon text, text size and height from XML attributes, and passes clicks on
 * the whole view to a listener set later. Only the two-argument constructor reads attributes; the
 * other constructors build with defaults. setContent switches the background and the colors of the
 * text and icon between an empty state and a filled state.
 */
package cn.dalvotix.libbase.widget.choose

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.widget.IconFont
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.setTextColor

class BaseChooseView : RelativeLayout {

    private var mHint: String = ""

    private var mRightIconFont: String = ""
    /**
     * -1f means no chooseSize attribute was given, so initView keeps the layout's own text size.
     */
    protected var inputSize: Float = -1f
    /**
     * -1 means no height attribute was given, and onMeasure leaves the height alone.
     */
    private var mHeight = -1
    private lateinit var mRootView: View
    private lateinit var mContentView: TextView
    private lateinit var mChooseIcon: IconFont
    /**
     * initView's click handler reads this field when a click happens, so a listener set after
     * construction still takes effect.
     */
    private var mChooseListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The attributes have to be read before initView, because initView applies mHint,
        // mRightIconFont and inputSize only once.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BaseChooseView, 0, 0)
        if (array.hasValue(R.styleable.BaseChooseView_hint)) {
            mHint = array.getString(R.styleable.BaseChooseView_hint) ?: ""
        }
        if (array.hasValue(R.styleable.BaseChooseView_right_icon_font)) {
            mRightIconFont = array.getString(R.styleable.BaseChooseView_right_icon_font) ?: ""
        }
        // getDimension returns pixels, and initView turns them back into sp through px2sp.
        inputSize = array.getDimension(R.styleable.BaseChooseView_chooseSize, inputSize)
        mHeight = array.getLayoutDimension(R.styleable.BaseChooseView_choose_height, -1)
        array.recycle()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun setChooseListener(listener: () -> Unit) {
        this.mChooseListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // When a height was given, the padding is cleared and the root's layout height is replaced
        // on every measure pass.
        if (mHeight != -1) {
            mRootView.setPadding(0, 0, 0, 0)
            // mHeight already holds pixels (or wrap_content) from getLayoutDimension.
            mRootView.layoutParams.height = mHeight
        }
    }

    /**
     * Example: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    private fun dip2px(dpValue: Float): Int {
        val scale = getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f).toInt()
    }

    fun setSingleLine() {
        mContentView.setSingleLine()
        mContentView.ellipsize = TextUtils.TruncateAt.END
    }

    private fun initView() {
        // Because a non-null root is passed, inflate attaches the layout to this view and returns
        // this view, so mRootView is the BaseChooseView itself.
        mRootView = View.inflate(context, R.layout.wms_base_choose_view, this)
        mRootView.setBackgroundResource(R.drawable.shape_choose_bg)
        mContentView = mRootView.findViewById(R.id.mChooseContent)
        mChooseIcon = mRootView.findViewById(R.id.mChooseIcon)
        mContentView.hint = mHint
        if (!TextUtils.isEmpty(mRightIconFont)) {
            mChooseIcon.text = mRightIconFont
        }
        mRootView.click { mChooseListener?.invoke() }
        if (inputSize != -1f)
            // setTextSize(float) reads its value as sp, so converting the pixel value back to sp
            // keeps the size given in XML.
            mContentView.setTextSize(px2sp(inputSize))
    }

    private fun px2sp(pxValue: Float): Float {
        val fontScale = getResources().getDisplayMetrics().scaledDensity
        // Example: 42px at scaledDensity 3.0 gives 14.
        return pxValue / fontScale
    }

    fun setContent(content: String) {
        mContentView.text = content
        // Empty content brings back the unselected background and the black_a26 color on both
        // views, while non-empty content uses the chosen background and the primary color.
        if (TextUtils.isEmpty(content)) {
            mRootView.setBackgroundResource(R.drawable.shape_choose_bg)
            mChooseIcon.setTextColor(ContextCompat.getColor(context, R.color.black_a26))
            mContentView.setTextColor(ContextCompat.getColor(context, R.color.black_a26))
        } else {
            mRootView.setBackgroundResource(R.drawable.shape_choose_bg_choosed)
            mChooseIcon.setTextColor(ContextCompat.getColor(context, R.color.primary))
            mContentView.setTextColor(ContextCompat.getColor(context, R.color.primary))
        }
    }

    fun getContent(): String {
        // Returns an empty string when nothing has been chosen, because the hint is not part of
        // the text.
        return mContentView.text.toString()
    }
}
