/*
 * Shows a Chinese vehicle plate as a row of eight character cells and drives them with a keyboard
 * the widget builds itself and adds to the bottom of a host RelativeLayout. The entered characters
 * live in mChars, and every change goes through refreshCells, which redraws cell text and borders
 * from that list. showKeyboard builds a new keyboard on each call: provinces while mChars is
 * empty, letters and digits otherwise. Nothing appears until setKeyboardContainerLayout has been
 * called. input reports the joined text once seven or more characters are in, and delete reports
 * each removal.
 */
package cn.dalvotix.outbound.deliverGoods.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * 车牌号输入框: 7 位普通车牌 (省份简称 + 6 位字母数字), 第 8 位为新能源车牌.
 * 点击输入框时在 setKeyboardContainerLayout 给出的布局底部弹出车牌键盘, 第一位为省份键盘, 其余为字母数字键盘.
 * 输入满 7 位 (或 8 位) 时回调 inputComplete, 每次删除回调 deleteContent.
 */
class LicensePlateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The widget calls inputComplete with the joined characters after a key brings the count to 7
     * or 8, and after a delete that leaves 7. deleteContent runs after every removal, before that
     * check.
     */
    interface InputListener {
        /**
         * 输入完成时回调
         *
         * @param content 车牌号码
         */
        fun inputComplete(content: String?)

        fun deleteContent()
    }

    /**
     * The eight TextViews made in init; cell i shows mChars[i] or nothing.
     */
    private val mCells = ArrayList<TextView>()
    /**
     * One key string per entered character, in order, never more than MAX_LENGTH; entry 0 comes
     * from the province keyboard.
     */
    private val mChars = ArrayList<String>()
    private var mInputListener: InputListener? = null
    private var mKeyboardContainer: RelativeLayout? = null
    /**
     * The keyboard currently in the container, kept so the next showKeyboard or hideKeyboard can
     * remove it.
     */
    private var mKeyboard: LinearLayout? = null
    /**
     * The 收起 view of the current keyboard, so showLastView and hideLastView can change it while it
     * is shown; mShowHideView carries the same choice into keyboards built later.
     */
    private var mHideView: TextView? = null
    private var mShowHideView = true
    private var mTextColor = Color.BLACK

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Width 0 with weight 1 makes the eight cells share the widget's width equally.
        for (i in 0 until MAX_LENGTH) {
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            cell.setTextColor(mTextColor)
            val params = LayoutParams(0, dp(44f), 1f)
            params.setMargins(dp(2f), 0, dp(2f), 0)
            cell.layoutParams = params
            // 第 8 位 (新能源) 用虚线框区分
            if (i == MAX_LENGTH - 1) cell.hint = "新"
            // Tapping any cell or the widget itself (re)opens the keyboard.
            cell.setOnClickListener { showKeyboard() }
            mCells.add(cell)
            addView(cell)
        }
        setOnClickListener { showKeyboard() }
        // Draws the empty state: no text, with cell 0 given the selected border.
        refreshCells()
    }

    fun setInputListener(listener: InputListener) {
        mInputListener = listener
    }

    /**
     * 键盘显示在这个布局的底部.
     */
    fun setKeyboardContainerLayout(container: RelativeLayout) {
        mKeyboardContainer = container
    }

    /**
     * 显示键盘右上角的收起按钮
     */
    fun showLastView() {
        mShowHideView = true
        mHideView?.visibility = View.VISIBLE
    }

    /**
     * 隐藏键盘右上角的收起按钮
     */
    fun hideLastView() {
        mShowHideView = false
        mHideView?.visibility = View.GONE
    }

    /**
     * 修改车牌字体颜色
     *
     * @param colorRes 颜色资源 id
     */
    fun onSetTextColor(colorRes: Int) {
        mTextColor = ContextCompat.getColor(context, colorRes)
        mCells.forEach { it.setTextColor(mTextColor) }
    }

    private fun getContent(): String = mChars.joinToString("")

    private fun showKeyboard() {
        // Without a container the tap does nothing.
        val container = mKeyboardContainer ?: return
        // The old keyboard is removed first, so repeated taps replace it instead of stacking
        // keyboards.
        mKeyboard?.let { container.removeView(it) }
        val keyboard = buildKeyboard(if (mChars.isEmpty()) PROVINCES else LETTERS_DIGITS)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        container.addView(keyboard, params)
        mKeyboard = keyboard
    }

    /**
     * mHideView is cleared, so showLastView and hideLastView only change the flag until the next
     * keyboard is built.
     */
    private fun hideKeyboard() {
        mKeyboard?.let { mKeyboardContainer?.removeView(it) }
        mKeyboard = null
        mHideView = null
    }

    private fun input(key: String) {
        // Keys pressed after the eighth character are ignored.
        if (mChars.size >= MAX_LENGTH) return
        mChars.add(key)
        refreshCells()
        // 省份输入后换成字母数字键盘
        if (mChars.size == 1) showKeyboard()
        // For example, the 7th key reports a 7-character plate, and the 8th key reports again with
        // 8 characters.
        if (mChars.size >= MIN_LENGTH) {
            mInputListener?.inputComplete(getContent())
        }
    }

    private fun delete() {
        // Delete on an empty plate is ignored and reports nothing.
        if (mChars.isEmpty()) return
        mChars.removeAt(mChars.size - 1)
        refreshCells()
        mInputListener?.deleteContent()
        // Removing the province brings the province keyboard back. Going from 8 to 7 characters
        // reports the 7-character plate again, while going from 7 to 6 only calls deleteContent.
        if (mChars.isEmpty()) {
            showKeyboard()
        } else if (mChars.size >= MIN_LENGTH) {
            mInputListener?.inputComplete(getContent())
        }
    }

    private fun refreshCells() {
        mCells.forEachIndexed { i, cell ->
            cell.text = if (i < mChars.size) mChars[i] else ""
            val bg = GradientDrawable()
            bg.setColor(Color.WHITE)
            bg.cornerRadius = dp(3f).toFloat()
            // The highlighted cell is the next one to fill, capped at the last cell: with 3
            // characters cell 3 is highlighted, and with 8 characters cell 7 stays highlighted.
            val selected = i == mChars.size.coerceAtMost(MAX_LENGTH - 1)
            val stroke = if (selected) COLOR_SELECTED else COLOR_BORDER
            if (i == MAX_LENGTH - 1) {
                // The optional eighth cell gets a dashed border of 3 dp dashes and 2 dp gaps.
                bg.setStroke(dp(1f), stroke, dp(3f).toFloat(), dp(2f).toFloat())
            } else {
                bg.setStroke(dp(1f), stroke)
            }
            cell.background = bg
        }
    }

    private fun buildKeyboard(keys: List<String>): LinearLayout {
        val keyboard = LinearLayout(context)
        keyboard.orientation = VERTICAL
        keyboard.setBackgroundColor(COLOR_KEYBOARD)
        keyboard.setPadding(dp(4f), dp(4f), dp(4f), dp(4f))
        // A clickable keyboard takes taps on its background and gaps, so they do not reach views
        // beneath it in the container.
        keyboard.isClickable = true

        val hide = TextView(context)
        hide.text = "收起"
        hide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        hide.setTextColor(COLOR_SELECTED)
        hide.setPadding(dp(12f), dp(6f), dp(12f), dp(6f))
        hide.visibility = if (mShowHideView) View.VISIBLE else View.GONE
        hide.setOnClickListener { hideKeyboard() }
        val hideParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hideParams.gravity = Gravity.END
        keyboard.addView(hide, hideParams)
        mHideView = hide

        // Ten keys per row: the 31 provinces give rows of 10, 10, 10 and 1, and the 34 letters and
        // digits give rows of 10, 10, 10 and 4.
        val rows = keys.chunked(KEYS_PER_ROW).toMutableList()
        for ((index, row) in rows.withIndex()) {
            val line = LinearLayout(context)
            line.orientation = HORIZONTAL
            for (key in row) {
                line.addView(buildKey(key) { input(key) })
            }
            // 删除 is added after the keys of the last row. Because every key has equal weight, the
            // last province row splits into two halves.
            if (index == rows.size - 1) {
                line.addView(buildKey("删除") { delete() })
            }
            keyboard.addView(line, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return keyboard
    }

    /**
     * Width 0 with weight 1 splits a row equally among its keys, so a short last row has wider
     * keys.
     */
    private fun buildKey(text: String, onClick: () -> Unit): TextView {
        val key = TextView(context)
        key.text = text
        key.gravity = Gravity.CENTER
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        key.setTextColor(Color.BLACK)
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.cornerRadius = dp(3f).toFloat()
        key.background = bg
        val params = LayoutParams(0, dp(40f), 1f)
        params.setMargins(dp(2f), dp(2f), dp(2f), dp(2f))
        key.layoutParams = params
        key.setOnClickListener { onClick() }
        return key
    }

    /**
     * Converts dp to pixels for the current display, truncating the fraction with toInt.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        /** 普通车牌 7 位, 新能源车牌 8 位 */
        private const val MIN_LENGTH = 7
        // Also the number of cells made in init.
        private const val MAX_LENGTH = 8
        private const val KEYS_PER_ROW = 10
        private val COLOR_BORDER = Color.parseColor("#CCCCCC")
        private val COLOR_SELECTED = Color.parseColor("#1976D2")
        private val COLOR_KEYBOARD = Color.parseColor("#D2D5DB")

        private val PROVINCES = listOf(
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"
        )

        /** 车牌不使用字母 I 和 O */
        private val LETTERS_DIGITS = listOf(
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "Q", "W", "E", "R", "T", "Y", "U", "P", "A", "S",
            "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C",
            "V", "B", "N", "M"
        )
    }
}
