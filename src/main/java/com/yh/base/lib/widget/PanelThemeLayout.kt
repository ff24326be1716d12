/*
 * Builds a form row from a layout chosen by the layoutId attribute. init reads every styled
 * attribute into the public fields, inflates that layout into this FrameLayout and finds each
 * child by a configurable id, falling back to defaults such as R.id.tv_title. It then applies the
 * stored text, colors, sizes, line limits and visibilities to those children. A child missing from
 * the layout stays null, and each setter method uses safe calls, so it does nothing for that
 * child. The no-null marker's visibility comes from viewNoNullVisibility when that attribute is
 * set, and from the deprecated isNoNull flag otherwise.
 */
package com.yh.base.lib.widget

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 *function 表单
 */
open class PanelThemeLayout : FrameLayout {
    /**
     * Indexed by the enum value of the viewNoNullVisibility attribute, so 0, 1 and 2 select
     * VISIBLE, INVISIBLE and GONE.
     */
    private val VISIBILITY_FLAGS = intArrayOf(View.VISIBLE, View.INVISIBLE, View.GONE)

    /**
     * Source-retained IntDef, so lint checks that setViewNoNullVisibility receives one of the
     * three View constants.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @IntDef(View.VISIBLE, View.INVISIBLE, View.GONE)
    annotation class Visibility

    /**
     * viewNoNullVisibility属性设置
     * setViewNoNullVisibility方法代替
     */
    @Deprecated(message = "viewNoNullVisibility属性设置  setViewNoNullVisibility方法代替")
    var isNoNull: Boolean = true
    var isShowArrow: Boolean = true
    var isShowSwitch: Boolean = true
    /**
     * Pixel size applied to the no-null marker's text in init.
     */
    var nullTitleSize: Float = 0f
    /**
     * 0 keeps editText's line settings from the layout, 1 makes it single-line with an end
     * ellipsis, and a larger value fixes the number of lines.
     */
    var lineNumber: Int = 0
    var maxLength: Int = 0
    /**
     * -1 means the attribute was not given, so isNoNull decides. After init maps an index, or
     * after setViewNoNullVisibility, it holds a View visibility constant rather than an index.
     */
    private var viewNoNullVisibility = -1
    var imgSwitchSrc: Int = 0
    /**
     * These id fields hold the ids used to find children after inflation. Their defaults are set
     * in init.
     */
    var idImageArrow: Int = 0
    var idImageSwitch: Int = 0
    var idViewNoNull: Int = 0

    // <editor-fold defaultstate="collapsed" desc="标题相关属性">
    var textTitle: String = ""
    var textTitleColor: Int = 0
    var textTitleSize: Float = 0f
    var idTvTitle: Int = 0
    /**
     * Null until init inflates a layout that contains idTvTitle.
     */
    var tvTitle: TextView? = null

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="副标题相关属性">
    var textSubTitle: String = ""
    var textSubTitleColor: Int = 0
    var textSubTitleSize: Float = 0f
    var idTvSubTitle: Int = 0
    var tvSubTitle: TextView? = null

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="提示文本相关属性">
    var textRight: String = ""
    var textRightColor: Int = 0
    var textRightSize: Float = 0f
    var idTvRight: Int = 0
    var tvRight: TextView? = null

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="编辑框文本相关属性">
    var hintEditText: String = ""
    var hintEditTextColor: Int = 0
    var hintEditTextSize: Float = 0f
    var editTextColor: Int = 0
    var editTextSize: Float = 0f
    var idEditText: Int = 0
    var editText: TextView? = null

    // </editor-fold>

    @LayoutRes
    var layoutId: Int = 0

    var viewNoNull: TextView? = null
    var imgArrow: ImageView? = null
    var imgSwitch: ImageView? = null

    /**
     * Does not call init, so a view created in code gets no layout and all child references stay
     * null.
     */
    constructor(context: Context) : super(context)

