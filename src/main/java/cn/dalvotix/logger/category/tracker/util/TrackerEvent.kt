/*
 * Builds one behaviour-log record whose page fields are copied from the current Tracker state when
 * the object is created. It is then serialized either compactly through GsonUtils or indented
 * through PRETTY_GSON. Each SerializedName fixes the JSON key of its field, private fields
 * included.
 */
package cn.dalvotix.logger.category.tracker.util

import cn.dalvotix.logger.category.tracker.Tracker
import cn.dalvotix.logger.util.GsonUtils
import com.google.gson.annotations.SerializedName

/**
 * 行为日志对象
 */
class TrackerEvent {

    /**
     * Set at construction, so it records when the event was built rather than when it was
     * serialized.
     */
    @SerializedName("time")
    internal var time: Long = System.currentTimeMillis()
    @SerializedName("page")
    private var page: String? = Tracker.page


    @SerializedName("pageTitle")
    var pageTitle: String = Tracker.pageTitle
    @SerializedName("pageClass")
    var pageClass: String = Tracker.pageClass

    @SerializedName("previousPage")
    private var previousPage: String? = Tracker.previousPage
    @SerializedName("previousPageClass")
    private var previousPageClass: String? = Tracker.previousPageClass
    @SerializedName("parent")
    private var parent: String? = Tracker.parent
    @SerializedName("parentClass")
    private var parentClass: String? = Tracker.parentClass

    fun toJson(): String {
        return GsonUtils.toJson(this)
    }

    fun toPrettyJson(): String {
        return PRETTY_GSON.toJson(this)
    }


}
