/*
 * Logs in as admin, opens home and pauses it, then logs in as picker and opens a second home. It
 * reads the page records, log_type 103, for HomeActivity from the log files. It expects exactly
 * two, in order, for users 10001 and 10002, and a log_type 106 record naming HomeActivity under
 * admin.
 */
package cn.dalvotix.wms.account

import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B02: each page shown is logged once (the tracker is registered once), under the user of that moment. */
@RunWith(RobolectricTestRunner::class)
class PageTrackerTest {

    @Test
    fun eachPageViewIsLoggedOnceForItsUser() {
        val server = startServer()
        try {
            loginAndChooseWarehouse()
            // The first home is paused before the user changes, so its 106 record is written while
            // admin is still logged in.
            openHome().pause()
            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W002")
            openHome()

            fun homeViews() = loggedRecords().filter { it["log_type"].asInt == 103 && it["class_name"]?.asString == HomeActivity::class.java.name }
            waitUntil(15_000) { homeViews().size >= 2 }
            // Comparing the whole list shows there is no duplicate record and that each record
            // carries the user of its own moment.
            assertEquals(listOf("10001", "10002"), homeViews().map { it["user_id"].asString })
            assertTrue(loggedRecords().any { it["log_type"].asInt == 106 && it["view_name"]?.asString == "HomeActivity" && it["user_id"].asString == "10001" })
        } finally {
            server.stop()
        }
    }
}
