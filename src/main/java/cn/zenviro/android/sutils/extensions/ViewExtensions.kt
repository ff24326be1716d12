package cn.zenviro.android.sutils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * 上下文
 */
val View.ctx: Context
    get() = context

/**
 * Same as ctx, for callers that ask for it as a function.
 */
@JvmName("getCtxOf")
fun View.getCtx(): Context = context

/**
 * VISIBLE, or GONE when isShow is false.
 */
fun View.show(isShow: Boolean = true) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * 点击事件, the clicked view is passed to block.
 */
fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

fun ImageView.image(drawable: Drawable?) {
    setImageDrawable(drawable)
}

/**
 * Margins in dp. Does nothing when the view's layout params carry no margins.
 */
fun View.margins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val density = resources.displayMetrics.density
    params.setMargins((left * density).toInt(), (top * density).toInt(), (right * density).toInt(), (bottom * density).toInt())
    layoutParams = params
}

fun setTextColor(textView: TextView, @ColorInt color: Int) {
    textView.setTextColor(color)
}
