/*
 * Receives a whole order in one step. Its number opens the detail screen directly, the test waits
 * for both lines to load, and the confirm button books every line. The completion screen must
 * open, and the server must show the received quantity for each SKU and also S1006's quantity as
 * stock.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.inbound.wholereceipt.WholeOrderDetailActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** A bulk order (receipt flag 4) is found by its number and received whole with one tap. */
@RunWith(RobolectricTestRunner::class)
class WholeOrderReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun bulkOrderIsReceivedWhole() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:receipt")
        query.findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201004")

        val detail = startNext() as WholeOrderDetailActivity
        val lines = detail.findViewById<RecyclerView>(R.id.whole_oredr_recyclerView)
        // Confirms only when the detail's adapter data holds 2 lines and the list reports at least
        // 2 items.
        waitUntil { detail.mAdapter.mData?.size == 2 && (lines.adapter?.itemCount ?: 0) >= 2 }
        detail.findViewById<View>(R.id.wod_bottom_confirm).performClick()

        assertTrue(startNext() is WholeOrderCompleteActivity)
        val routes = server.module(InboundRoutes::class.java)
        // The single tap books 50 of S1004 and 30 of S1006 on the order.
        assertEquals("50", routes.receivedQty("CG20261201004", "S1004"))
        assertEquals("30", routes.receivedQty("CG20261201004", "S1006"))
        // S1006's 30 also appear as stock at SH-01.
        assertEquals("30", routes.stockQty("1001", "SH-01", null, "S1006"))
    }
}
