/*
 * Switches an activity's status bar to dark icons by OR-ing the light-status-bar flag into the
 * decor view's existing flags.
 */
package cn.dalvotix.libbase.util

import android.app.Activity
import android.view.View

/**
 * 状态栏.
 */
object StatusBarUtil {

    /** 浅色状态栏, 图标用深色. */
    fun showLightStatusBarIcon(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
