/*
 * Checks how the pick count dialog of StorePickDetailsActivity judges a changed count for the
 * weighed SKU of task group TG9001. The test opens that screen directly with an intent rather than
 * through the menu. A count outside the range and a count equal to the task's quantity are each
 * answered with a toast. The count of 1.3 is then submitted, after which the server must hold the
 * statuses [1, 3, 1] and the reduced stock, and the row must show its difference marker.
 */
package cn.dalvotix.wms.store

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.ui.StorePickDetailsActivity
import cn.dalvotix.store.pick.widget.StoreEditSkuCountDialog
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** Difference rules of the pick count dialog for a weighed (non-standard) SKU: qty 1.5, allowed 1.2-1.8. */
@RunWith(RobolectricTestRunner::class)
class StorePickDifferenceTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun countOutsideTheAllowedRangeIsRefusedAndADifferenceIsRecorded() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val intent = Intent(RuntimeEnvironment.getApplication(), StorePickDetailsActivity::class.java)
            .putExtra("taskgroupid", "TG9001").putExtra("orderno", "QH202403200001").putExtra("sourcetypename", "线上到店自提")
        // setup() takes the activity through create, start and resume, so its task list loads as
        // it would on a real launch.
        val details = Robolectric.buildActivity(StorePickDetailsActivity::class.java, intent).setup().get()
        val tasks = details.findViewById<RecyclerView>(R.id.mRvStorePickDetails)
        waitUntil { tasks.adapter?.itemCount == 3 }
        rowView(tasks, 1).findViewById<View>(R.id.mStoreItemPickDiff).performClick()   // 红富士苹果 1.5kg
        // The dialog is found by its tag, and waiting for its view makes sure its layout exists
        // before the count and confirm views are looked up.
        waitUntil { details.supportFragmentManager.findFragmentByTag("StoreEditSkuCountDialog")?.view != null }
        val dialog = details.supportFragmentManager.findFragmentByTag("StoreEditSkuCountDialog") as StoreEditSkuCountDialog
        val count = dialog.requireView().findViewById<EditText>(R.id.mStorePickEditCount)
        val confirm = dialog.requireView().findViewById<View>(R.id.mStoreConfirmPickCount)

        // 1.9 is past the allowed range and gets the no-standard error, and 1.5 equals the task
        // quantity and gets the equal-count message; only after both is 1.3 submitted.
        count.setText("1.9")
        confirm.performClick()
        assertEquals(details.getString(R.string.no_standard_error), latestToast())
        count.setText("1.5")
        confirm.performClick()
        assertEquals(details.getString(R.string.count_equal_real_count), latestToast())
        count.setText("1.3")
        confirm.performClick()

        val routes = server.module(StoreRoutes::class.java)
        // Only the edited middle task is expected at status 3, and the two untouched tasks stay at
        // 1.
        waitUntil { routes.pickStatuses("TG9001") == listOf(1, 3, 1) }
        assertEquals("38.7", routes.stockQty("1002", "MD-B-01", "100004"))   // 40 - 1.3
        waitUntil { rowView(tasks, 1).findViewById<View>(R.id.mStoreItemPickStatusDiff).visibility == View.VISIBLE }
    }
}
