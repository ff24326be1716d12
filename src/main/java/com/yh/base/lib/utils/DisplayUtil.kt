/*
 * Reads screen, density and package facts from the context held by UtilsConfig, checks which
 * process the code runs in by matching pids against ActivityManager's running-process list, and
 * widens a view's touch target. Lookups that can throw log the exception and fall back to 0, an
 * empty string or false.
 */
package com.yh.base.lib.utils

import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Process
import android.view.TouchDelegate
import android.view.View
import android.view.WindowManager
import com.yh.base.lib.UtilsConfig

object DisplayUtil {
    @JvmStatic
    fun getScreenWidth(): Int {
        // From API 30 the size comes from the current window bounds; older versions use the
        // display metrics.
        return if (Build.VERSION.SDK_INT >= 30) {
            val manager = UtilsConfig.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            manager.currentWindowMetrics.bounds.width()
        } else {
            UtilsConfig.getContext().resources.displayMetrics.widthPixels
        }
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        return if (Build.VERSION.SDK_INT >= 30) {
            val manager = UtilsConfig.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            manager.currentWindowMetrics.bounds.height()
        } else {
            UtilsConfig.getContext().resources.displayMetrics.heightPixels
        }
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        var result = 0
        try {
            // The status bar height is read by reflection on an internal dimension resource; any
            // failure leaves the result at 0.
            val c = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            val statusBarHeightId = field[o] as Int
            result = UtilsConfig.getContext().resources.getDimensionPixelSize(statusBarHeightId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val scale = UtilsConfig.getContext().resources.displayMetrics.density
        // Truncates: 3 dp at density 2.75 gives 8.25, returned as 8.
        return (dp * scale).toInt()
    }

    @JvmStatic
    fun getVersion(): String {
        return try {
            val manager = UtilsConfig.getContext().packageManager
            manager.getPackageInfo(UtilsConfig.getContext().packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getPackageName(): String {
        return try {
            UtilsConfig.getContext().packageName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getRunningAppProcessInfos(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses
    }

    fun getCurrentProcessName(context: Context): String {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?
        if (am?.runningAppProcesses.isNullOrEmpty()) return ""
        with(am!!) {
            runningAppProcesses.forEach {
                if (it.pid == Process.myPid()) {
                    return it.processName
                }
            }
        }
        return ""
    }

    fun isPidOfProcessName(context: Context, pid: Int, p_name: String?): Boolean {
        // A null name can match no process.
        p_name ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in am.runningAppProcesses) {
            if (appProcess.pid == pid && appProcess.processName == p_name) {
                return true
            }
        }
        return false
    }

    fun getMainProcessName(context: Context): String? {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, 0).processName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * True only when the current pid's entry in the running list carries the process name from
     * ApplicationInfo; a null context throws inside the try and gives false.
     */
    fun isMainProcess(context: Context?): Boolean {
        return try {
            isPidOfProcessName(context!!, Process.myPid(), getMainProcessName(context))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun expandTouchArea(view: View, size: Int) {
        val parentView = view.parent as View
        // Posted so the hit rect is measured after layout; with size 10 a 40 by 40 view gets a 60
        // by 60 touch area.
        parentView.post {
            val delegateArea = Rect()
            view.getHitRect(delegateArea)
            delegateArea.top -= size
            delegateArea.bottom += size
            delegateArea.left -= size
            delegateArea.right += size

            val touchDelegate = TouchDelegate(delegateArea, view)
            // A parent holds one TouchDelegate, so this replaces any delegate set earlier on the
            // same parent.
            parentView.touchDelegate = touchDelegate
        }
    }
}
