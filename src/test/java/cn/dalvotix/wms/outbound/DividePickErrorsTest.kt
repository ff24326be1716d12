/*
 * Robolectric test of the sowing screens fed with inputs that are refused. On the first screen an
 * empty sorting number gives a toast, and FJ9999 ends in input state 4 with no next screen. FJ0002
 * then opens a task page with one order. On the sowing screen an empty box, a closed carton of
 * another hub and goods that do not belong to the line are each refused. The test ends by checking
 * that nothing was sorted for SL004 on the server.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.ActivityDividePickScanGoods
import cn.dalvotix.outbound.dividePick.ActivityDividePickTask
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

/** Checks: an unknown sorting number, a box of another hub and the wrong goods are refused. */
@RunWith(RobolectricTestRunner::class)
class DividePickErrorsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun unknownNumberOtherHubsBoxOrWrongGoodsIsRefused() {
        loginAndChooseWarehouse()
        val scanBox = openFromHome("wms:pda:menu:transfer")
        val number = scanBox.findViewById<WmsInputView>(R.id.divide_pick_input_scan_box)
        number.enter("")
        assertEquals(scanBox.getString(R.string.divide_pick_scan_title), latestToast())
        number.enter("FJ9999")
        waitUntil { number.getInputState() == 4 }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        number.enter("FJ0002")

        val task = startNext() as ActivityDividePickTask
        // Waiting for the count of 1 shows the task list for FJ0002 has arrived before Start is
        // pressed.
        waitUntil { task.findViewById<TextView>(R.id.mTotalTaskCount).text.toString() == "1" }
        task.findViewById<View>(R.id.mStartPick).performClick()
        val sow = startNext() as ActivityDividePickScanGoods
        val box = sow.findViewById<WmsInputView>(R.id.wms_input_box)
        box.enter("")
        assertEquals(sow.getString(R.string.divide_pick_good_lpn_null), latestToast())
        // XH0003 is a closed carton of H002; the line goes to H003
        box.enter("XH0003")
        waitUntil { box.getInputState() == 4 }
        // ZZX0006 is accepted (state 3), so the goods check below runs against a valid box.
        box.enter("ZZX0006")
        waitUntil { box.getInputState() == 3 }
        val goods = sow.findViewById<WmsInputView>(R.id.wms_input_goods)
        goods.enter("6900000100024")
        waitUntil { goods.getInputState() == 4 }
        assertEquals(sow.getString(R.string.divide_pick_good_error), latestToast())
        // The confirm button stays disabled after the wrong goods, and a null sortedQty shows no
        // quantity reached the server.
        assertFalse(sow.findViewById<View>(R.id.tv_divide_pick_confirm).isEnabled)
        assertNull(server.module(OutboundRoutes::class.java).sortedQty("SL004"))
    }
}
