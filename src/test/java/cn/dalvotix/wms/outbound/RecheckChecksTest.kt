/*
 * Walks the review screens for order CK0202, giving each input a bad value before a good one. An
 * empty order gives a toast, and CK9999 fails without leaving the screen. Box ZZX9999 fails before
 * ZZX0002 is accepted. A product not in the order fails with a toast before one that is in it is
 * accepted. A count of 2 against 1 picked fails, so the order keeps review status 1 and the box
 * stays empty.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** An empty or unknown order, an unknown box, a product not in the order and too many pieces are refused. */
@RunWith(RobolectricTestRunner::class)
class RecheckChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun wrongScansAreRefused() {
        loginAndChooseWarehouse()
        val get = openFromHome("wms:pda:menu:packing")
        val order = get.findViewById<WmsInputView>(R.id.recheck_task_input_scan_box)
        order.enter("")
        assertEquals(get.getString(R.string.recheck_merge_order_null_error), latestToast())
        order.enter("CK9999")
        waitUntil { order.inputState == WmsInputView.State_search_fail }
        assertFalse(get.isFinishing)
        order.enter("CK0202")

        val total = startNext()
        // The wait lets the summary load its order number before the load-box button is pressed.
        waitUntil { total.findViewById<TextView>(R.id.sRecheck_Out_number).text.toString() == "CK0202" }
        total.findViewById<View>(R.id.recheck_load_box).performClick()
        val box = startNext()
        val boxInput = box.findViewById<WmsInputView>(R.id.divide_pick_input_scan_box)
        boxInput.enter("ZZX9999")
        waitUntil { boxInput.inputState == WmsInputView.State_search_fail }
        boxInput.enter("ZZX0002")

        val scan = startNext()
        val goods = scan.findViewById<WmsInputView>(R.id.outdoor_input)
        goods.enter("6900000100017")                          // 纯净水 is not in CK0202
        waitUntil { goods.inputState == WmsInputView.State_search_fail }
        assertEquals(scan.getString(R.string.recheck_merge_goods_error), latestToast())
        goods.enter("6900000100031")                          // 洗衣液: 1 picked
        waitUntil { goods.inputState == WmsInputView.State_search_success }
        val count = scan.findViewById<WmsInputView>(R.id.text_outdoor_input)
        // 2 is more than the 1 picked for this product, so the count input fails.
        count.enter("2")
        waitUntil { count.inputState == WmsInputView.State_search_fail }
        assertEquals(1, server.module(OutboundRoutes::class.java).reviewStatus("CK0202"))
        // Nothing was counted into the box, so it holds no lines at all.
        assertEquals(emptyMap<String, String>(), server.module(OutboundRoutes::class.java).cartonContents("ZZX0002"))
    }
}
