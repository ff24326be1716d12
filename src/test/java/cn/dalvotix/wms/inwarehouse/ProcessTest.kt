/*
 * Runs a saved processing plan for 10 units, from the plan list through the execute screen, then
 * checks stock on the server. Before that, it checks that the toolbar's new-process button opens
 * the form screen. The plan list can still be used after the form is started, so its first row
 * then opens the execute screen.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.execute.ExecuteProcessActivity
import cn.dalvotix.inwarehouse.process.processform.NewProcessFormActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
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
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/** Run a processing plan for a number of units: materials consumed, end products made. */
@RunWith(RobolectricTestRunner::class)
class ProcessTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun executedPlanTurnsMaterialsIntoEndProducts() {
        loginAndChooseWarehouse()
        val plans = openFromHome("wms:pda:menu:process")
        val list = plans.findViewById<RecyclerView>(R.id.mProcessProjectList)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The toolbar's new-process button opens an empty form for the chosen company.
        var newProcess: TextView? = null
        waitUntil { newProcess = viewWithText(plans.window.decorView, plans.getString(R.string.new_process_form)); newProcess != null }
        newProcess!!.performClick()
        assertTrue(startNext() is NewProcessFormActivity)
        clickRow(list, 0)

        val execute = startNext() as ExecuteProcessActivity
        // 50.5 kg apples at 0.2 and 30 kg bananas at 0.15 a unit allow 200 units.
        val can = execute.findViewById<TextView>(R.id.mCountTxt)
        // The limit is the smaller of the two ratios: apples give 50.5 / 0.2 = 252.5 and bananas
        // give 30 / 0.15 = 200, so 200 units.
        waitUntil { can.text.toString() == "可加工200份" }
        execute.findViewById<WmsInputView>(R.id.mEditCount).setText("10")
        execute.findViewById<View>(R.id.mExecuteProcess).performClick()

        waitUntil { latestToast() == execute.getString(R.string.process_complete) }
        // On success the execute screen closes itself.
        assertTrue(execute.isFinishing)
        val routes = server.module(InwarehouseRoutes::class.java)
        assertEquals("10", routes.qtyOnHand("1001", "JG-02", "P2001"))
        // Each material drops by 10 times its per-unit amount: apples 50.5 − 2 = 48.5, bananas 30
        // − 1.5 = 28.5.
        assertEquals("48.5", routes.qtyOnHand("1001", "JG-01", "S1004"))
        assertEquals("28.5", routes.qtyOnHand("1001", "JG-01", "S1005"))
    }
}
