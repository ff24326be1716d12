/*
 * Reviews order CK0201 from the order scan through the summary, box and product screens into
 * packing box ZZX0001. The summary shows hub H001 and 8 pieces, and the product screen counts
 * reviewed SKUs out of 2. One SKU is reviewed with a blank count and the other with 2. The
 * completion tips then appear, and the test server shows the order reviewed and the box filled.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckExecuteScanBox
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckScanProductCode
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskGet
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskTotal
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
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** An order reviewed SKU by SKU into a packing box, up to the completion page. */
@RunWith(RobolectricTestRunner::class)
class RecheckTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun everyReviewedLineGoesIntoTheBoxAndTheOrderIsReviewed() {
        loginAndChooseWarehouse()
        val get = openFromHome("wms:pda:menu:packing") as ActivityRecheckTaskGet
        get.findViewById<WmsInputView>(R.id.recheck_task_input_scan_box).enter("CK0201")

        val total = startNext() as ActivityRecheckTaskTotal
        val hub = total.findViewById<TextView>(R.id.sRecheck_Sub_number)
        // The summary fills in after it opens, so its fields are read only once the hub name is
        // shown.
        waitUntil { hub.text.toString() == "H001-浦东一店" }
        // 8 is the 6 of the first SKU plus the 2 of the second.
        assertEquals("8", total.findViewById<TextView>(R.id.recheck_products_number).text.toString())
        total.findViewById<View>(R.id.recheck_load_box).performClick()

        val box = startNext() as ActivityRecheckExecuteScanBox
        box.findViewById<WmsInputView>(R.id.divide_pick_input_scan_box).enter("ZZX0001")

        val scan = startNext() as ActivityRecheckScanProductCode
        val progress = scan.findViewById<TextView>(R.id.recheck_task_number)
        assertEquals(scan.getString(R.string.recheck_execute_count, 0, 2), progress.text.toString())
        val goods = scan.findViewById<WmsInputView>(R.id.outdoor_input)
        val count = scan.findViewById<WmsInputView>(R.id.text_outdoor_input)
        goods.enter("6900000100017")
        waitUntil { goods.inputState == WmsInputView.State_search_success }
        count.enter("")                                   // blank: the whole quantity to review (6)
        // The first reviewed SKU moves the progress from 0 of 2 to 1 of 2.
        waitUntil { progress.text.toString() == scan.getString(R.string.recheck_execute_count, 1, 2) }
        goods.enter("6900000100062")
        waitUntil { goods.inputState == WmsInputView.State_search_success }
        // With this second SKU, both of the 2 SKUs are reviewed, which leads to the completion
        // tips.
        count.enter("2")

        // lazy holds off the lookup until the tips view exists, which the wait below checks first.
        val tips = lazy { scan.findViewById<TextView>(R.id.divide_pick_complete_tips) }
        waitUntil { scan.findViewById<View>(R.id.divide_pick_complete_tips) != null && tips.value.text.isNotEmpty() }
        assertTrue(tips.value.text.startsWith("复核完成"))
        val routes = server.module(OutboundRoutes::class.java)
        assertEquals(2, routes.reviewStatus("CK0201"))
        // The box holds S1001 6 and S1006 2, the two reviewed lines, adding up to the 8 on the
        // summary.
        assertEquals(mapOf("S1001" to "6", "S1006" to "2"), routes.cartonContents("ZZX0001"))
        assertEquals(1, routes.cartonStatus("ZZX0001"))
    }
}
