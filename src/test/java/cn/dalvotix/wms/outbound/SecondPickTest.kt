/*
 * Opens the re-pick menu with the receive permission set and receives a task from it. The task is
 * picked into container ZZX0002 at A-01-02 with the shared helpers, then completed. The test
 * server then shows second-pick group JH0003 finished and first-pick group JH0001 not finished,
 * with 4 of S1002 in the container.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskComplete
import cn.dalvotix.wms.find
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** The re-pick menu receives the second-pick group (not a first-pick one) and picks it. */
@RunWith(RobolectricTestRunner::class)
class SecondPickTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun secondPickGroupIsReceivedAndPicked() {
        loginAndChooseWarehouse()
        WmsPreference.instance().setBool(BtnPermission.BTN_PICK_TASK_RECEIVE.permission, true)
        val receive = openFromHome("wms:pda:menu:repick")
        // Opening this menu has set the second-pick flag, which is checked before any task is
        // received.
        assertTrue(WmsPreference.instance().isPickSecond)
        receive.findViewById<View>(R.id.mReceiveTask).performClick()
        wmsDialog(receive).find(R.id.mWmsDialogErrorTimer).performClick()

        startNext().findViewById<View>(R.id.mBtnStartPick).performClick()
        val execute = startNext()
        bindPickContainer(execute, "ZZX0002")
        pickTask(execute, "A-01-02", "6900000100024")
        val complete = startNext() as ActivityPickTaskComplete<*>
        complete.findViewById<View>(R.id.mBtnTaskComplete).performClick()
        // The completion dialog is only fetched, not dismissed; the server's state is read right
        // after.
        wmsDialog(complete)

        val routes = server.module(OutboundRoutes::class.java)
        assertTrue(routes.pickGroupFinished("JH0003"))
        assertFalse(routes.pickGroupFinished("JH0001"))
        assertEquals("146", routes.stockQty("1001", "A-01-02", "S1002"))
        assertEquals(mapOf("S1002" to "4"), routes.cartonContents("ZZX0002"))
    }
}
