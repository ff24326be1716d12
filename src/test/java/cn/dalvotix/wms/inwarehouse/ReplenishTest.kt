/*
 * Completes one replenishment task. The receive screen takes the next group, and its overview
 * shows the batch number and starts picking. The execute screen is then given the source location
 * and the product before the prefilled target is confirmed. Finishing opens the group's next task
 * on a new execute screen and closes the old one. The server then shows the task done and the
 * goods moved.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.activity.ReplenishTaskExecuteActivity
import cn.dalvotix.inwarehouse.replenish.activity.ReplenishTaskOverViewActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.shownRight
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
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/** Receive the next replenishment group, move its first task's goods onto the pick face. */
@RunWith(RobolectricTestRunner::class)
class ReplenishTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun receivedTaskMovesStockFromStorageToPickFace() {
        loginAndChooseWarehouse()
        val receive = openFromHome("wms:pda:menu:replenish")
        receive.findViewById<View>(R.id.mReplenishBreathView).performClick()

        val overview = startNext() as ReplenishTaskOverViewActivity
        // shownRight reads the right-hand text of the label row, here the batch number of the
        // received group.
        assertEquals("RP20240601001", overview.findViewById<LeftRightTextView>(R.id.mReplenishBatchNum).shownRight)
        overview.findViewById<View>(R.id.mReplenishBtnStartPick).performClick()

        val execute = startNext() as ReplenishTaskExecuteActivity<*>
        execute.findViewById<WmsInputView>(R.id.mReplenishEditStorageNum).enter("CC-01-01")
        idleFor(600)
        val barcode = execute.findViewById<WmsInputView>(R.id.mReplenishEditBarcodeNum)
        barcode.enter("6900000100017")
        waitUntil { barcode.inputState == WmsInputView.State_search_success }
        // The target location comes filled in from the task (JX-01-01); confirming it finishes the task.
        val target = execute.findViewById<WmsInputView>(R.id.mReplenishTargetStorage)
        assertEquals("JX-01-01", target.inputText)
        // Sending the done action to the inner edit field confirms the prefilled text without
        // typing it again.
        target.editInputView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)

        // The next open task of the group comes up on a new execute screen.
        val next = startNext() as ReplenishTaskExecuteActivity<*>
        assertEquals("RT20240601002", next.findViewById<LeftRightTextView>(R.id.mReplenishTaskNum).shownRight)
        assertTrue(execute.isFinishing)
        val routes = server.module(InwarehouseRoutes::class.java)
        // 4 marks the task done, against the 3 it keeps when scans are refused.
        assertEquals(4, routes.taskStatus("RPT001"))
        // The pick face rises from 24, its figure in ReplenishChecksTest, to 72, so 48 units were
        // moved off CC-01-01.
        assertEquals("72", routes.qtyOnHand("1001", "JX-01-01", "S1001"))
        assertEquals("432", routes.qtyOnHand("1001", "CC-01-01", "S1001"))
    }
}
