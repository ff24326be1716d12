/*
 * Drives a normal move task from the category list, through the group list, to the execution
 * screen and then the task detail list. The first task is carried out by scanning the source, the
 * product and a target other than the planned one. The server's task status and stock, together
 * with the detail row's target, show where the goods went.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskExecuteActivity
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskListActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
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
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/** Pick a category, receive its move task group, execute the first task; its detail shows where it went. */
@RunWith(RobolectricTestRunner::class)
class MoveTaskTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun receivedTaskMovesStockToTheScannedLocation() {
        loginAndChooseWarehouse()
        val category = openFromHome("wms:pda:menu:move")
        val categories = category.findViewById<RecyclerView>(R.id.mMoveTaskCategoryRecycle)
        waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        // Row 0 is clicked only after the list has loaded at least one category.
        clickRow(categories, 0)

        val list = startNext() as MoveTaskListActivity
        val groups = list.findViewById<RecyclerView>(R.id.mMoveTaskListRecycle)
        waitUntil { (groups.adapter?.itemCount ?: 0) > 0 }
        clickRow(groups, 0)
        // The first group is selected and then received, and the execution screen starts with its
        // first task.
        list.findViewById<View>(R.id.mBtnMoveTaskReceive).performClick()

        val execute = startNext() as MoveTaskExecuteActivity
        execute.findViewById<WmsInputView>(R.id.mWmsIvMoveLocationFrom).enter("TH-01")
        val sku = execute.findViewById<WmsInputView>(R.id.mWmsIvMoveSkuBarCode)
        sku.enter("6900000100031")
        waitUntil { sku.inputState == WmsInputView.State_search_success }
        // Not the planned CC-01-02: the task is done where the goods went.
        execute.findViewById<WmsInputView>(R.id.mWmsIvMoveLocationTarget).enter("CC-01-01")

        // The group's next task takes the screen.
        val skuName = execute.findViewById<TextView>(R.id.mTvMoveSkuName)
        waitUntil { skuName.text.toString() == "纯净水550ml" }
        val routes = server.module(InwarehouseRoutes::class.java)
        // The task status is compared as a raw number taken from the server's routes.
        assertEquals(4, routes.taskStatus("MVT001"))
        assertEquals("8", routes.qtyOnHand("1001", "CC-01-01", "S1003"))
        // All 8 units left TH-01 for CC-01-01.
        assertEquals("0", routes.qtyOnHand("1001", "TH-01", "S1003"))
        execute.findViewById<View>(R.id.mBtnMoveWatchTodo).performClick()
        val details = startNext().findViewById<RecyclerView>(R.id.mMoveTaskDetailList)
        // At least two detail rows are expected, with the executed task in row 0.
        waitUntil { (details.adapter?.itemCount ?: 0) >= 2 }
        val target = rowView(details, 0).findViewById<LeftRightTextView>(R.id.mItemLocationTarget)
        // The detail shows the scanned CC-01-01, not the planned CC-01-02, in the list's label
        // form.
        assertEquals("存储区01-01", target.shownRight)
    }
}
