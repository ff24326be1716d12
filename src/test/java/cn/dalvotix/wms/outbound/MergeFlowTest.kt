/*
 * Scans carton XH0001 on the merge-flow screen, which shows its station H001-A01 and reveals the
 * station input. A wrong hub code, H002, gives an error toast and leaves the station input in its
 * fail state. H001 then succeeds, clears the carton input and hides the station input again.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeFlow.ActivityMergeFlow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/**
 * Offered by the home in a model-7 warehouse: a carton's converge station is shown; only its
 * own hub's code is accepted, and the screen is then ready for the next carton.
 */
@RunWith(RobolectricTestRunner::class)
class MergeFlowTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun cartonIsMatchedToItsOwnHubOnly() {
        loginAndChooseWarehouse(warehouseCode = "W001")
        val screen = openFromHome("wms:pda:menu:merge_flow") as ActivityMergeFlow<*>
        val container = screen.findViewById<WmsInputView>(R.id.mMergeFlowContainer)
        val station = screen.findViewById<WmsInputView>(R.id.mMergeFlowStationCode)
        container.enter("XH0001")
        // The wait lets the carton lookup finish before the station label and the station input
        // are read.
        waitUntil { container.inputState == WmsInputView.State_search_success }
        assertEquals("H001-A01", screen.findViewById<TextView>(R.id.mMergeFlowStation).text.toString())
        assertEquals(View.VISIBLE, station.visibility)

        station.enter("H002")
        assertEquals(screen.getString(R.string.merge_flow_station_error), latestToast())
        assertEquals(WmsInputView.State_search_fail, station.inputState)

        // H001 is the hub of the H001-A01 station shown above, so this code is accepted where H002
        // was not.
        station.enter("H001")
        assertEquals(screen.getString(R.string.merge_flow_success), latestToast())
        // The emptied carton input is what leaves the screen ready for the next carton.
        assertEquals("", container.inputText)
        assertEquals(View.GONE, station.visibility)
    }
}
