/*
 * A single shared watcher that cuts anything typed beyond two digits after the first decimal
 * point.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.text.Editable

import cn.dalvotix.libbase.util.TextWatcherImpl

/**
 * 非标品的移动数量: 小数点后最多两位, 多输入的位数直接删掉.
 */
object MoveTaskCountTextChangeListener : TextWatcherImpl() {
    private const val DECIMAL_DIGITS = 2

    override fun afterTextChanged(s: Editable) {
        val dot = s.indexOf('.')
        // For "12.345": the dot is at 2 with three decimals, so deleting from 5 leaves "12.34".
        if (dot >= 0 && s.length - dot - 1 > DECIMAL_DIGITS) {
            s.delete(dot + DECIMAL_DIGITS + 1, s.length)
        }
    }
}
