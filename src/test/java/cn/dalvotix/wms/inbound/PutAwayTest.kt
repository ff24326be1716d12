/*
 * Enters LPN 20100009 in the put-away query. The execute screen suggests JX-01-01, and scanning
 * that location finishes the first task. The next execute screen suggests CC-01-01; scanning
 * CC-01-02 instead needs the dialog confirmed, and then the whole-order complete screen shows. The
 * server then has nothing left on SH-01 under the LPN, 60 of S1001 on JX-01-01, 6 of S1003 on
 * CC-01-02, put-away status 4 and LPN status 0.
 */
package cn.dalvotix.wms.inbound

import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayExecute
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** A sealed LPN's put-away tasks are claimed and done location by location; its stock moves off the LPN. */
@RunWith(RobolectricTestRunner::class)
class PutAwayTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun lpnIsPutAwayTaskByTask() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:shelved").findViewById<WmsInputView>(R.id.edit_order_num).enter("20100009")

        val first = startNext() as ActivityPutAwayExecute<*>
        assertEquals("20100009", first.findViewById<TextView>(R.id.mCancelAcceptOrderId).text.toString())
        val store = first.findViewById<WmsMultiInputView>(R.id.mWmsPutAwayStore)
        // The suggested location fills the field before any scan.
        assertEquals("JX-01-01", store.getInputText())
        store.scan("JX-01-01")

        val second = startNext() as ActivityPutAwayExecute<*>
        assertEquals("CC-01-01", second.findViewById<WmsMultiInputView>(R.id.mWmsPutAwayStore).getInputText())
        // Scanning a location other than the one suggested brings up a WmsDialog that the test has
        // to confirm.
        second.findViewById<WmsMultiInputView>(R.id.mWmsPutAwayStore).scan("CC-01-02")
        confirmDialog(second)

        // Completing the last task leads to the whole-order complete screen.
        assertTrue(startNext() is WholeOrderCompleteActivity)
        val routes = server.module(InboundRoutes::class.java)
        assertEquals("0", routes.stockQty("1001", "SH-01", "20100009", "S1001"))
        assertEquals("60", routes.stockQty("1001", "JX-01-01", null, "S1001"))
        assertEquals("6", routes.stockQty("1001", "CC-01-02", null, "S1003"))
        assertEquals(4, routes.putawayStatus("20100009"))
        // The emptied LPN goes back to status 0.
        assertEquals(0, routes.lpnStatus("20100009"))
    }
}
