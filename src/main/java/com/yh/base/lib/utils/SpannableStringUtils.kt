/*
 * Colors a text range with a ForegroundColorSpan; the String overload wraps the text in a
 * SpannableString and delegates to the overload that mutates and returns it.
 */
package com.yh.base.lib.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

object SpannableStringUtils {

    fun foregroundColorSpan(
        text: String?,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ): SpannableString {
        val spannableString = SpannableString(text)
        return foregroundColorSpan(spannableString, color, start, end)
    }

    fun foregroundColorSpan(
        spannableString: SpannableString,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ): SpannableString {
        // Exclusive flags leave text inserted at either end uncolored; start and end must lie
        // within the text.
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
