/*
 * Receives one SKU loose on a purchase receipt. The receipt number opens the scan screen, a
 * barcode opens the quantity screen, and entering the planned quantity leads to a new scan screen.
 * The counters are compared with the migo_nums_results string built from the expected numbers, so
 * the check does not depend on how that string is worded. Afterwards the server is asked for the
 * received quantity, the stock of S1003 at SH-01 and the putaway status.
 */
package cn.dalvotix.wms.inbound

import android.widget.TextView
import cn.dalvotix.inbound.R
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** A turnover-box order (flag 2): a SKU is scanned, its quantity received loose, back to scanning. */
@RunWith(RobolectricTestRunner::class)
class ScanReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun scannedSkuIsReceivedLoose() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:receipt")
        query.findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201002")

        val scan = startNext() as GoodsReceiptScanActivity
        val counts = scan.findViewById<TextView>(R.id.migoNums)
        // 0 of 18 received before anything is scanned.
        waitUntil { counts.text.toString() == scan.getString(R.string.migo_nums_results, "0", "18") }
        scan.findViewById<WmsMultiInputView>(R.id.goods_receipt_scan_input).scan("6900000100031")

        val input = startNext() as GoodsReceiptInputNumberActivity
        val plan = input.findViewById<TextView>(R.id.mGoodsReceiptSkuPlan)
        // 6 is this SKU's plan on the receipt. It is loaded from the server, so the test waits for
        // it.
        waitUntil { plan.text.toString() == "6" }
        assertEquals("洗衣液2kg", input.findViewById<TextView>(R.id.mGoodsReceiptSkuName).text.toString())
        // 区位号: the SKU's pick face, as the pick-face setting (分配库位) holds it.
        assertEquals("JX-01-03", input.findViewById<TextView>(R.id.mGoodsReceiptSkuPiece).text.toString())
        // 6 is entered, which is the whole plan of 6.
        input.findViewById<WmsMultiInputView>(R.id.mGoodsReceiptSkuCount).scan("6")

        val again = startNext() as GoodsReceiptScanActivity
        val now = again.findViewById<TextView>(R.id.migoNums)
        // The new scan screen counts 6 of 18: the 0 from before plus the 6 just received, with the
        // total unchanged.
        waitUntil { now.text.toString() == again.getString(R.string.migo_nums_results, "6", "18") }
        val routes = server.module(InboundRoutes::class.java)
        // The server books the 6 against S1003 on this receipt.
        assertEquals("6", routes.receivedQty("CG20261201002", "S1003"))
        // The same 6 are found as stock of S1003 at SH-01.
        assertEquals("6", routes.stockQty("1001", "SH-01", null, "S1003"))
        // The receipt's putaway status on the server is 2 afterwards.
        assertEquals(2, routes.putawayStatus("CG20261201002"))
    }
}
