/*
 * Process-wide state for behaviour tracking: the current, parent and previous page names, plus
 * foreground state and the time of the last return to the foreground. initialize registers an
 * activity lifecycle callback on the Application. The fragment hooks forward visibility changes to
 * that callback's fragment handler. In DISABLE mode, initialize and clearOnBackground return
 * early, so setMode must run before initialize to stop registration. trackScreen packs a
 * TrackerEvent into a BehaviorInfo and passes it to YLog.
 */
package cn.dalvotix.logger.category.tracker

import android.app.Application

import androidx.fragment.app.Fragment

import cn.dalvotix.logger.YLog
import cn.dalvotix.logger.category.tracker.lifecycle.TrackerActivityLifeCycle
import cn.dalvotix.logger.category.tracker.util.TrackerEvent
import cn.dalvotix.logger.category.tracker.util.TrackerMode
import cn.dalvotix.logger.entity.BehaviorInfo
import cn.dalvotix.logger.internal.SyncTimeHelper

object Tracker {
    internal var page = ""

    internal var pageClass = ""

    internal var pageTitle = ""

    internal var parent = ""

    internal var parentClass = ""

    internal var previousPage = ""

    internal var previousPageClass = ""
    /**
     * Assigned only by initialize; reading it earlier, or in DISABLE mode, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var trackContext: Application
    private var isInitialized = false
    private var trackerActivityLifeCycle: TrackerActivityLifeCycle? = null
    internal var appStartTime: Long = 0
    internal var isBackground: Boolean = false

    internal var mode: TrackerMode = TrackerMode.RELEASE

    internal var clearOnBackground = true

    /**
     * Computed on each read, so a later setMode changes what the guarded calls do.
     */
    private val isDisable: Boolean
        get() = mode == TrackerMode.DISABLE

    fun clearOnBackground(clear: Boolean) {
        if (isDisable) return
        clearOnBackground = clear
    }

    fun initialize(app: Application) {
        if (isDisable) return
        trackContext = app
        trackerActivityLifeCycle = TrackerActivityLifeCycle()
        app.registerActivityLifecycleCallbacks(trackerActivityLifeCycle!!)
        isInitialized = true
    }

    internal fun onBackground() {
        isBackground = true
        // When clearing is off, the page fields survive a trip to the background and describe the
        // last page on return.
        if (clearOnBackground) {
            page = ""
            pageClass = ""
            parent = ""
            parentClass = ""
            previousPage = ""
            previousPageClass = ""
        }
    }

    internal fun onForeground() {
        // Reset on every return to the foreground, so it holds the latest resume time rather than
        // the first launch.
        appStartTime = SyncTimeHelper.getCurrentTimeMillis()
        isBackground = false
    }


    fun onHiddenChanged(f: Fragment, hidden: Boolean) {
        // The lifecycle object is null until initialize runs, so this hook does nothing before
        // then.
        trackerActivityLifeCycle?.fragmentLifeCycle?.apply {
            // hidden is inverted, so the handler always receives visibility, matching
            // setUserVisibleHint.
            onFragmentVisibilityChanged(!hidden, f)
        }
    }


    fun setMode(mode: TrackerMode) {
        Tracker.mode = mode
    }

    fun setUserVisibleHint(f: Fragment, isVisibleToUser: Boolean) {
        trackerActivityLifeCycle?.fragmentLifeCycle?.apply {
            onFragmentVisibilityChanged(isVisibleToUser, f)
        }
    }

    internal fun trackScreen() {
        val trackEvent = TrackerEvent()
        val info = BehaviorInfo()
        info.behavior_type = 0
        // The same event supplies the JSON tag and the class name and title, keeping all three
        // consistent.
        info.tag_info = trackEvent.toJson()
        info.class_name = trackEvent.pageClass
        info.title = trackEvent.pageTitle
        YLog.collectBehavior(info)
    }
}
