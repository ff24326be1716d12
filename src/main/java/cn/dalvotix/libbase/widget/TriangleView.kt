/*
 * Draws a filled isosceles triangle whose size comes from a single height value, defaulting to 25
 * dip converted to pixels and red with anti-aliasing. The width is derived as half the height,
 * both when measuring without a constraint and when building the path. setHeight and setColor
 * store new values and invalidate, so the next onDraw uses them.
 */
package cn.dalvotix.libbase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import cn.dalvotix.libbase.util.UiUtil

class TriangleView : View {

    private var mContext: Context? = null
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
        // Only the default is converted from dip; setHeight stores pixels as passed, which is how
        // TriangleTagView supplies its rectangle height.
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

        // Unconstrained width is half the height, truncated: a height of 51f gives 25; AT_MOST or
        // EXACTLY overrides it with the spec size.
        result = (mHeight / 2).toInt()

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

        val mPath = Path()

        // Left-pointing triangle, half as wide as it is high
        mPath.moveTo(mHeight / 2, 0f)
        // With mHeight 50 the vertices are (25,0), (0,25) and (25,50), so the point touches the
        // left edge at mid-height regardless of the measured width.
        mPath.lineTo(0f, mHeight / 2)
        mPath.lineTo(mHeight / 2, mHeight)
        mPath.close()

        canvas?.drawPath(mPath, mPaint)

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
