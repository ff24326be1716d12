/*
 * Walks the move-by-task-number path and checks its refusals in one session: an unknown task
 * number, a source location other than the task's, and a product other than the task's. Scanning,
 * as the target, a pick face that belongs to another product brings up a question dialog. The
 * server's stock is read before and after the user confirms, which shows the goods move only after
 * confirmation.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.ui.MoveTaskExecuteActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.find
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

/**
 * By task number: an unknown number, a wrong source location or product are refused; a pick
 * face holding another product takes the goods only after the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class MoveTaskChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun wrongScansAreRefusedAndAnOccupiedPickFaceNeedsConfirmation() {
        loginAndChooseWarehouse()
        val category = openFromHome("wms:pda:menu:move")
        category.findViewById<View>(R.id.mMoveTaskCategoryInputLl).performClick()
        val search = startNext()
        val number = search.findViewById<WmsInputView>(R.id.wmsInputView_move_task_search)
        number.enter("MV-UNKNOWN")
        // The unknown number is refused, and the same field then takes the valid number, which
        // opens the execution screen.
        waitUntil { latestToast() == search.getString(R.string.move_task_search_tips_ERROR) }
        number.enter("MV20240601001")

        val execute = startNext() as MoveTaskExecuteActivity
        val from = execute.findViewById<WmsInputView>(R.id.mWmsIvMoveLocationFrom)
        from.enter("CC-01-01")
        // This is asserted with no wait, because the wrong source location is refused at once,
        // while the wrong product below needs a wait for its toast.
        assertEquals(execute.getString(R.string.move_task_excute_location_from_error), latestToast())
        from.enter("TH-01")
        val sku = execute.findViewById<WmsInputView>(R.id.mWmsIvMoveSkuBarCode)
        sku.enter("6900000100017")
        waitUntil { latestToast() == execute.getString(R.string.move_task_excute_sku_error) }
        sku.enter("6900000100031")
        waitUntil { sku.inputState == WmsInputView.State_search_success }

        // JX-01-01 is the pick face of 纯净水550ml: the server asks, the user confirms.
        execute.findViewById<WmsInputView>(R.id.mWmsIvMoveLocationTarget).enter("JX-01-01")
        val ask = wmsDialog(execute)
        assertEquals(true, (ask.find(BaseR.id.mWmsDialogMessage) as TextView).text.contains("拣选面JX-01-01"))
        // The stock is still 0 while the question is open, so nothing has moved before the user
        // answers.
        assertEquals("0", server.module(InwarehouseRoutes::class.java).qtyOnHand("1001", "JX-01-01", "S1003"))
        ask.find(BaseR.id.mWmsDialogConfirm).performClick()

        // The screen moving on to the next task's product shows that the confirmed move was done,
        // and all 8 units then sit on JX-01-01.
        waitUntil { execute.findViewById<TextView>(R.id.mTvMoveSkuName).text.toString() == "纯净水550ml" }
        assertEquals("8", server.module(InwarehouseRoutes::class.java).qtyOnHand("1001", "JX-01-01", "S1003"))
    }
}
