/*
 * Robolectric test that walks the same transfer screens as AllotCartonTest but gives each step an
 * input that is refused, then a valid hub so the flow can continue. An empty hub code gives a
 * toast at once. H999, XH0006 and BD9999 are checked against the server, and each ends in input
 * state 4, which this test treats as refused. The final server check confirms XH0006 was never
 * transferred.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.activity.AllocateStepThreeActivity
import cn.dalvotix.outbound.allot.activity.AllocateStepTwoActivity
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** Checks: an unknown hub, another hub's carton and an unknown board are refused. */
@RunWith(RobolectricTestRunner::class)
class AllotErrorsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun unknownHubOtherHubsCartonOrUnknownBoardIsRefused() {
        loginAndChooseWarehouse()
        val one = openFromHome("wms:pda:menu:setgood")
        val hub = one.findViewById<WmsInputView>(R.id.edit_substation_num)
        // The empty entry is checked without any wait, so the toast is read straight after enter.
        hub.enter("")
        assertEquals(one.getString(R.string.toast_no_substation_number), latestToast())
        hub.enter("H999")
        waitUntil { hub.getInputState() == 4 }
        // A null peekNextStartedActivity shows that the refused hub did not open step two.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        hub.enter("H002")

        val two = startNext() as AllocateStepTwoActivity
        val carton = two.findViewById<WmsInputView>(R.id.edtScanContainer)
        carton.enter("XH0006")
        waitUntil { carton.getInputState() == 4 }
        // The count of cartons to transfer stays at 2 after the refused carton.
        assertEquals("2", two.findViewById<TextView>(R.id.mTvToOutskirtNo).text.toString())
        two.findViewById<View>(R.id.mTvBindLoadNo).performClick()

        val three = startNext() as AllocateStepThreeActivity
        val board = three.findViewById<WmsInputView>(R.id.edtScanAllotLoad)
        board.enter("BD9999")
        waitUntil { board.getInputState() == 4 }
        // With the board refused, the parcel field stays in state 1.
        assertEquals(1, three.findViewById<WmsInputView>(R.id.edtScanParcelNo).getInputState())
        assertFalse(server.module(OutboundRoutes::class.java).cartonTransferred("XH0006"))
    }
}
