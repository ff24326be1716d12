/*
 * Receives a pick task with the receive permission set, then feeds the container, location and
 * barcode inputs wrong values. An empty container scan and carton XH0003 are refused, and the
 * container screen stays open. ZZX0001 is accepted and its result is handed back to the execute
 * screen. The wrong location A-01-02 raises an error dialog. After A-01-01, the wrong barcode is
 * refused and the confirm button stays unclickable, so the stock of S1001 at A-01-01 stays 200.
 */
package cn.dalvotix.wms.outbound

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.activity.ActivityPickTaskStart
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
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** Checks: a container in use, the wrong location and the wrong goods stop the pick. */
@RunWith(RobolectricTestRunner::class)
class PickErrorsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun wrongContainerLocationOrGoodsIsRefused() {
        loginAndChooseWarehouse()
        // Set before the menu opens, so the pick screen finds the receive permission when it
        // starts.
        WmsPreference.instance().setBool(BtnPermission.BTN_PICK_TASK_RECEIVE.permission, true)
        val receive = openFromHome("wms:pda:menu:pick")
        receive.findViewById<View>(R.id.mReceiveTask).performClick()
        // The dialog shown on receive is dismissed through its timer button before the overview
        // opens.
        wmsDialog(receive).find(R.id.mWmsDialogErrorTimer).performClick()
        startNext().findViewById<View>(R.id.mBtnStartPick).performClick()
        val execute = startNext()

        // The execute screen opens the container screen itself, so that screen is the next started
        // activity.
        val start = startNext() as ActivityPickTaskStart<*>
        val container = start.findViewById<WmsInputView>(R.id.mPickTaskContainer)
        container.enter("")
        assertEquals(start.getString(R.string.please_scan_container), latestToast())
        // a carton of another hub's order is in use
        container.enter("XH0003")
        waitUntil { container.getInputState() == 4 }
        assertFalse(start.isFinishing)

        container.enter("ZZX0001")
        waitUntil { start.isFinishing }
        // Robolectric does not deliver activity results by itself, so the container screen's
        // result is passed to the execute screen by hand.
        shadowOf(execute).receiveResult(Intent(execute, ActivityPickTaskStart::class.java),
            shadowOf(start).resultCode, shadowOf(start).resultIntent)

        val location = execute.findViewById<WmsInputView>(R.id.mEditStorageNum)
        location.enter("A-01-02")
        val wrongPlace = wmsDialog(execute)
        assertEquals(execute.getString(R.string.storage_num_error), (wrongPlace.find(R.id.mWmsDialogErrorMessage) as TextView).text)
        wrongPlace.find(R.id.mWmsDialogErrorTimer).performClick()
        assertEquals(4, location.getInputState())
        location.enter("A-01-01")
        // The location is checked on a 500 ms timer, so 600 ms pass before the barcode is scanned.
        idleFor(600)
        val goods = execute.findViewById<WmsInputView>(R.id.mEditBarcodeNum)
        goods.enter("6900000100024")
        waitUntil { goods.getInputState() == 4 }
        assertEquals(execute.getString(R.string.product_num_error), latestToast())
        assertFalse(execute.findViewById<View>(R.id.mBtnPickConfirm).isClickable)
        assertEquals("200", server.module(OutboundRoutes::class.java).stockQty("1001", "A-01-01", "S1001"))
    }
}
