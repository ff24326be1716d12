/*
 * Robolectric test of sowing sorting number FJ0001, whose task page lists two orders. Box ZZX0003
 * is scanned once for hub H001 and takes two lines. After the field is cleared, box ZZX0004 is
 * scanned for H002 and takes one line. The local sowLine helper scans a barcode, waits for confirm
 * to be enabled, presses it, and waits until confirm is disabled again or the completion tips view
 * exists. The final checks read the server's contents and status of each box and the sorted
 * quantity of line SL003.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.ActivityDividePickScanGoods
import cn.dalvotix.outbound.dividePick.ActivityDividePickTask
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** A sorting number sown into one box per hub; the box is kept while its hub has lines left. */
@RunWith(RobolectricTestRunner::class)
class DividePickTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun sortingNumberIsSownIntoHubBoxes() {
        loginAndChooseWarehouse()
        val scanBox = openFromHome("wms:pda:menu:transfer")
        scanBox.findViewById<WmsInputView>(R.id.divide_pick_input_scan_box).enter("FJ0001")

        val task = startNext() as ActivityDividePickTask
        val orders = task.findViewById<TextView>(R.id.mTotalTaskCount)
        waitUntil { orders.text.toString() == "2" }
        task.findViewById<View>(R.id.mStartPick).performClick()

        val sow = startNext() as ActivityDividePickScanGoods
        val box = sow.findViewById<WmsInputView>(R.id.wms_input_box)
        val goods = sow.findViewById<WmsInputView>(R.id.wms_input_goods)
        val confirm = sow.findViewById<View>(R.id.tv_divide_pick_confirm)
        fun sowLine(barcode: String) {
            goods.enter(barcode)
            waitUntil { confirm.isEnabled }
            confirm.performClick()
            // The wait accepts either a disabled confirm or a present tips view, since both are
            // used here to mark a line as done.
            waitUntil { !confirm.isEnabled || sow.findViewById<View>(R.id.divide_pick_complete_tips) != null }
        }
        // H001: two lines into one box, scanned once
        box.enter("ZZX0003")
        waitUntil { box.getInputState() == 3 }
        sowLine("6900000100017")
        // After the first line the change-box control is visible, yet the second H001 line goes
        // into the same box without a new box scan.
        assertEquals(View.VISIBLE, sow.findViewById<View>(R.id.divide_pick_change_box).visibility)
        sowLine("6900000100024")
        // H002: a new box
        waitUntil { box.getInputText().isEmpty() && box.getInputState() == 0 }
        box.enter("ZZX0004")
        waitUntil { box.getInputState() == 3 }
        sowLine("6900000100017")

        val tips = sow.findViewById<TextView>(R.id.divide_pick_complete_tips)
        waitUntil { tips.text.isNotEmpty() }
        val routes = server.module(OutboundRoutes::class.java)
        // Contents map SKU to quantity strings: ZZX0003 holds 10 of S1001 and 6 of S1002, and
        // ZZX0004 holds 8 of S1001.
        assertEquals(mapOf("S1001" to "10", "S1002" to "6"), routes.cartonContents("ZZX0003"))
        assertEquals(mapOf("S1001" to "8"), routes.cartonContents("ZZX0004"))
        assertEquals(1, routes.cartonStatus("ZZX0003"))
        assertEquals(1, routes.cartonStatus("ZZX0004"))
        assertEquals("8", routes.sortedQty("SL003"))
    }
}
