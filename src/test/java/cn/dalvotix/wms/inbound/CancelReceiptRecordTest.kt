/*
 * Opens scan receipt for order TH20261201010, moves to its cancel screen, and checks the single
 * receipt record, for 纯净水550ml. Cancelling with nothing chosen only shows a tip. Once the row is
 * tapped the count reads 1. Cancelling then empties the list and sets the count to 0. The server
 * is left with received quantity 0, stock 0 on SH-01 and put-away status 0.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.ui.ActivityCancelAcceptProduct
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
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

/** From the scan-receipt screen a receipt record is chosen and cancelled; line, stock and put-away go back. */
@RunWith(RobolectricTestRunner::class)
class CancelReceiptRecordTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun chosenRecordIsCancelled() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:receipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("TH20261201010")
        // inbound_goods_receipt_backout on the order screen opens the cancel screen.
        startNext().findViewById<View>(R.id.inbound_goods_receipt_backout).performClick()

        val cancel = startNext() as ActivityCancelAcceptProduct<*>
        val records = cancel.findViewById<RecyclerView>(R.id.mRvCancelAcceptProducts)
        waitUntil { records.adapter!!.itemCount == 1 }
        assertTrue(shows(rowView(records, 0), "纯净水550ml"))
        cancel.findViewById<View>(R.id.mBtnCancel).performClick()
        // With no record chosen, the button shows only the accept_product_tips message.
        assertEquals(cancel.getString(R.string.accept_product_tips), latestToast())
        // Tapping the row chooses it. The label is cancel_accept_choose filled with the number
        // chosen, here 1.
        clickRow(records, 0)
        assertEquals(cancel.getString(R.string.cancel_accept_choose, 1), cancel.findViewById<TextView>(R.id.mTvChooseCount).text.toString())
        cancel.findViewById<View>(R.id.mBtnCancel).performClick()

        // The cancelled record leaves the list, so 1 row drops to 0.
        waitUntil { records.adapter!!.itemCount == 0 }
        assertEquals(cancel.getString(R.string.cancel_accept_choose, 0), cancel.findViewById<TextView>(R.id.mTvChooseCount).text.toString())
        val routes = server.module(InboundRoutes::class.java)
        assertEquals("0", routes.receivedQty("TH20261201010", "S1001"))
        assertEquals("0", routes.stockQty("1001", "SH-01", null, "S1001"))
        assertEquals(0, routes.putawayStatus("TH20261201010"))
    }
}
