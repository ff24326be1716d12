package cn.dalvotix.logger.category.tracker.lifecycle

/**
 * describe: 不需要埋点的页面实现此接口
 */
interface ITrackerIgnore {
    /**
     * true: 页面不埋点
     */
    val isIgnored: Boolean
}
