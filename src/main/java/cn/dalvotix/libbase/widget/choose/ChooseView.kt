/*
 * A tappable selector row that shows a chosen value, with a hint, an icon on the right and a tag
 * label, all inflated from a layout into the view itself. Only the two-argument constructor reads
 * XML attributes, and it stores them in fields before initView runs, because initView applies the
 * hint, icon text and text size just once. The other two constructors keep the defaults. A tap
 * goes to the single listener given to setChooseListener, and setContent and getContent write and
 * read the shown text.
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

class ChooseView : RelativeLayout {

    /**
     * Holds one listener at a time, so a later setChooseListener call replaces the earlier one.
     * While it is null, a tap does nothing.
     */
    private var mChooseListener: (() -> Unit)? = null

    /**
     * View.inflate with a non-null parent returns that parent, so this is the ChooseView itself.
     * The background and layout params set through it apply to this view.
     */
    private lateinit var mRootView: View
    private lateinit var mContentView: TextView
    private lateinit var mChooseIcon: IconFont
    private lateinit var mTag: TextView

    private var mHint: String = ""
    /**
     * When this is empty, the icon text from the layout stays, since initView only overwrites it
     * when the value is non-empty.
     */
    private var mRightIconFont: String = ""
    /**
     * Read as pixels in onMeasure; -1 means no fixed height. A match_parent value is also -1, so it
     * reads the same as unset.
     */
    private var mHeight: Int = -1


    /**
     * Holds the chooseSize attribute in pixels. -1 is the unset marker and leaves the layout's
     * text size as it is.
     */
    protected var inputSize = -1f

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes must be read before initView. Read afterwards, the hint, icon and size would
        // never be applied.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.BaseChooseView, 0, 0)
        if (ta.hasValue(R.styleable.BaseChooseView_hint)) {
            mHint = ta.getString(R.styleable.BaseChooseView_hint) ?: ""
        }

        if (ta.hasValue(R.styleable.BaseChooseView_right_icon_font)) {
            mRightIconFont = ta.getString(R.styleable.BaseChooseView_right_icon_font) ?: ""
        }

        inputSize = ta.getDimension(R.styleable.BaseChooseView_chooseSize, inputSize)

        // wrap_content comes back as -2, which is not the -1 marker, so onMeasure would still
        // apply it as the height.
        mHeight = ta.getLayoutDimension(R.styleable.BaseChooseView_choose_height, -1)
        ta.recycle()

        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }


    fun setChooseListener(action: () -> Unit) {
        mChooseListener = action
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only a value from choose_height gets here. Because this runs after super.onMeasure, the
        // new height counts only when the parent measures this view again.
        if(mHeight != -1){
            mRootView.setPadding(0,0,0,0)
            mRootView.layoutParams.height = mHeight
        }
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun setSingleLine() {
        mContentView.setSingleLine()
        mContentView.ellipsize = TextUtils.TruncateAt.END
    }

    private fun initView() {
        mRootView = inflate(context, R.layout.wms_new_choose_view, this)
        mRootView.setBackgroundResource(R.drawable.shape_choose_bg)
        mContentView = mRootView.findViewById(R.id.mChooseContent)
        mTag = mRootView.findViewById(R.id.mTag)
        mChooseIcon = mRootView.findViewById(R.id.mChooseIcon)

        mContentView.hint = mHint

        if (!TextUtils.isEmpty(mRightIconFont)) {
            mChooseIcon.text = mRightIconFont
        }

        // The lambda reads mChooseListener when it runs, so a listener set after construction is
        // still called.
        mRootView.click {
            mChooseListener?.invoke()
        }
        if (inputSize != -1f) {
            // setTextSize(float) takes sp, so the pixel value is converted first.
            mContentView.setTextSize(px2sp(inputSize))
        }

        mRootView.setBackgroundResource(R.drawable.shape_choose_bg_choosed)
        setTextColor(this@ChooseView.mTag as TextView, ContextCompat.getColor(context, R.color.primary))
    }

    fun setContent(content: String) {
        mContentView.text = content
    }

    /**
     * Returns only the content text: an empty string when nothing is set, never the hint.
     */
    fun getContent(): String {
        return mContentView.text.toString()
    }


    private fun px2sp(pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // For example, 42px at scaledDensity 3 gives 14sp; the result is not rounded.
        return pxValue / fontScale
    }
}
