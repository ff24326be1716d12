package cn.dalvotix.logger.category.tracker.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Indented json, for reading events (TrackerEvent.toPrettyJson).
 */
val PRETTY_GSON: Gson = GsonBuilder().setPrettyPrinting().create()

/**
 * 页面名称: the simple class name.
 */
fun Activity.getTrackName(): String = javaClass.simpleName

/**
 * 页面标题: the activity's title, "" when there is no activity or title.
 */
fun Activity?.getTrackTitle(): String = this?.title?.toString() ?: ""

fun Fragment.getTrackName(): String = javaClass.simpleName

/**
 * A fragment shows under its activity's title.
 */
fun Fragment.getTrackTitle(): String = activity.getTrackTitle()
