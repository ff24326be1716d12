/*
 * Opens the first processing plan and tries two runs that must both be refused: one with no count,
 * and one with a count above what the materials allow. The server's stock of the product at JG-02
 * is then read to show that nothing was made.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.clickRow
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
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/** A processing run needs a count above 0, and no more units than the materials allow. */
@RunWith(RobolectricTestRunner::class)
class ProcessChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun noCountAndTooManyUnitsAreRefused() {
        loginAndChooseWarehouse()
        val plans = openFromHome("wms:pda:menu:process")
        val list = plans.findViewById<RecyclerView>(R.id.mProcessProjectList)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        clickRow(list, 0)
        val execute = startNext()
        // The plan's screen must report 200 possible units before the runs are tried.
        waitUntil { execute.findViewById<TextView>(R.id.mCountTxt).text.toString() == "可加工200份" }

        val run = execute.findViewById<View>(R.id.mExecuteProcess)
        run.performClick()
        // This is asserted with no wait, because an empty count is refused at once.
        assertEquals(execute.getString(R.string.process_count_zero), latestToast())

        // 201 is one more than the 200 the materials allow, and this refusal arrives later, so the
        // test waits for its toast.
        execute.findViewById<WmsInputView>(R.id.mEditCount).setText("201")
        run.performClick()
        waitUntil { latestToast() == execute.getString(R.string.process_failure) }
        // The screen stays open after the failure, and JG-02 still holds 0 of P2001.
        assertFalse(execute.isFinishing)
        assertEquals("0", server.module(InwarehouseRoutes::class.java).qtyOnHand("1001", "JG-02", "P2001"))
    }
}
