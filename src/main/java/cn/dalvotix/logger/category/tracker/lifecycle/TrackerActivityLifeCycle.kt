/*
 * Records how long each activity is shown and tracks when the app goes to the foreground or
 * background. On resume it stamps resumeTime and, unless the activity opts out through
 * ITrackerIgnore, moves the current page into Tracker's previous-page fields and reports a screen.
 * On pause it turns createTime and resumeTime into a ViewTimeInfo for YLog. Both times are single
 * fields shared by all activities, so they hold the latest create and resume. Weak references
 * count started activities to detect foreground and background.
 */
package cn.dalvotix.logger.category.tracker.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.category.tracker.Tracker
import cn.dalvotix.logger.category.tracker.util.getTrackName
import cn.dalvotix.logger.category.tracker.util.getTrackTitle
import cn.dalvotix.logger.entity.ViewTimeInfo
import cn.dalvotix.logger.internal.SyncTimeHelper
import java.lang.ref.WeakReference

class TrackerActivityLifeCycle : Application.ActivityLifecycleCallbacks {

    // 记录页面创建时间
    private var createTime: Long = 0L

    // 记录当前页面恢复时间
    private var resumeTime: Long = 0L

    /**
     * One shared instance is registered with every FragmentActivity, recursively, so nested child
     * fragments report too.
     */
    val fragmentLifeCycle: TrackerFragmentLifeCycle = TrackerFragmentLifeCycle()

    // 已启动且未停止的页面
    private val refs = arrayListOf<WeakReference<Activity>>()

    private fun track(activity: Activity) {
        // 存储前一个页面信息
        Tracker.previousPage = Tracker.page
        Tracker.previousPageClass = Tracker.pageClass

        // 设置当前页面信息
        Tracker.page = activity.getTrackName()
        Tracker.pageClass = activity.javaClass.canonicalName
        Tracker.pageTitle = activity.getTrackTitle()

        // Activity页面清空当前Fragment页面信息
        Tracker.parent = ""
        Tracker.parentClass = ""

        Tracker.trackScreen()
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        createTime = System.currentTimeMillis()

        if (activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifeCycle, true)
        }
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (activity is FragmentActivity) {
            activity.supportFragmentManager
                    .unregisterFragmentLifecycleCallbacks(fragmentLifeCycle)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        // 页面暂停，记录页面停留时长
        val info = ViewTimeInfo().apply {
            this.view_name = Tracker.page
            this.title = activity.getTrackTitle()

            // A pause after a resume with no new create sees createTime as 0, so the load date and
            // in-view cost are left out.
            if (createTime > 0L) {
                did_load_date = SyncTimeHelper.getRealTime(createTime)
                in_view_time_cost = SyncTimeHelper.getRealTime(resumeTime) - SyncTimeHelper.getRealTime(createTime)
            }
            did_appear_date = SyncTimeHelper.getRealTime(resumeTime)
            will_disappear_date = SyncTimeHelper.getCurrentTimeMillis()
            // For example, resuming at synced time 1000 and pausing at 4000 gives a stay time of
            // 3000 ms.
            view_stay_time = will_disappear_date - SyncTimeHelper.getRealTime(resumeTime)
            log_time = SyncTimeHelper.getRealTime(resumeTime)
        }

        YLog.collectViewTimeInfo(info)

        // The reset limits the load figures to the first pause after creation.
        createTime = 0L
    }

    override fun onActivityResumed(activity: Activity?) {
        // 页面恢复，重新记录时间
        resumeTime = System.currentTimeMillis()
        // 埋点
        if (activity != null && !(activity is ITrackerIgnore && activity.isIgnored)) {
            track(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        // nothing to do
    }

    override fun onActivityStarted(activity: Activity?) {
        // 无已启动页面时，回调前台状态切换
        if (refs.isEmpty()) {
            Tracker.onForeground()
        }
        // 记录当前页面
        activity?.let {
            refs.add(WeakReference(it))
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        // 移除当前页面记录
        activity?.let { act ->
            refs.find { it.get() == act }?.let {
                refs.remove(it)
            }
        }
        // 最后一个页面Stop后，回调后台状态切换
        if (refs.isEmpty()) {
            Tracker.onBackground()
        }
    }
}