    /**
     * Inflation constructor: the attributes come from XML, so init runs and builds the row.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Like the one-argument constructor, this one skips init.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs inside PanelThemeLayout's constructor, so an override in a subclass runs before that
     * subclass's own property initializers.
     */
    open fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passes defStyleRes 0, so values come only from the XML attributes, the defStyleAttr
        // theme attribute or the defaults below.
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.PanelThemeLayout, defStyleAttr, 0)

        lineNumber =
            a.getInt(R.styleable.PanelThemeLayout_lineNumber, 0)
        maxLength = a.getInt(R.styleable.PanelThemeLayout_maxLength, 100)
        layoutId = a.getResourceId(R.styleable.PanelThemeLayout_layoutId, 0)
        isNoNull = a.getBoolean(R.styleable.PanelThemeLayout_isNoNull, true)
        // getDimension returns pixels, which is why every size is later applied with
        // COMPLEX_UNIT_PX.
        nullTitleSize = a.getDimension(
            R.styleable.PanelThemeLayout_nullTitleSize,
            resources.getDimension(R.dimen.textSize_big)
        )
        isShowArrow = a.getBoolean(R.styleable.PanelThemeLayout_isShowArrow, true)
        // The default here is false, so without the attribute the switch image is hidden.
        isShowSwitch = a.getBoolean(R.styleable.PanelThemeLayout_isShowSwitch, false)
        imgSwitchSrc = a.getResourceId(R.styleable.PanelThemeLayout_imgSwitchSrc, 0)
        //标题相关属性
        textTitle = a.getString(R.styleable.PanelThemeLayout_textTitle) ?: ""
        textTitleColor = a.getColor(
            R.styleable.PanelThemeLayout_textTitleColor,
            ContextCompat.getColor(context, R.color.textColor_4d4d4d)
        )
        textTitleSize = a.getDimension(
            R.styleable.PanelThemeLayout_textTitleSize,
            resources.getDimension(R.dimen.textSize_big)
        )
        //副标题相关属性
        textSubTitle = a.getString(R.styleable.PanelThemeLayout_textSubTitle) ?: ""
        textSubTitleColor = a.getColor(
            R.styleable.PanelThemeLayout_textSubTitleColor,
            ContextCompat.getColor(context, R.color.textColor_4d4d4d)
        )
        textSubTitleSize = a.getDimension(
            R.styleable.PanelThemeLayout_textSubTitleSize,
            resources.getDimension(R.dimen.textSize_big)
        )
        //提示文本相关属性
        textRight = a.getString(R.styleable.PanelThemeLayout_textRight) ?: ""
        textRightColor = a.getColor(
            R.styleable.PanelThemeLayout_textRightColor,
            ContextCompat.getColor(context, R.color.textColor_4d4d4d)
        )
        textRightSize = a.getDimension(
            R.styleable.PanelThemeLayout_textRightSize,
            resources.getDimension(R.dimen.textSize_big)
        )
        //编辑文本相关属性
        hintEditText = a.getString(R.styleable.PanelThemeLayout_hintEditText) ?: ""
        hintEditTextColor = a.getColor(
            R.styleable.PanelThemeLayout_hintEditTextColor,
            ContextCompat.getColor(context, R.color.textColor_cccccc)
        )
        hintEditTextSize = a.getDimension(
            R.styleable.PanelThemeLayout_hintEditTextSize,
            resources.getDimension(R.dimen.textSize_big)
        )
        editTextColor = a.getColor(
            R.styleable.PanelThemeLayout_editTextColor,
            ContextCompat.getColor(context, R.color.textColor_grey_black)
        )
        editTextSize = a.getDimension(
            R.styleable.PanelThemeLayout_editTextSize,
            resources.getDimension(R.dimen.textSize_big)
        )

        // Each id falls back to a fixed default, so a custom layout only needs the attribute when
        // it uses different ids.
        idTvTitle = a.getResourceId(R.styleable.PanelThemeLayout_idTvTitle, R.id.tv_title)
        idTvSubTitle =
            a.getResourceId(R.styleable.PanelThemeLayout_idTvSubTitle, R.id.tv_subTitle)
        idTvRight = a.getResourceId(R.styleable.PanelThemeLayout_idTvRight, R.id.tv_right)
        idEditText = a.getResourceId(R.styleable.PanelThemeLayout_idEditText, R.id.editText)
        idImageArrow =
            a.getResourceId(R.styleable.PanelThemeLayout_idImageArrow, R.id.img_arrow)
        idViewNoNull =
            a.getResourceId(R.styleable.PanelThemeLayout_idViewNoNull, R.id.viewNoNull)
        idImageSwitch =
            a.getResourceId(R.styleable.PanelThemeLayout_idImageSwitch, R.id.img_switch)
        viewNoNullVisibility = a.getInt(R.styleable.PanelThemeLayout_viewNoNullVisibility, -1)

        // The array is recycled before the early return, so it is released whether or not a layout
        // is inflated.
        a.recycle()
        // Without a layoutId the attributes stay in the fields but no children exist.
        if (layoutId == 0) return
        // With attachToRoot true the result is this layout itself, so the lookups below search the
        // freshly inflated children.
        val view = LayoutInflater.from(context).inflate(layoutId, this, true)
        viewNoNull = view.findViewById(idViewNoNull)
        tvTitle = view.findViewById(idTvTitle)
        tvSubTitle = view.findViewById(idTvSubTitle)
        tvRight = view.findViewById(idTvRight)
        imgArrow = view.findViewById(idImageArrow)
        editText = view.findViewById(idEditText)
        imgSwitch = view.findViewById(idImageSwitch)
        if (lineNumber > 0) {
            when {
                lineNumber == 1 -> {
                    //如果是输入框则设置单行文本
                    editText?.maxLines = 1
                    editText?.ellipsize = TextUtils.TruncateAt.END
                }
                else -> {
                    //设置显示几行
                    editText?.setLines(lineNumber)
                }
            }
        }
        maxLength
        // For example, attribute value 1 gives VISIBILITY_FLAGS[1], which is View.INVISIBLE (4),
        // and that constant is stored back. Values outside 0..2 throw
        // ArrayIndexOutOfBoundsException.
        if (viewNoNullVisibility == -1) {
            viewNoNull?.visibility = if (isNoNull) View.VISIBLE else View.GONE
        } else {
            val visibility = VISIBILITY_FLAGS[viewNoNullVisibility]
            viewNoNull?.visibility = visibility
            viewNoNullVisibility = visibility
        }
        imgArrow?.visibility = if (isShowArrow) View.VISIBLE else View.GONE

        imgSwitch?.visibility = if (isShowSwitch) View.VISIBLE else View.GONE
        viewNoNull?.setTextSize(TypedValue.COMPLEX_UNIT_PX, nullTitleSize)
        // The size, color and text are written only once, here. Later changes to textTitle and
        // similar fields do not reach the view.
        tvTitle?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@PanelThemeLayout.textTitleSize)
            setTextColor(this@PanelThemeLayout.textTitleColor)
            text = this@PanelThemeLayout.textTitle
        }
        tvSubTitle?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@PanelThemeLayout.textSubTitleSize)
            setTextColor(this@PanelThemeLayout.textSubTitleColor)
            text = this@PanelThemeLayout.textSubTitle
        }
        tvRight?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@PanelThemeLayout.textRightSize)
            setTextColor(this@PanelThemeLayout.textRightColor)
            text = this@PanelThemeLayout.textRight
        }

        // editText is typed as TextView, so the layout may supply any TextView under idEditText.
        editText?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@PanelThemeLayout.editTextSize)
            setTextColor(this@PanelThemeLayout.editTextColor)
            hint = this@PanelThemeLayout.hintEditText
            setHintTextColor(this@PanelThemeLayout.hintEditTextColor)
        }
        imgSwitch?.setImageResource(imgSwitchSrc)
    }

    @Deprecated(message = "setViewNoNullVisibility方法代替")
    fun setIsNoNull(isNoNull: Boolean) {
        // Sets both the field and the marker so they stay in step. It leaves viewNoNullVisibility
        // unchanged.
        this.isNoNull = isNoNull
        viewNoNull?.visibility = if (isNoNull) View.VISIBLE else View.GONE
    }

    /**
     * Expects a View constant, not the attribute's 0–2 index that init maps.
     */
    fun setViewNoNullVisibility(@Visibility visibility: Int) {
        viewNoNullVisibility = visibility
        viewNoNull?.visibility = visibility
    }

    fun getHintText() = hintEditText

    fun setHintEditTextView(hintEditText: String) {
        this.hintEditText = hintEditText
        // Keeps the field in step so getHintText returns the new hint.
        editText?.hint = hintEditText
    }

    /**
     * The watcher is silently dropped when the layout has no view under idEditText.
     */
    fun addTextChangedListener(watcher: TextWatcher){
        editText?.addTextChangedListener(watcher)
    }
}
