/*
 * Opens the sorting order list and clicks the first row, SQ0001. On the execute screen it sorts
 * the two SKU rows by typing a quantity into each and pressing done. Each entry is awaited on the
 * test server under D001 or D002 before the next row is edited. Finishing then warns that a SKU is
 * still unsorted; confirming closes the screen with a success toast and leaves the order at
 * require status 2.
 */
package cn.dalvotix.wms.outbound

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.ui.NoOrderPickActivity
import cn.dalvotix.outbound.noOrder.pick.ui.NoOrderPickExecuteActivity
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.find
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.shownRight
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** A fulfil order sorted by SKU (quantity per hub), then finished with the rest left unsorted. */
@RunWith(RobolectricTestRunner::class)
class OrderSortingTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun sortedQuantitiesAreSavedAndTheOrderIsFinished() {
        loginAndChooseWarehouse()
        val orders = openFromHome("wms:pda:menu:oldfreshpick") as NoOrderPickActivity<*>
        val list = orders.findViewById<RecyclerView>(R.id.noOrderOrders)
        // At least 2 orders must load before the first row can be read and clicked.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        assertEquals("SQ0001", rowView(list, 0).findViewById<LeftRightTextView>(R.id.mNoPickOrderNo).shownRight)
        clickRow(list, 0)

        // SQ0001 goes to 3 hubs with 2 SKUs: the screen opens on the by-SKU tab.
        val execute = startNext() as NoOrderPickExecuteActivity<*>
        // The by-SKU list is built after the screen opens, so it is looked up only once it exists.
        waitUntil { execute.findViewById<RecyclerView>(R.id.mSkuData) != null }
        val rows = execute.findViewById<RecyclerView>(R.id.mSkuData)
        // The SKU list picks its first SKU 200 ms after it loads: 红富士苹果 for H001 and H002.
        waitUntil { idleFor(50); rows.adapter?.itemCount == 2 }
        // Row 0 gets 10 and row 1 gets 9. The same index picks the detail code, so row 0 is
        // checked against D001 and row 1 against D002.
        for ((row, qty) in listOf(0 to "10", 1 to "9")) {
            val input = rowView(rows, row).findViewById<EditText>(R.id.mItemPickQty)
            input.setText(qty)
            // Pressing done on the keyboard action is what sends the typed quantity on.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
            // Index 0 of the saved quantities must equal the typed text before the loop moves to
            // the next row.
            waitUntil { server.module(OutboundRoutes::class.java).fulfilQty(listOf("D001", "D002")[row])[0] == qty }
        }
        waitUntil { latestToast() == execute.getString(R.string.wms_update_qty_success) } // the server saves before it answers

        execute.findViewById<TextView>(R.id.mNoPickExecute).performClick()
        val ask = wmsDialog(execute)                            // 香蕉 is not sorted yet
        assertTrue((ask.find(BaseR.id.mWmsDialogMessage) as TextView).text.contains("存在未分拣的商品"))
        // Confirming finishes the order even with the unsorted SKU left over.
        ask.find(BaseR.id.mWmsDialogConfirm).performClick()
        waitUntil { execute.isFinishing }
        assertEquals(execute.getString(R.string.pick_ok), latestToast())
        assertEquals(2, server.module(OutboundRoutes::class.java).requireStatus("SQ0001"))
    }
}
