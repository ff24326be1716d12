/*
 * Walks store picking from the home menu. It takes the first pick category, then the first of its
 * two task groups, then the overview, which must count three tasks. On the details list, each task
 * is confirmed in turn. The last confirmation leads to StoreCommonCompleteActivity with the
 * pick-complete text, after which the server must report status 2 for all three tasks of TG9001
 * and the picked quantity gone from MD-A-01.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.pick.ui.StorePickCategoryActivity
import cn.dalvotix.store.pick.ui.StorePickDetailsActivity
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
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
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** Store pick-up picking, from the menu to the completion page; the picked goods leave the shelf. */
@RunWith(RobolectricTestRunner::class)
class StorePickTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun pickingEveryTaskOfAGroupFinishesIt() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val categories = openFromHome("wms:pda:menu:storepick")
        assertTrue(categories is StorePickCategoryActivity<*>)
        val categoryList = categories.findViewById<RecyclerView>(R.id.mRvStorePickCategory)
        // The category rows appear only once loaded, and one row is enough because only row 0 is
        // clicked.
        waitUntil { (categoryList.adapter?.itemCount ?: 0) > 0 }
        clickRow(categoryList, 0)                      // 线上到店自提: TG9001, TG9002
        val groups = startNext()
        val groupList = groups.findViewById<RecyclerView>(R.id.mStorePickTypeList)
        waitUntil { (groupList.adapter?.itemCount ?: 0) == 2 }
        clickRow(groupList, 0)
        val overview = startNext()
        val taskCount = overview.findViewById<TextView>(R.id.mStorePickCount)
        // The count is compared as the exact string "3", matching the three task rows waited for
        // on the details screen.
        waitUntil { taskCount.text.toString() == "3" }
        overview.findViewById<View>(R.id.mBtnStorePickStart).performClick()

        val details = startNext() as StorePickDetailsActivity
        val taskList = details.findViewById<RecyclerView>(R.id.mRvStorePickDetails)
        waitUntil { taskList.adapter?.itemCount == 3 }
        // Rows are confirmed in order 0, 1, 2, and the test waits only after rows 0 and 1, because
        // after the third one it expects the completion page from startNext.
        for (row in 0 until 3) {
            rowView(taskList, row).findViewById<View>(R.id.mStoreItemPickConfirm).performClick()
            // the screen knows the last task from the reloaded list: wait for each confirmation to show
            if (row < 2) waitUntil { rowView(taskList, row).findViewById<View>(R.id.mStoreItemPickStatusConfirm).visibility == View.VISIBLE }
        }
        val complete = startNext()
        assertTrue(complete is StoreCommonCompleteActivity)
        assertEquals(complete.getString(R.string.store_pick_complete),
            complete.findViewById<TextView>(R.id.mStoreTaskCompleteDesc).text.toString())

        val routes = server.module(StoreRoutes::class.java)
        // Every task is at status 2 here, while the difference test leaves untouched tasks at 1,
        // so 2 marks a confirmed pick.
        assertEquals(listOf(2, 2, 2), routes.pickStatuses("TG9001"))
        assertEquals("58", routes.stockQty("1002", "MD-A-01", "100001"))   // 60 - 2
    }
}
