package cn.dalvotix.logger.category.tracker.lifecycle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.dalvotix.logger.category.tracker.Tracker
import cn.dalvotix.logger.category.tracker.util.getTrackName
import cn.dalvotix.logger.category.tracker.util.getTrackTitle

/**
 * describe: Fragment页面埋点. A fragment counts as a page when it is resumed and shown (not hidden,
 * and visible to the user in a pager); its activity is the parent page.
 */
class TrackerFragmentLifeCycle : FragmentManager.FragmentLifecycleCallbacks(), ITrackerFragmentVisible {

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (!f.isHidden && f.userVisibleHint) {
            track(f)
        }
    }

    override fun onFragmentVisibilityChanged(visible: Boolean, f: Fragment?) {
        if (visible && f != null && f.isResumed) {
            track(f)
        }
    }

    private fun track(f: Fragment) {
        if (f is ITrackerIgnore && f.isIgnored) {
            return
        }
        // 存储前一个页面信息
        Tracker.previousPage = Tracker.page
        Tracker.previousPageClass = Tracker.pageClass

        // 设置当前页面信息
        val activity = f.activity
        Tracker.parent = activity?.getTrackName() ?: ""
        Tracker.parentClass = activity?.javaClass?.canonicalName ?: ""
        Tracker.page = f.getTrackName()
        Tracker.pageClass = f.javaClass.canonicalName ?: ""
        Tracker.pageTitle = f.getTrackTitle()

        Tracker.trackScreen()
    }
}
