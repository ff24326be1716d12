/*
 * Receives pick group JH0001, dismisses the held-task dialog and picks three tasks into container
 * ZZX0001 with the bindPickContainer and pickTask helpers. Each next execute screen is taken as it
 * starts. The third location is short, and the server's question about it is confirmed. Completing
 * the task returns to the task list. The test server then shows the group finished, the stock
 * reduced and the container filled.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickGoodsTask
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskComplete
import cn.dalvotix.outbound.pickGoods.activity.ActivityTaskOverview
import cn.dalvotix.wms.find
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** A pick group received, picked into a container (short stock confirmed) and handed to its hub. */
@RunWith(RobolectricTestRunner::class)
class PickGoodsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun receivedGroupIsPickedIntoAContainerAndFinished() {
        loginAndChooseWarehouse()
        // The Dart side stores the user's button permissions in the app's preferences.
        WmsPreference.instance().setBool(BtnPermission.BTN_PICK_TASK_RECEIVE.permission, true)
        val receive = openFromHome("wms:pda:menu:pick")
        receive.findViewById<View>(R.id.mReceiveTask).performClick()
        val held = wmsDialog(receive)
        assertEquals(receive.getString(R.string.has_un_completed_task), (held.find(R.id.mWmsDialogErrorMessage) as TextView).text)
        // The dialog reports an unfinished task, and dismissing it moves on to that task's
        // overview.
        held.find(R.id.mWmsDialogErrorTimer).performClick()

        val overview = startNext() as ActivityTaskOverview<*>
        overview.findViewById<View>(R.id.mBtnStartPick).performClick()
        // execute is a var because each confirmed task starts a new execute screen.
        var execute = startNext()
        bindPickContainer(execute, "ZZX0001")
        pickTask(execute, "A-01-01", "6900000100017")
        execute = startNext()
        pickTask(execute, "A-01-02", "6900000100024")
        execute = startNext()
        // No barcode is passed for this task, so pickTask skips the barcode input and goes
        // straight to confirm.
        pickTask(execute, "A-02-01", null)
        // A-02-01 holds 1 of the 2 to pick: the server asks before the location goes short.
        val short = wmsDialog(execute)
        assertEquals("库位【A-02-01】库存1，不足拣货数量2，是否确认拣货？", (short.find(R.id.mWmsDialogMessage) as TextView).text)
        short.find(R.id.mWmsDialogConfirm).performClick()

        val complete = startNext() as ActivityPickTaskComplete<*>
        complete.findViewById<View>(R.id.mBtnTaskComplete).performClick()
        val done = wmsDialog(complete)
        assertEquals(complete.getString(R.string.select_product_completed), (done.find(R.id.mWmsDialogErrorMessage) as TextView).text)
        done.find(R.id.mWmsDialogErrorTimer).performClick()
        assertTrue(startNext() is ActivityPickGoodsTask<*>)

        val routes = server.module(OutboundRoutes::class.java)
        assertTrue(routes.pickGroupFinished("JH0001"))
        // 188 is the 200 at A-01-01 less the 12 of S1001 now in the container.
        assertEquals("188", routes.stockQty("1001", "A-01-01", "S1001"))
        // The short location is emptied, yet the container below records the full 2 of S1003 that
        // were asked for.
        assertEquals("0", routes.stockQty("1001", "A-02-01", "S1003"))
        assertEquals(mapOf("S1001" to "12", "S1002" to "6", "S1003" to "2"), routes.cartonContents("ZZX0001"))
        assertEquals(1, routes.cartonStatus("ZZX0001"))
    }
}
