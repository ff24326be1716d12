/*
 * Builds a tag from an inflated layout holding a TriangleView, a RectangleView and a TextView, and
 * keeps their look in step through a handful of fields. Each constructor fills the fields, either
 * from defaults or from XML attributes, then calls init, which looks up the children and calls
 * change; every public setter updates fields and calls change again. change is the single place
 * that copies color, size and text into the children and sizes their layout params, so the
 * triangle slot is always half as wide as the rectangle is high.
 */
package cn.dalvotix.libbase.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.UiUtil

/**
 * Tag made of a triangle and a rectangle sharing one background color, with text on top.
 */
@SuppressLint("CustomViewStyleable")
class TriangleTagView : RelativeLayout {

    private var mContext: Context? = null
    private var triangleView: TriangleView? = null
    private var rectView: RectangleView? = null
    private var textView: TextView? = null
    private var mDefaultWidth = 55f
    private var mDefaultHeight = 25f
    private var mDefaultTextSize = 14f
    private var rectWidth: Float? = null
    private var rectHeight: Float? = null
    private var backgroundColor: Int? = null
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var textContent: String? = null

    constructor(mContext: Context) : super(mContext) {
        // Inflation must come before init, which finds the children by id inside this layout.
        LayoutInflater.from(mContext).inflate(R.layout.wms_view_triangle_tag_layout, this, true)
        rectWidth = UiUtil.dip2px(mContext, mDefaultWidth).toFloat()
        rectHeight = UiUtil.dip2px(mContext, mDefaultHeight).toFloat()
        backgroundColor = ContextCompat.getColor(mContext, R.color.type_query_result_status_tv_bg_not_begin)
        textColor = ContextCompat.getColor(mContext, R.color.white)
        textSize = mDefaultTextSize
        init(mContext)
    }

    constructor(mContext: Context, mAttributeSet: AttributeSet) : super(mContext, mAttributeSet) {
        LayoutInflater.from(mContext).inflate(R.layout.wms_view_triangle_tag_layout, this, true)
        val attr = mContext.obtainStyledAttributes(mAttributeSet, R.styleable.TriangleTagView)

        rectWidth = attr.getDimension(R.styleable.TriangleTagView_rectWidth, UiUtil.dip2px(mContext, mDefaultWidth).toFloat())
        rectHeight = attr.getDimension(R.styleable.TriangleTagView_rectHeight, UiUtil.dip2px(mContext, mDefaultHeight).toFloat())
        backgroundColor = attr.getColor(R.styleable.TriangleTagView_backgroundColor, ContextCompat.getColor(mContext, R.color.type_query_result_status_tv_bg_not_begin))
        textColor = attr.getColor(R.styleable.TriangleTagView_textColor, ContextCompat.getColor(mContext, R.color.white))
        // The attribute is read as pixels, defaulting to 14 sp converted to pixels, then converted
        // back to sp because TextView.setTextSize with a bare float treats its argument as sp.
        textSize = UiUtil.px2sp(mContext, attr.getDimension(R.styleable.TriangleTagView_textSize, UiUtil.sp2px(mContext, mDefaultTextSize).toFloat())).toFloat()
        // Stays null when the attribute is absent, which leaves the text view empty.
        textContent = attr.getString(R.styleable.TriangleTagView_text)

        init(mContext)
    }

    private fun init(mContext: Context) {
        this.mContext = mContext
        triangleView = findViewById(R.id.triangle_view) as TriangleView
        rectView = findViewById(R.id.rect_view) as RectangleView
        textView = findViewById(R.id.text_view) as TextView
        change()
    }

    /**
     * The !! reads hold because both constructors assign every field except textContent before
     * init calls this.
     */
    private fun change() {
        triangleView?.setColor(backgroundColor!!)
        triangleView?.setHeight(rectHeight!!)

        rectView?.setColor(backgroundColor!!)
        rectView?.setWidth(rectWidth!!)
        rectView?.setHeight(rectHeight!!)

        textView?.setTextColor(textColor!!)
        textView?.setTextSize(textSize!!)
        textView?.setText(textContent)
        // Integer division: a 51 px height gives a 25 px wide triangle slot.
        triangleView?.layoutParams?.width = rectHeight!!.toInt() / 2
        triangleView?.layoutParams?.height = rectHeight!!.toInt()
        triangleView?.setHeight(rectHeight!!)

        rectView?.layoutParams?.width = rectWidth!!.toInt()
        rectView?.layoutParams?.height = rectHeight!!.toInt()
        rectView?.setHeight(rectHeight!!)
        rectView?.setWidth(rectWidth!!)

    }

    /**
     * Only the color changes; sizes and text are re-applied unchanged.
     */
    fun setColor(color: Int) {
        this.backgroundColor = color
        change()
    }

    fun setText(text: String) {
        this.textContent = text
        change()
    }

    /**
     * Uses the same not-begun color as setErrorStatus but a fixed string resource, whereas
     * setErrorStatus takes text from the caller.
     */
    fun setStatusNotStart() {
        this.backgroundColor = ContextCompat.getColor(mContext!!, R.color.type_query_result_status_tv_bg_not_begin)
        this.textContent = mContext?.getString(R.string.receive_query_by_type_result_goods_status_original)
        change()
    }

    fun setStatusInReceipt() {
        this.backgroundColor = ContextCompat.getColor(mContext!!, R.color.type_query_result_status_tv_bg_doing)
        this.textContent = mContext?.getString(R.string.receive_query_by_type_result_goods_status_in_receipt)
        change()
    }

    fun setErrorStatus(text: String){
        this.backgroundColor = ContextCompat.getColor(mContext!!, R.color.type_query_result_status_tv_bg_not_begin)
        this.textContent = text
        change()
    }

    /**
     * Shares the in-receipt color with setStatusInReceipt but shows the caller's text.
     */
    fun setNormalStatus(text: String){
        this.backgroundColor = ContextCompat.getColor(mContext!!, R.color.type_query_result_status_tv_bg_doing)
        this.textContent = text
        change()
    }

}
