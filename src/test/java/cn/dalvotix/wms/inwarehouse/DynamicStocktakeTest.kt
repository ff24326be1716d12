/*
 * Runs a whole dynamic count. The task is received and started, the first task is counted by
 * location, barcode and count, and on the second task a product is added at another location
 * before the second task's own location is counted. Each count submission opens the next screen,
 * and the last one opens the common completion screen, which is checked by class name. The detail
 * list is used to check the added line's count against the book quantity, and the server's on-hand
 * quantities are checked at the end.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.ui.ActivityDynamicStocktakingExeCute
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.shownRight
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/**
 * Receive the dynamic count, count its two tasks (a standard product scanned, a non-standard one
 * only counted) and add a product no task had; the last count ends the count and sets the stock.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicStocktakeTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun countingEveryTaskFinishesTheCount() {
        loginAndChooseWarehouse()
        val receive = openFromHome("wms:pda:menu:dynamicstock")
        receive.findViewById<View>(R.id.mStockReceiveTask).performClick()
        val overview = startNext()
        overview.findViewById<View>(R.id.mBtnDynamicStart).performClick()

        val first = startNext() as ActivityDynamicStocktakingExeCute<*>
        // The title carries the task position, 1 of 2.
        assertEquals("动碰盘点(1/2)", first.title)
        first.findViewById<WmsInputView>(R.id.mDynamicWmsStorageNum).enter("JX-01-01")
        idleFor(600)
        val barcode = first.findViewById<WmsInputView>(R.id.mDynamicBarcodeNum)
        barcode.enter("6900000100017")
        waitUntil { barcode.inputState == WmsInputView.State_search_success }
        // 24 is exactly one case of 24, so unlike the 20 in DynamicCountChecksTest no question
        // dialog opens, and the next task follows straight away.
        first.findViewById<WmsInputView>(R.id.mDynamicPickCount).enter("24")

        val second = startNext() as ActivityDynamicStocktakingExeCute<*>
        assertEquals("动碰盘点(2/2)", second.title)
        // Added without a production date, the line's book quantity is all the location holds of it.
        second.findViewById<View>(R.id.mBtnDynamicAdd).performClick()
        val add = startNext()
        val addSku = add.findViewById<WmsInputView>(R.id.mDynamicAddWmsSkuCode)
        // The add form takes the SKU and then the location, and each must be accepted before the
        // count is entered and submitted.
        addSku.enter("6900000100024")
        waitUntil { addSku.inputState == WmsInputView.State_search_success }
        val addLocation = add.findViewById<WmsInputView>(R.id.mDynamicAddStorageCode)
        addLocation.enter("JX-01-02")
        waitUntil { addLocation.inputState == WmsInputView.State_search_success }
        add.findViewById<WmsInputView>(R.id.mDynamicAddSkuCount).enter("30")
        idleFor(600)
        add.findViewById<View>(R.id.mDynamicAddSubmit).performClick()
        // The add screen closes itself on submit, which means the line was added.
        waitUntil { add.isFinishing }
        second.findViewById<View>(R.id.mBtnDynamicDetails).performClick()
        val lines = startNext().findViewById<RecyclerView>(R.id.mDynamicTaskList)
        // At least three lines are expected: the two tasks and the added product.
        waitUntil { (lines.adapter?.itemCount ?: 0) >= 3 }
        val added = rowView(lines, 1).findViewById<LeftRightTextView>(R.id.mItemDynamicCount)
        // The added line is the second row and shows 30 counted against 36 on the book.
        assertEquals("30/36", added.shownRight)
        // Back on the second task, its own location is entered. The add did not move the task on.
        second.findViewById<WmsInputView>(R.id.mDynamicWmsStorageNum).enter("JX-01-03")
        idleFor(600)
        second.findViewById<WmsInputView>(R.id.mDynamicPickCount).enter("18")

        val done = startNext()
        // The last count ends the whole count on the common completion screen.
        assertEquals("cn.dalvotix.resource.common.CommonCompleteActivity", done.javaClass.name)
        val routes = server.module(InwarehouseCountRoutes::class.java)
        // Lot 20241201 on JX-01-01 counted 24 (was 20); lot 20250101 (28) was not in the count.
        assertEquals("52", routes.qtyOnHand("1001", "JX-01-01", "S1001"))
        // The second task's count of 18 becomes S1003's quantity at JX-01-03.
        assertEquals("18", routes.qtyOnHand("1001", "JX-01-03", "S1003"))
    }
}
