/*
 * Detects rapid repeat clicks by keeping the last accepted click's time and view id in
 * process-wide mutable state.
 */
package com.yh.base.lib.utils

import android.view.View
import kotlin.math.abs

object FastClickUtil {

    var mLastClickTime: Long = -1
    var mLastClickViewId: Int = -1
    fun isFastDoubleClick(v: View?, intervalMillis: Long = 500): Boolean {
        val viewId = v?.id ?: -1
        val time = System.currentTimeMillis()
        // 判断是否是快速点击
        val timeInterval = abs(time - mLastClickTime)
        // A rejected click does not refresh the timestamp, so with 500 ms, taps at 0, 400 and 800
        // ms give false, true, false.
        if (timeInterval < intervalMillis && viewId == mLastClickViewId) {
            return true
        } else {
            mLastClickTime = time
            mLastClickViewId = viewId
        }
        return false
    }
}
