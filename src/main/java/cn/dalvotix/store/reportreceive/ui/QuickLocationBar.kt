/*
 * Draws a vertical strip of index strings and turns touches on it into a selection. setData
 * supplies the strings, and onDraw spreads them over size+1 equal slots with the chosen one in
 * black. dispatchTouchEvent maps the finger's y to a slot, updates choose, notifies the listener
 * and mirrors the string in an optional TextView, and lifting the finger clears the selection and
 * hides that TextView.
 */
package cn.dalvotix.store.reportreceive.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import cn.dalvotix.store.R

class QuickLocationBar : View {
    private var characters = ArrayList<String>()
    /**
     * Index of the highlighted string, or -1 when nothing is touched.
     */
    private var choose = -1
    private var paint: Paint = Paint()
    private var mTextDialog: TextView? = null

    private var mOnTouchLetterChangedListener: OnTouchLetterChangedListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnTouchLitterChangedListener(onTouchLetterChangedListener: OnTouchLetterChangedListener) {
        this.mOnTouchLetterChangedListener = onTouchLetterChangedListener
    }

    fun setTextDialog(dialog: TextView) {
        this.mTextDialog = dialog;
    }

    /**
     * A null or empty list hides the bar and leaves the previous strings in place; otherwise the
     * list is stored by reference and redrawn.
     */
    fun setData(list: ArrayList<String>?) {
        if (list != null && list.isNotEmpty()) {
            this.characters = list
            invalidate()
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (characters.size > 0) {
            val width: Int = width
            val height: Int = height
            // With height 900 and 9 strings each slot is 90 px, and string i gets baseline
            // 90*(i+1), so the first sits at 90, the last at 810 and the bottom slot stays empty.
            val singleHeight: Int = height / (characters.size + 1)
            for (i: Int in 0 until characters.size) {
                // The paint is reset for each string because the selected one changes its color
                // and fake-bold flag.
                paint.color = this.resources.getColor(R.color.primary)
                paint.typeface = Typeface.DEFAULT_BOLD
                paint.isAntiAlias = true
                paint.textSize = 50F
                paint.isFakeBoldText = false

                if (i == choose) {
                    paint.color = this.resources.getColor(R.color.black)
                    paint.isFakeBoldText = true
                }
                // Centers the text by subtracting half its measured width from the middle.
                val xPos: Float = width / 2 - paint.measureText(characters[i]) / 2
                val yPos: Float = (singleHeight * i).toFloat() + singleHeight
                canvas.drawText(characters[i], xPos, yPos, paint)
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (characters.size > 0) {
            val action: Int = event.action
            val y: Float = event.y
            // y is divided into size+1 equal bands, matching the drawing slots. For example, y=270 on height 540 with 8 letters
            // gives offset 4. Touches above or below the view give out-of-range offsets, which are
            // filtered before use.
            val offset: Int = (y / height * (characters.size + 1)).toInt()

            when (action) {
                MotionEvent.ACTION_UP -> {
                    choose = -1
                    setBackgroundColor(Color.TRANSPARENT)
                    invalidate()

                    if (mTextDialog != null) {
                        mTextDialog?.visibility = View.GONE
                    }
                }

                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Skipping an unchanged slot means moving within one slot notifies the
                    // listener only once.
                    if (choose != offset) {
                        if (offset >= 0 && offset < characters.size) {
                            mOnTouchLetterChangedListener?.touchLetterChanged(characters[offset])
                            if (mTextDialog != null) {
                                mTextDialog?.setText(characters[offset])
                                mTextDialog?.visibility = View.VISIBLE
                            }
                            choose = offset
                            invalidate()
                        }
                    }
                }
            }
        }
        // Returning true for every event keeps the bar receiving the rest of the gesture,
        // including the ACTION_UP that clears the selection.
        return true
    }

    // 接口声明
    interface OnTouchLetterChangedListener {
        /**
         * Called with the string under the finger each time the touched slot changes to a valid
         * one.
         */
        fun touchLetterChanged(s: String)
    }
}
