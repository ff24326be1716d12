package cn.dalvotix.logger.category.tracker.util

import cn.dalvotix.logger.category.tracker.Tracker
import cn.dalvotix.logger.util.GsonUtils
import com.google.gson.annotations.SerializedName

/**
 * 行为日志对象
 */
class TrackerEvent {

    /**
     * Captured once when the event is built, in epoch milliseconds; later changes to Tracker state
     * do not affect an existing event.
     */
    @SerializedName("time")
    internal var time: Long = System.currentTimeMillis()
    @SerializedName("page")
    private var page: String? = Tracker.getPage()


    @SerializedName("pageTitle")
    var pageTitle: String = Tracker.getPageTitle()
    @SerializedName("pageClass")
    var pageClass: String = Tracker.getPageClass()

    @SerializedName("previousPage")
    private var previousPage: String? = Tracker.getPreviousPage()
    @SerializedName("previousPageClass")
    private var previousPageClass: String? = Tracker.getPreviousPageClass()
    @SerializedName("parent")
    private var parent: String? = Tracker.getParent()
    @SerializedName("parentClass")
    private var parentClass: String? = Tracker.getParentClass()

    fun toJson(): String {
        return GsonUtils.toJson(this)
    }

    fun toPrettyJson(): String {
        return PRETTY_GSON.toJson(this)
    }


}
