/*
 * Lists the four modes a tracker can be set to.
 */
package cn.dalvotix.logger.category.tracker.util

enum class TrackerMode {
    DEBUG_ONLY,
    DEBUG_TRACK,
    RELEASE,
    DISABLE
}
