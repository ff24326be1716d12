package cn.dalvotix.logger.category.tracker.lifecycle

import androidx.fragment.app.Fragment

/**
 * describe: Fragment可见监听
 */
interface ITrackerFragmentVisible {
    /**
     * 可见性改变时触发
     * @param visible 是否可见
     * @param f 当前Fragment
     */
    fun onFragmentVisibilityChanged(visible: Boolean, f:Fragment?)
}
