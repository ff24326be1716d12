/*
 * Logs in as admin and switches the warehouse ten times from the home screen, so the logger writes
 * network and page records. It waits until the log files hold at least 50 records, then until the
 * server has received at least 50 uploads. The uploads must include a warehouse-list request
 * record for user 10001 and a page record of the warehouse check screen.
 */
package cn.dalvotix.wms.account

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B01: the logger keeps the records on disk and its timer uploads them (50 or more) to the WMS host of the settings. */
@RunWith(RobolectricTestRunner::class)
class LoggerUploadTest {

    @Test
    fun recordsOfAWorkSessionReachTheServer() {
        val server = startServer()
        try {
            loginAndChooseWarehouse()
            val controller = openHome()
            val home = controller.get()
            // Indices 0, 2, 4, 6 and 8 give S101 and 1, 3, 5, 7 and 9 give W001, so each switch
            // moves to the other warehouse.
            for (code in List(10) { if (it % 2 == 0) "S101" else "W001" }) { // the user switches warehouses
                // Home is paused while the check screen is in front and resumed after the choice,
                // the same way the lifecycle runs on a device.
                controller.pause()
                home.findViewById<View>(cn.dalvotix.wms_native.R.id.mLlCheckStore).performClick()
                val check = startNext()
                val list = check.findViewById<RecyclerView>(R.id.mCheckWarehouseList)
                // The search text is set only after all three warehouses have loaded, so the
                // filter works on the full list.
                waitUntil { list.adapter!!.itemCount == 3 }
                check.findViewById<EditText>(R.id.mCheckWarehouseSearch).setText(code)
                // After filtering by the code, row 0 is the warehouse with that code.
                clickRow(list, 0)
                waitUntil { WmsPreference.instance().wareHouseCode == code }
                controller.resume()
            }
            waitUntil(15_000) { loggedRecords().size >= 50 }

            waitUntil(80_000) { server.state().uploadedLogs.size >= 50 } // first run 10 s after start, then every 60 s
            val uploaded = server.state().uploadedLogs.map { JsonParser.parseString(it).asJsonObject }
            // log_type 101 marks network records and 103 marks page records; the logger's other
            // tests filter on the same values.
            assertTrue(uploaded.any { it["log_type"].asInt == 101 && it["url"]?.asString.orEmpty().contains("/userwarehouselist") && it["user_id"].asString == "10001" })
            assertTrue(uploaded.any { it["log_type"].asInt == 103 && it["class_name"]?.asString.orEmpty().endsWith("ActivityCheckWarehouse") })
        } finally {
            server.stop()
        }
    }
}
