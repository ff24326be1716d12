/*
 * Gives the replenishment execute screen one wrong scan at each of its three steps, followed by a
 * correct one where that is needed to reach the next step. It then checks on the server that the
 * task and the pick-face stock are unchanged. Each error shows differently: a dialog for the
 * source location, a toast for the product, and only a failed input state for the target.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.activity.ReplenishTaskExecuteActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.find
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** A wrong source location, product or target location stops the task; nothing moves. */
@RunWith(RobolectricTestRunner::class)
class ReplenishChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun wrongScansAreRefused() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:replenish").findViewById<View>(R.id.mReplenishBreathView).performClick()
        startNext().findViewById<View>(R.id.mReplenishBtnStartPick).performClick()
        val execute = startNext() as ReplenishTaskExecuteActivity<*>

        val from = execute.findViewById<WmsInputView>(R.id.mReplenishEditStorageNum)
        from.enter("CC-01-02")
        val dialog = wmsDialog(execute)
        assertEquals(execute.getString(R.string.storage_num_error),
            (dialog.find(BaseR.id.mWmsDialogErrorMessage) as TextView).text.toString())
        // Tapping the dialog's timer view closes it, leaving the location input in the failed
        // state.
        dialog.find(BaseR.id.mWmsDialogErrorTimer).performClick()
        assertEquals(WmsInputView.State_search_fail, from.inputState)

        from.enter("CC-01-01")
        // The clock moves on 600 ms after the correct location before the barcode is scanned;
        // ReplenishTest does the same.
        idleFor(600)
        val barcode = execute.findViewById<WmsInputView>(R.id.mReplenishEditBarcodeNum)
        barcode.enter("6900000100024")
        waitUntil { barcode.inputState == WmsInputView.State_search_fail }
        assertEquals(execute.getString(BaseR.string.product_num_error), latestToast())

        barcode.enter("6900000100017")
        waitUntil { barcode.inputState == WmsInputView.State_search_success }
        val target = execute.findViewById<WmsInputView>(R.id.mReplenishTargetStorage)
        target.enter("JX-01-02")
        waitUntil { target.inputState == WmsInputView.State_search_fail }
        val routes = server.module(InwarehouseRoutes::class.java)
        // Status 3 is what the task keeps when nothing is confirmed; ReplenishTest sees 4 after
        // completing it.
        assertEquals(3, routes.taskStatus("RPT001"))
        // 24 is the pick-face figure before any move, 48 below the 72 that ReplenishTest finds
        // after one.
        assertEquals("24", routes.qtyOnHand("1001", "JX-01-01", "S1001"))
    }
}
