/*
 * Draws a filled rectangle with a set pixel size from the view's top-left corner, starting at 55
 * by 25 dip in red with anti-aliasing. Measurement takes the parent's size whenever the spec gives
 * one and falls back to the stored size only when unconstrained, while drawing always uses the
 * stored size.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import cn.dalvotix.libbase.util.UiUtil

class RectangleView : View {

    private var mContext: Context? = null
    private var mWidth: Float = 55f
    private var mHeight: Float = 25f
    private var mPaint = Paint()

    constructor(mContext: Context) : super(mContext) {
        mPaint.color = Color.RED
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        init(mContext)
    }

    constructor(mContext: Context, mAttributeSet: AttributeSet) : super(mContext, mAttributeSet) {
        mPaint.color = Color.RED
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        init(mContext)
    }

    private fun init(mContext: Context) {
        this.mContext = mContext
        // Defaults are given in dip and converted to pixels once here; values passed later to
        // setWidth and setHeight are stored as pixels without conversion.
        mWidth = UiUtil.dip2px(mContext, mWidth).toFloat()
        mHeight = UiUtil.dip2px(mContext, mHeight).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    private fun measureWidth(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        result = mWidth.toInt()

        // AT_MOST and EXACTLY both take the spec size as is, so a parent offering at most 300 px
        // yields 300, not the rectangle width; only UNSPECIFIED falls back to mWidth, truncated,
        // e.g. 110.6f becomes 110.
        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        }
        return result
    }

    private fun measureHeight(measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        result = mHeight.toInt()

        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        }
        return result
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The rectangle is sized from mWidth and mHeight, not from the measured size, so a view
        // measured larger leaves the rest blank and a smaller one clips it.
        val mRect = RectF(0f, 0f, mWidth, mHeight)
        canvas?.drawRect(mRect, mPaint)

    }

    fun setWidth(mWidth: Float) {
        this.mWidth = mWidth
        invalidate()
    }

    fun setHeight(mHeight: Float) {
        this.mHeight = mHeight
        invalidate()
    }

    fun setColor(color: Int) {
        mPaint.color = color
        invalidate()
    }

}
