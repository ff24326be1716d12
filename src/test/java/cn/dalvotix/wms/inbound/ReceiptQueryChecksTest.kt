/*
 * Enters three receipt numbers into the query field in turn and checks that none of them opens
 * another screen. The empty number is turned away at once with a toast and input state 4. The two
 * non-empty numbers get an answer later, so the test waits until the field reaches state 4. Before
 * each new number the state is set back to 0, so each wait sees a fresh change and not the state
 * left by the previous entry.
 */
package cn.dalvotix.wms.inbound

import cn.dalvotix.inbound.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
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
import standin.wms.WmsServer

/** The receipt query refuses an empty number with its message, and an unknown or finished number with the error state. */
@RunWith(RobolectricTestRunner::class)
class ReceiptQueryChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun emptyOrUnknownNumbersOpenNothing() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:receipt")
        val number = query.findViewById<WmsInputView>(R.id.edit_order_num)

        number.enter("")
        assertEquals(query.getString(R.string.receive_goods_query_no_input), latestToast())
        // No wait is needed here: the state is already 4 right after the empty entry.
        assertEquals(4, number.inputState)

        number.setInputState(0)
        number.enter("CG20269999999")
        // This number is unknown, so the wait ends only when the field reaches state 4.
        waitUntil { number.inputState == 4 }

        number.setInputState(0)
        number.enter("XD20261201020")
        waitUntil { number.inputState == 4 }
        // Checked last, so it covers all three entries: none of them started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
