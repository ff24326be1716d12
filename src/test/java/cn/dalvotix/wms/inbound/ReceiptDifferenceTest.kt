/*
 * Walks a container receipt from the LPN screen, through the SKU scan and the quantity screen,
 * into the exception report, and then checks what the server stored. Logging in to warehouse W002
 * leads to the LPN step after the receipt number is entered. Each screen is the startNext result,
 * cast to the type that the previous scan or click should open, and every read that depends on a
 * server answer is guarded by waitUntil. Submitting the report finishes only the report screen,
 * and the quantity screen underneath stays open.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.ExceptionReportActivity
import cn.dalvotix.inbound.containerreceipt.LpnInputActivity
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/**
 * In a warehouse without automatic LPNs the LPN is scanned, then a SKU; on its quantity
 * screen a receipt difference (quantity and reason) is registered on the receipt line.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptDifferenceTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun differenceIsRegisteredOnTheLine() {
        loginAndChooseWarehouse(warehouseCode = "W002")
        openFromHome("wms:pda:menu:receipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201031")
        val lpn = startNext() as LpnInputActivity
        waitUntil { lpn.receiptNo != null } // the LPN check sends the receipt number of the header answer
        // The LPN can be scanned only after the receipt number is known, as the comment above
        // explains.
        lpn.findViewById<WmsMultiInputView>(R.id.inbound_lpn_input).scan("20300001")
        val scan = startNext() as RecordOrderScanGoodsActivity
        scan.findViewById<WmsMultiInputView>(R.id.recode_goods_input).scan("6900000100048")
        val input = startNext() as RecordOrderInputNumberActivity
        val name = input.findViewById<TextView>(R.id.record_goods_input_goods_name)
        // Waiting for the SKU name means the goods lookup has answered before the exception screen
        // is opened from this screen.
        waitUntil { name.text.toString() == "红富士苹果" }
        input.findViewById<View>(R.id.record_goods_order_exception).performClick()

        val report = startNext() as ExceptionReportActivity
        // Waits for the reason list to arrive before any row is edited, because the reasons chosen
        // below come from it.
        waitUntil { report.reasonList != null }
        // Only the first row of the report container is used, which gives a single difference
        // line.
        val row = report.findViewById<ViewGroup>(R.id.reception_report_container).getChildAt(0)
        // The difference quantity, 2, is set straight into the row's count field.
        row.findViewById<WmsMultiInputView>(R.id.exception_view_count).setInputText("2")
        row.findViewById<View>(R.id.exception_view_reason).performClick()
        // Picks the first reason in the choice dialog.
        chooseInDialog(0)
        // Picking again the reason the row already shows keeps it: the row is no duplicate of itself.
        row.findViewById<View>(R.id.exception_view_reason).performClick()
        chooseInDialog(0)
        report.findViewById<View>(R.id.inbound_exception_report_tv).performClick()

        // The report screen finishing is the point at which the server's records are read.
        waitUntil { report.isFinishing }
        // Exactly one entry, "1:2", for S1004 on this receipt. A duplicate made by the second pick
        // of the same reason would show up here as a second entry.
        assertEquals(listOf("1:2"), server.module(InboundRoutes::class.java).diffs("CG20261201031", "S1004"))
        // The scanned LPN 20300001 must have status 1 on the server afterwards.
        assertEquals(1, server.module(InboundRoutes::class.java).lpnStatus("20300001"))
        // The quantity screen is still open, so the user comes back to it after the report.
        assertTrue(!input.isFinishing)
    }
}
