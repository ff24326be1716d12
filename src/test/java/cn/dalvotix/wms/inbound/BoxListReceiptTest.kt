/*
 * Drives box-list receipt. Box list PS-3001 is found by its number, and its counter shows received
 * cartons over all cartons, 0/3 at first. A scanned carton is received alone even with every row
 * ticked. The second carton's item count is then set to 0 on its detail screen, and the server's
 * receipt handler is swapped to capture what is sent, then put back. Last, the remaining cartons
 * are received together, which leads to the whole-order complete screen.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.ui.ActivityCombineBoxList
import cn.dalvotix.inbound.wholereceipt.WholeOrderCompleteActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.viewWithText
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.Routes
import standin.wms.WmsServer

/** A box list found by its number; a scanned carton, then all the others, are received whole. */
@RunWith(RobolectricTestRunner::class)
class BoxListReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun cartonsAreReceivedWhole() {
        loginAndChooseWarehouse()
        // enter submits the number, which opens the box list as the next activity.
        openFromHome("wms:pda:menu:boxreceipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("PS-3001")

        val boxes = startNext() as ActivityCombineBoxList<*>
        val count = boxes.findViewById<TextView>(R.id.mCancelAcceptCategory)
        // "0/3" means none of the three cartons has been received.
        waitUntil { count.text.toString() == "0/3" }
        // A scan receives only the scanned carton, even with every row ticked before it.
        val all = boxes.findViewById<CheckBox>(R.id.mCheckCombineAll)
        all.isChecked = true
        boxes.findViewById<WmsMultiInputView>(R.id.mWmsBoxSearch).scan("30010001")
        // The count rises by one only, so the ticked rows were not received along with the scan.
        waitUntil { count.text.toString() == "1/3" }
        val routes = server.module(InboundRoutes::class.java)
        assertEquals(3, routes.cartonStatus("30010001"))
        // The whole carton's 12 units of S1002 now stand on SH-01 under the carton number.
        assertEquals("12", routes.stockQty("1001", "SH-01", "30010001", "S1002"))
        assertTrue(routes.cartonStatus("30010002") != 3 && routes.cartonStatus("30010003") != 3)

        // A count cleared to 0 keeps showing 0 when a scan draws the carton's items again, and 0 is sent.
        val rows = boxes.findViewById<RecyclerView>(R.id.mRvBoxList)
        // The row is found by the carton number it shows rather than by a fixed position.
        val second = (0 until rows.adapter!!.itemCount).first { viewWithText(rowView(rows, it), "30010002") != null }
        rowView(rows, second).findViewById<View>(R.id.mTvItemBoxAccept).performClick()
        val detail = startNext()
        val items = detail.findViewById<RecyclerView>(R.id.mRvBoxProductList)
        waitUntil { items.adapter?.itemCount == 1 }
        val qty = rowView(items, 0).findViewById<EditText>(R.id.mEdtProductCount)
        qty.setText("0")
        // IME_ACTION_DONE commits the typed 0 as the keyboard's done key would.
        qty.onEditorAction(EditorInfo.IME_ACTION_DONE)
        detail.findViewById<WmsMultiInputView>(R.id.mWmsProductSearch).scan("6900000100031")
        // The scan redraws the list, so a different EditText at row 0 shows the redraw has
        // happened.
        waitUntil { rowView(items, 0).findViewById<EditText>(R.id.mEdtProductCount) !== qty }
        assertEquals("0", rowView(items, 0).findViewById<EditText>(R.id.mEdtProductCount).text.toString())
        // Keeps the current handler so it can be restored after the capture.
        val receipt = server.handler("/api/wms-ibd-hub/boxreceipt/receipt")
        var sent: String? = null
        // The capturing handler records the first item's qtyrec and returns null. sent is written
        // on the server's thread and polled by waitUntil.
        server.post("/api/wms-ibd-hub/boxreceipt/receipt", Routes.Handler { call ->
            sent = call.bodyObject().getAsJsonArray("cartondetailvos")[0].asJsonObject["qtyrec"].asString; null
        })
        detail.findViewById<View>(R.id.mTvSubmitBox).performClick()
        waitUntil { sent != null }
        assertEquals("0", sent)
        // Restores the saved handler so the later receipt of all cartons is handled by the server
        // again.
        server.post("/api/wms-ibd-hub/boxreceipt/receipt", receipt)

        // Unticking and ticking again re-selects every row after the earlier scan and submit.
        all.isChecked = false
        all.isChecked = true
        boxes.findViewById<View>(R.id.mCombineAcceptAll).performClick()
        assertTrue(startNext() is WholeOrderCompleteActivity)
        // Status 3 is the same state the scanned carton reached.
        assertEquals(listOf(3, 3), listOf(routes.cartonStatus("30010002"), routes.cartonStatus("30010003")))
        // The received carton's put-away stands at status 2.
        assertEquals(2, routes.putawayStatus("30010003"))
    }
}
