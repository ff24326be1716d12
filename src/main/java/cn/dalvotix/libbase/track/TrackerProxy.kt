/*
 * Starts analytics from application start. It first starts Sensors Analytics with a debug or
 * release collection endpoint chosen by isDebug. Then it starts the logger's page Tracker.
 */
package cn.dalvotix.libbase.track

import android.app.Application
import cn.dalvotix.logger.category.tracker.Tracker
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 埋点: starts the Sensors Analytics SDK and the logger's page tracker.
 */
object TrackerProxy {

    private const val SA_SERVER_URL_DEBUG = "https://sa-test.example/sa?project=default"
    //正式环境，作为分析数据的接受方
    private const val SA_SERVER_URL_RELEASE = "https://sa.example/sa?project=YHWMS_APP"

    @JvmStatic
    fun init(application: Application, isDebug: Boolean) {
        // Sensors failures are caught inside initSensorsDataSDK, so Tracker.initialize still runs.
        initSensorsDataSDK(application, isDebug)
        Tracker.initialize(application)
    }

    private fun initSensorsDataSDK(application: Application, isDebug: Boolean) {
        try {
            // Debug builds report to the test project with SDK logging on. Release builds report
            // to the release project with logging off.
            val saServerUrl = if (isDebug) SA_SERVER_URL_DEBUG else SA_SERVER_URL_RELEASE
            val saConfigOptions = SAConfigOptions(saServerUrl)
            // 3: $AppStart | $AppEnd
            saConfigOptions.setAutoTrackEventType(3)
                .enableLog(isDebug)
                .enableTrackAppCrash()
            SensorsDataAPI.startWithConfigOptions(application, saConfigOptions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
