/*
 * Robolectric test of the carton transfer flow across four screens, with startNext moving from
 * each screen to the next. Entering hub H002 leads to step two, which shows 2 cartons to transfer
 * and the carrier; carton XH0003 is taken there without a board. Step three binds board BD0002
 * before carton XH0004 is scanned, which opens the completion page. At the end the test reads the
 * server's OutboundRoutes module to check that both cartons are transferred and that only XH0004
 * sits on BD0002.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.activity.AllocateCompleteActivity
import cn.dalvotix.outbound.allot.activity.AllocateStepThreeActivity
import cn.dalvotix.outbound.allot.activity.AllocateStepTwoActivity
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** A hub's closed cartons transferred, one as it is and one onto a new board. */
@RunWith(RobolectricTestRunner::class)
class AllotCartonTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun hubCartonsAreTransferred() {
        loginAndChooseWarehouse()
        val hub = openFromHome("wms:pda:menu:setgood")
        hub.findViewById<WmsInputView>(R.id.edit_substation_num).enter("H002")

        val two = startNext() as AllocateStepTwoActivity
        assertEquals("2", two.findViewById<TextView>(R.id.mTvToOutskirtNo).text.toString())
        assertEquals(two.getString(R.string.allot_carrier_name, "顺路物流"), two.findViewById<TextView>(R.id.mTvCarrierName).text.toString())
        val carton = two.findViewById<WmsInputView>(R.id.edtScanContainer)
        carton.enter("XH0003")
        // An emptied carton field back in state 0 is what this test takes as XH0003 having been
        // accepted, so the step-three click only happens after that.
        waitUntil { carton.getInputText().isEmpty() && carton.getInputState() == 0 }
        two.findViewById<View>(R.id.mTvBindLoadNo).performClick()

        val three = startNext() as AllocateStepThreeActivity
        val parcel = three.findViewById<WmsInputView>(R.id.edtScanParcelNo)
        three.findViewById<WmsInputView>(R.id.edtScanAllotLoad).enter("BD0002")
        // The board is scanned first, and the parcel field is used only once its state reads 0.
        // AllotErrorsTest shows the parcel field left at state 1 while no board is accepted.
        waitUntil { parcel.getInputState() == 0 }
        parcel.enter("XH0004")

        val complete = startNext() as AllocateCompleteActivity
        assertEquals(complete.getString(R.string.allot_sub_title, "H002", "浦东二店"),
            complete.findViewById<TextView>(R.id.mTvOutskirtInfo).text.toString())
        // Checks go to the server's stored state rather than the screen: XH0003 is transferred
        // with no board (null), and XH0004 is transferred onto BD0002.
        val routes = server.module(OutboundRoutes::class.java)
        assertTrue(routes.cartonTransferred("XH0003"))
        assertNull(routes.cartonBoard("XH0003"))
        assertTrue(routes.cartonTransferred("XH0004"))
        assertEquals("BD0002", routes.cartonBoard("XH0004"))
    }
}
