/*
 * Runs quality control at S101 from scan to return. A scanned location opens the detail screen for
 * its group, and the group is marked received at once. The two tasks are confirmed one by one.
 * When the detail finishes, its result is handed back by hand, and the check tab reloads without
 * that shelf. On the handle tab, four bags are returned in full. The server then shows nothing
 * left in dealing for them, four returned to MD-A-01, and the checked apples dealing 2.5.
 */
package cn.dalvotix.wms.qualitycontroller

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.dalvotix.qualitycontroller.R
import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity
import cn.dalvotix.qualitycontroller.activity.QualityControllerCheckDetailActivity
import cn.dalvotix.qualitycontroller.adapter.QualityControllerCheckAdapter
import cn.dalvotix.qualitycontroller.constant.IntentConstants
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentCheck
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentProcessed
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.wms.QualityControllerRoutes
import standin.wms.WmsServer

/**
 * A scanned quality-control location narrows the check tab to its shelf and receives that task
 * group, whose two tasks are checked; on the handle tab four bags of rice go back to their pick face (复检).
 */
@RunWith(RobolectricTestRunner::class)
class QualityTaskTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun scannedShelfIsReceivedAndCheckedGoodsGoBack() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val qc = openFromHome("wms:pda:menu:qualitytask") as QualityControllerActivity
        val check = qc.tab(QualityControllerFragmentCheck::class.java)
        val groups = check.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { groups.adapter?.itemCount == 2 }                      // ZJ-A and ZJ-B; ZJ-C is picker's
        check.findViewById<View>(R.id.imgScan).performClick()
        val scanner = startNext()
        // A known location skips the list and opens the detail screen directly.
        scan(scanner.window.decorView, "ZJ-B-01")
        val detail = startNext()
        assertTrue(detail is QualityControllerCheckDetailActivity)
        // The group id reaches the detail screen as the KEY_ID extra.
        assertEquals("QTG1002", detail.intent.getStringExtra(IntentConstants.KEY_ID))
        // The group is received at scan time, before any task is checked, with 10001 as its
        // receiver.
        assertEquals("10001", server.module(QualityControllerRoutes::class.java).receivedBy("QTG1002"))

        // its two tasks: apples 2.5 kg and pork 1.2 kg; confirming without a quantity is refused
        val tasks = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { tasks.adapter?.itemCount == 2 }
        // The quantity is shown with its unit.
        assertEquals("2.5 kg", rowView(tasks, 0).findViewById<TextView>(R.id.tvGoodsNum).text.toString())
        rowView(tasks, 0).findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("请输入数量", latestToast())
        rowView(tasks, 0).findViewById<EditText>(R.id.editText).setText("2.5")
        rowView(tasks, 0).findViewById<View>(R.id.tvConfirm).performClick()
        // A confirmed task leaves the list, so the remaining one moves to row 0.
        waitUntil { tasks.adapter?.itemCount == 1 }
        rowView(tasks, 0).findViewById<EditText>(R.id.editText).setText("1")
        rowView(tasks, 0).findViewById<View>(R.id.tvConfirm).performClick()
        // Confirming the last task finishes the detail screen.
        waitUntil { detail.isFinishing }
        // Under Robolectric, the finished screen's result is not delivered by itself, so it is
        // passed to the main screen by hand with the detail's result code.
        shadowOf(qc).receiveResult(detail.intent, shadowOf(detail).resultCode, null)
        // the list reloads without ZJ-B, which is checked
        waitUntil { (groups.adapter as QualityControllerCheckAdapter).list.map { it.shelfcode } == listOf("ZJ-A") }

        qc.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val handle = qc.tab(QualityControllerFragmentProcessed::class.java)
        val goods = handle.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { goods.adapter?.itemCount == 5 }                       // with the checked apples and pork
        rowView(goods, 0).findViewById<View>(R.id.tvFJ).performClick()    // 金龙鱼大米5kg, 4 袋
        val fj = ShadowDialog.getLatestDialog()
        fj.findViewById<EditText>(R.id.editText).setText("4")
        fj.findViewById<View>(R.id.tvConfirm).performClick()
        // Returning all four bags both closes the dialog and removes the row, taking the list from
        // 5 to 4.
        waitUntil { !fj.isShowing && goods.adapter?.itemCount == 4 }

        val routes = server.module(QualityControllerRoutes::class.java)
        // Nothing of the rice remains in dealing once all four bags have gone back.
        assertEquals("0", routes.dealingQty("QINV1"))
        assertEquals("4", routes.returnedQty("MD-A-01", "100001"))
        // 2.5 matches the quantity confirmed for the apples on the detail screen.
        assertEquals("2.5", routes.dealingQty("QTK4"))
    }
}
