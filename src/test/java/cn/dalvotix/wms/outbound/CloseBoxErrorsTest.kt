/*
 * Robolectric test of the carton closing screens fed with refused inputs: an empty hub code, a hub
 * whose cartons are all closed, carton XH0006, a parcel scanned before any board, and a board of
 * another hub. Each refusal shows either as an immediate toast or as the input reaching state 4
 * after the server replies. Valid hub H001 is entered so the flow reaches the next two screens.
 * The test ends by reading the server's status for XH0001, which must still be 1.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.ui.ScanContainerNumberActivity
import cn.dalvotix.outbound.closeBox.ui.ScanLoadNumberActivity
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** Checks: a hub with nothing to close, a closed carton, a parcel before its board and another hub's board. */
@RunWith(RobolectricTestRunner::class)
class CloseBoxErrorsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun nothingToCloseClosedCartonOrWrongBoardIsRefused() {
        loginAndChooseWarehouse()
        val first = openFromHome("wms:pda:menu:closebox")
        val hub = first.findViewById<WmsInputView>(R.id.edtScanSubstation)
        hub.enter("")
        assertEquals(first.getString(R.string.toast_no_substation_number), latestToast())
        // H003's only carton is closed already
        hub.enter("H003")
        waitUntil { hub.getInputState() == 4 }
        // With no activity queued after the refusal, the scan-container screen was not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        hub.enter("H001")

        val scan = startNext() as ScanContainerNumberActivity
        val carton = scan.findViewById<WmsInputView>(R.id.mEdtScanContainer)
        carton.enter("XH0006")
        waitUntil { carton.getInputState() == 4 }
        // The count of cartons to close stays at 2 after XH0006 is refused.
        assertEquals("2", scan.findViewById<TextView>(R.id.mTvToOutskirtNo).text.toString())
        scan.findViewById<View>(R.id.mBindLoadNo).performClick()

        val load = startNext() as ScanLoadNumberActivity
        val parcel = load.findViewById<WmsInputView>(R.id.edtScanParcelNo)
        // The toast is asserted right after enter with no wait, so this refusal must be raised on
        // the screen itself before any board is bound.
        parcel.enter("XH0001")
        assertEquals(load.getString(R.string.toast_no_check_load_error), latestToast())
        // BD0001 carries H002's cartons
        val board = load.findViewById<WmsInputView>(R.id.edtScanLoadNo)
        board.enter("BD0001")
        waitUntil { board.getInputState() == 4 }
        // Status 1 for XH0001 shows that neither the early parcel scan nor the wrong board closed
        // it; CloseBoxTest expects 2 once a carton is closed.
        assertEquals(1, server.module(OutboundRoutes::class.java).cartonStatus("XH0001"))
    }
}
