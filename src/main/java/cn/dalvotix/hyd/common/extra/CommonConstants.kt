/*
 * Keeps one shared key string that only this object can reassign.
 */
package cn.dalvotix.hyd.common.extra

import androidx.annotation.Keep

/**
 * 公共常量
 */
@Keep
object CommonConstants {
    var EXTRA_DIALOG = "EXTRA_DIALOG"
        private set
}
