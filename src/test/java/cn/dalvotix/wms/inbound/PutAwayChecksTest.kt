/*
 * In the put-away query, LPN 20100001 is refused, with the field ending in input state 4, while
 * LPN 20100009 opens the execute screen. There, the receipt-zone location SH-01 and the unknown
 * XX-99 are each refused, with the server's message shown as a toast. Afterwards, stock stays at
 * 24 on SH-01 and the put-away status stays at 3.
 */
package cn.dalvotix.wms.inbound

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.ui.ActivityPutAwayExecute
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** Put-away refuses an LPN with no sealed task, and a receipt-zone or unknown location with the server's message. */
@RunWith(RobolectricTestRunner::class)
class PutAwayChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun badLpnAndLocationsAreRefused() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:shelved")
        val number = query.findViewById<WmsInputView>(R.id.edit_order_num)
        number.enter("20100001")
        // No next screen is started for this LPN; the test waits for the field to reach state 4
        // instead.
        waitUntil { number.inputState == 4 }

        number.enter("20100009")
        val execute = startNext() as ActivityPutAwayExecute<*>
        val store = execute.findViewById<WmsMultiInputView>(R.id.mWmsPutAwayStore)
        store.scan("SH-01")
        waitUntil { latestToast() == "货位【SH-01】是收货区，不能上架" }
        // The location field is left in state 4 after the refused scan.
        assertEquals(4, store.getInputState())
        store.scan("XX-99")
        waitUntil { latestToast() == "货位【XX-99】不存在" }

        val routes = server.module(InboundRoutes::class.java)
        // Neither refused scan moved any stock: all 24 units stay on SH-01 under the LPN.
        assertEquals("24", routes.stockQty("1001", "SH-01", "20100009", "S1001"))
        assertEquals(3, routes.putawayStatus("20100009"))
    }
}
