/*
 * Enters order CG20261201001 and confirms the goods-attributes screen once more than one line
 * shows. On the scan screen it notes the LPN number. Scanning barcode 6900000100055 opens the
 * quantity screen for 香蕉, and scanning 10 there receives the goods and returns to a scan screen
 * with a different LPN. The server then holds 10 received for S1005 and 10 in stock on SH-01 under
 * the old LPN, with both the LPN and its put-away at status 2.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.CheckGoodsAttributesActivity
import cn.dalvotix.inbound.containerreceipt.RecordOrderInputNumberActivity
import cn.dalvotix.inbound.containerreceipt.RecordOrderScanGoodsActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/**
 * An order with new goods: their attributes are checked, an LPN is created, the new SKU is
 * scanned and received into the LPN, which is sealed; the next LPN is opened for the rest.
 */
@RunWith(RobolectricTestRunner::class)
class LpnReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun newGoodsAreReceivedIntoASealedLpn() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:receipt")
        // An order with new goods goes to the attributes check first, not straight to scanning.
        query.findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201001")

        val attributes = startNext() as CheckGoodsAttributesActivity
        val goods = attributes.findViewById<RecyclerView>(R.id.cca_check_recyclerView)
        waitUntil { goods.adapter!!.itemCount > 1 }
        attributes.findViewById<View>(R.id.cp_bottom_confirm).performClick()

        val scan = startNext() as RecordOrderScanGoodsActivity
        // Read before receiving, to compare with the LPN that the next scan screen shows.
        val lpn = scan.findViewById<TextView>(R.id.recode_goods_board_number).text.toString()
        scan.findViewById<WmsMultiInputView>(R.id.recode_goods_input).scan("6900000100055")

        val input = startNext() as RecordOrderInputNumberActivity
        val name = input.findViewById<TextView>(R.id.record_goods_input_goods_name)
        // Waits for the goods name to load, so the quantity applies to the scanned SKU.
        waitUntil { name.text.toString() == "香蕉" }
        // The quantity is entered by scan into a field with the same id the scan screen uses.
        input.findViewById<WmsMultiInputView>(R.id.recode_goods_input).scan("10")

        val next = startNext() as RecordOrderScanGoodsActivity
        // A different number shows that the first LPN was sealed and a new one opened.
        assertNotEquals(lpn, next.findViewById<TextView>(R.id.recode_goods_board_number).text.toString())
        val routes = server.module(InboundRoutes::class.java)
        assertEquals("10", routes.receivedQty("CG20261201001", "S1005"))
        assertEquals("10", routes.stockQty("1001", "SH-01", lpn, "S1005"))
        // Status 2 for both the LPN and its put-away marks it as sealed and waiting to be put
        // away.
        assertEquals(2, routes.lpnStatus(lpn))
        assertEquals(2, routes.putawayStatus(lpn))
    }
}
