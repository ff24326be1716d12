/*
 * Drives the merge-box screens against a test server with three bad inputs, then checks that the
 * source carton is unchanged. An empty scan gives a toast, XH0006 is refused, and XH0001 leads to
 * the line list. Pressing merge with nothing checked starts no screen; after select-all, merge
 * opens the target screen. There XH0002 and XH0001 itself are both refused, so XH0001 still holds
 * its 12 of S1001 and 6 of S1002.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.CompoundButton
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeBoxExecute
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeTarget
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

/** Checks: a closed source carton, nothing checked, and a target that is not an empty box are refused. */
@RunWith(RobolectricTestRunner::class)
class MergeBoxErrorsTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun closedSourceNothingCheckedOrFullTargetIsRefused() {
        loginAndChooseWarehouse()
        val first = openFromHome("wms:pda:menu:mergebox")
        val source = first.findViewById<WmsInputView>(R.id.mInputFromCover)
        source.enter("")
        assertEquals(first.getString(R.string.please_scan_container), latestToast())
        source.enter("XH0006")
        // The wait for state 4 lets the server's answer to XH0006 arrive before XH0001 is scanned
        // into the same input.
        waitUntil { source.getInputState() == 4 }
        source.enter("XH0001")

        val lines = startNext() as ActivityMergeBoxExecute
        lines.findViewById<View>(R.id.mCheckProductMerge).performClick()
        // Null here means the merge button opened no screen while no line was checked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        lines.findViewById<CompoundButton>(R.id.mCheckProductSelectAll).isChecked = true
        lines.findViewById<View>(R.id.mCheckProductMerge).performClick()

        val target = startNext() as ActivityMergeTarget
        val box = target.findViewById<WmsInputView>(R.id.mTaskExecuteInputView)
        // XH0002 already holds goods
        box.enter("XH0002")
        waitUntil { box.getInputState() == 4 }
        // Using the source carton as its own target is refused in the same way as the box that
        // already holds goods.
        box.enter("XH0001")
        waitUntil { box.getInputState() == 4 }
        assertEquals(mapOf("S1001" to "12", "S1002" to "6"), server.module(OutboundRoutes::class.java).cartonContents("XH0001"))
    }
}
