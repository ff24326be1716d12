/*
 * Follows the type-query branch of the receipt query. The type entry is clicked once it is
 * visible, the fifth of five business types is chosen, then the only source is chosen, and the
 * scan screen shows the total over that source's receipts. A SKU scan then passes through the
 * production-date screen, where today's date is entered, and on to the quantity screen. The server
 * splits the received quantity over two receipts, and the assertions read the server's quantities
 * for each receipt.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.CollectionPeriodActivity
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptInputNumberActivity
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
import cn.dalvotix.inbound.query.ui.ReceiptTypeQueryActivity
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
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
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Receipts are chosen by business type (virtual-warehouse transfer) and source; a SKU is
 * received once over all that source's receipts, filling them in order.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiptTypeQueryTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun virtualWarehouseReceiptsAreReceivedTogether() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:receipt")
        val typeQuery = query.findViewById<View>(R.id.type_query_root)
        // Waits until the type query entry is visible before clicking it.
        waitUntil { typeQuery.visibility == View.VISIBLE }
        typeQuery.performClick()

        val types = startNext() as ReceiptTypeQueryActivity
        val typeList = types.findViewById<RecyclerView>(R.id.type_recycle_view)
        // Five business types are expected, so row 4 is the last one.
        waitUntil { (typeList.adapter?.itemCount ?: 0) == 5 }
        // The last row must show the virtual-warehouse transfer type before it is chosen, so a
        // reordered list fails here instead of later on.
        assertTrue(shows(rowView(typeList, 4), "虚拟仓调拨入库"))
        clickRow(typeList, 4)
        val sources = startNext()
        val sourceList = sources.findViewById<RecyclerView>(R.id.mSelectFromVirtualWhList)
        // The chosen type has exactly one source, which is row 0.
        waitUntil { sourceList.adapter!!.itemCount == 1 }
        clickRow(sourceList, 0)

        val scan = startNext() as GoodsReceiptScanActivity
        val counts = scan.findViewById<TextView>(R.id.migoNums)
        // "0/21" is received over total: nothing yet received of the 21 across the source's
        // receipts, the same form as "0/18" in ScanReceiptTest.
        waitUntil { counts.text.toString() == "0/21" }
        scan.findViewById<WmsMultiInputView>(R.id.goods_receipt_scan_input).scan("6900000100017")
        val period = startNext() as CollectionPeriodActivity
        // Today's date, formatted as yyyyMMdd, is scanned as the production date. It is computed
        // at run time, so the input stays current whenever the test runs.
        period.findViewById<WmsMultiInputView>(R.id.cp_input_start_data).scan(SimpleDateFormat("yyyyMMdd").format(Date()))
        period.findViewById<View>(R.id.cp_bottom_confirm).performClick()

        val input = startNext() as GoodsReceiptInputNumberActivity
        val plan = input.findViewById<TextView>(R.id.mGoodsReceiptSkuPlan)
        // The plan shown, 16, is for the scanned SKU across the source's receipts.
        waitUntil { plan.text.toString() == "16" }
        // 12 is entered, which is less than the 16 planned.
        input.findViewById<WmsMultiInputView>(R.id.mGoodsReceiptSkuCount).scan("12")

        // After the quantity is entered, the flow returns to the scan screen.
        assertTrue(startNext() is GoodsReceiptScanActivity)
        val routes = server.module(InboundRoutes::class.java)
        // The 12 are spread in receipt order: DB20261201008 takes 10 and DB20261201009 takes the
        // remaining 2, and 10 + 2 = 12.
        assertEquals("10", routes.receivedQty("DB20261201008", "S1001"))
        assertEquals("2", routes.receivedQty("DB20261201009", "S1001"))
    }
}
