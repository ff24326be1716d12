package cn.dalvotix.wms.account

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.logger.YLog
import cn.dalvotix.wms.setting.activity.ActivitySetting
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms_native.R
import cn.dalvotix.wms_native.home.activity.HomeActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The home screen (HomeActivity) once its menu grid has loaded. */
fun openHome(): ActivityController<HomeActivity<*>> {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    waitUntil { menuCount(home.get()) > 0 }
    return home
}

fun menuGrid(home: Activity): RecyclerView = home.findViewById(R.id.mHomeFuncRecyclerView)

fun menuCount(home: Activity): Int = menuGrid(home).adapter?.itemCount ?: 0

/** The settings screen, opened with the home screen's settings button. */
fun openSettings(home: Activity): ActivitySetting {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (app.nextStartedActivity != null) Unit
    home.findViewById<View>(R.id.mBtnSetting).performClick()
    return startNext() as ActivitySetting
}

/** The records the logger has written to its files so far (one JSON object a line). */
fun loggedRecords(): List<JsonObject> =
        File(YLog.sLogConfig.folder).listFiles { f -> f.name.startsWith("logs_") }.orEmpty()
                .sortedBy { it.name }.flatMap { it.readLines() }.filter { it.isNotBlank() }
                .map { JsonParser.parseString(it).asJsonObject }
