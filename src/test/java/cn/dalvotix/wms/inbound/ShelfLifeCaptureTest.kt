/*
 * Takes a shelf-life SKU through the production-date screen and checks both the computed expiry
 * and what the server keeps. A production date ten days back is scanned, the screen fills in the
 * end date from the SKU's 180 days, and the test recomputes that date with Calendar to compare.
 * After confirming, the quantity screen shows the date, the plan of 12 is received, and the
 * server's record start time must equal the production date in epoch milliseconds.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.CollectionPeriodActivity
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptInputNumberActivity
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** A shelf-life SKU asks for its production date, which is checked and kept with the receipt. */
@RunWith(RobolectricTestRunner::class)
class ShelfLifeCaptureTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun productionDateIsCheckedAndReceived() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:receipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201002")
        val scan = startNext() as GoodsReceiptScanActivity
        scan.findViewById<WmsMultiInputView>(R.id.goods_receipt_scan_input).scan("6900000100024")

        val period = startNext() as CollectionPeriodActivity
        // 180 is the SKU's shelf life in days as shown on the screen, and the expiry computed
        // below uses the same number.
        assertEquals("180", period.findViewById<TextView>(R.id.cp_content_data_values).text.toString())
        val format = SimpleDateFormat("yyyyMMdd")
        // Ten days before now, which is 10 × 86,400,000 ms, so most of the 180 days remain.
        val produced = format.format(Date(System.currentTimeMillis() - 10 * 86_400_000L))
        period.findViewById<WmsMultiInputView>(R.id.cp_input_start_data).scan(produced)
        val end = period.findViewById<WmsMultiInputView>(R.id.cp_input_end_data)
        // Parsing the formatted string drops the time of day, so the expiry is the production date
        // at local midnight plus 180 calendar days.
        val expiry = Calendar.getInstance().apply { time = format.parse(produced)!!; add(Calendar.DATE, 180) }
        // Only the start date was scanned, so the screen must have filled in the end date itself.
        assertEquals(format.format(expiry.time), end.getInputText())
        period.findViewById<View>(R.id.cp_bottom_confirm).performClick()

        val input = startNext() as GoodsReceiptInputNumberActivity
        val plan = input.findViewById<TextView>(R.id.mGoodsReceiptSkuPlan)
        waitUntil { plan.text.toString() == "12" }
        // The quantity screen carries the scanned production date over.
        assertTrue(shows(input.findViewById(R.id.mSkuDate), produced))
        input.findViewById<WmsMultiInputView>(R.id.mGoodsReceiptSkuCount).scan("12")

        assertTrue(startNext() is GoodsReceiptScanActivity)
        val routes = server.module(InboundRoutes::class.java)
        // The full plan of 12 is booked on the receipt.
        assertEquals("12", routes.receivedQty("CG20261201002", "S1002"))
        // One start time for S1002: the production date as epoch milliseconds in string form,
        // taken at local midnight because the date was parsed from yyyyMMdd.
        assertEquals(listOf(format.parse(produced)!!.time.toString()), routes.recordStartTimes("S1002"))
    }
}
