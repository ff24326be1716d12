/*
 * Extension helpers for TextView: a text color property, four functions that each set a compound
 * drawable on one side, and a function that colors and resizes one range of new text.
 */
package cn.zenviro.android.sutils.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * 颜色
 */
var TextView.textColor
    inline get() = currentTextColor
    set(color) {
        setTextColor(color)
    }

inline fun TextView.drawableLeft(@DrawableRes res: Int = -1, drawable: Drawable? =null) {
    // A given drawable wins over res; otherwise res must resolve, since a null lookup throws
    // NullPointerException at the !! operator.
    val valueDrawable = drawable ?: AppCompatResources.getDrawable(ctx,res)!!
    // setCompoundDrawables needs bounds already set to draw anything, so the drawable's minimum
    // size is used.
    valueDrawable.setBounds(0, 0, valueDrawable.minimumWidth, valueDrawable.minimumHeight)
    // The null sides remove any drawables already on them.
    setCompoundDrawables(valueDrawable, null, null, null)
}

inline fun TextView.drawableRight(@DrawableRes res: Int = -1, drawable: Drawable? =null) {
    val valueDrawable = drawable ?: AppCompatResources.getDrawable(ctx,res)!!
    valueDrawable.setBounds(0, 0, valueDrawable.minimumWidth, valueDrawable.minimumHeight)
    setCompoundDrawables(null, null, valueDrawable, null)
}


inline fun TextView.drawableTop(@DrawableRes res: Int = -1, drawable: Drawable? =null) {
    val valueDrawable = drawable ?: AppCompatResources.getDrawable(ctx,res)!!
    valueDrawable.setBounds(0, 0, valueDrawable.minimumWidth, valueDrawable.minimumHeight)
    setCompoundDrawables(null, valueDrawable, null, null)
}

inline fun TextView.drawableBottom(@DrawableRes res: Int = -1, drawable: Drawable? =null) {
    val valueDrawable = drawable ?: AppCompatResources.getDrawable(ctx,res)!!
    valueDrawable.setBounds(0, 0, valueDrawable.minimumWidth, valueDrawable.minimumHeight)
    setCompoundDrawables(null, null, null, valueDrawable)
}

/**
 * toIndex has no default, and setSpan throws IndexOutOfBoundsException for a range outside the
 * text. Example: "Total 42" with fromIndex 6 and toIndex 8 styles only "42".
 */
fun TextView.richText(text:String,fromIndex:Int=0,toIndex:Int,@ColorInt color: Int=Color.BLACK,richRelativeSize:Float=1.0f){
    val sp = SpannableString(text)
    sp.setSpan(ForegroundColorSpan(color), fromIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    sp.setSpan(
            RelativeSizeSpan(richRelativeSize),
            fromIndex,
            toIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.text=sp
}

private fun sp2px(context: Context, spValue: Int): Int {
    val resources = context.resources
    val fontScale = resources.displayMetrics.scaledDensity
    // Adding 0.5 before truncating rounds to nearest: 10 sp at scaledDensity 2.625 gives 26.75, so
    // 26.
    return (spValue * fontScale + 0.5f).toInt()
}
