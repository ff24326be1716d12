/*
 * Checks the printer settings screen on its own, with no server and no login, by building
 * PrinterSettingActivity twice. The first instance shows the disconnected state, refuses a test
 * print with a toast, and closes once the paired printer is connected. The second instance must
 * show the connection as already made. Its test print must reach the captured printer output with
 * the sample codes and shop name.
 */
package cn.dalvotix.wms.printmoudle

import android.view.View
import android.widget.TextView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.printSetting.PrinterSettingActivity
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.pairedPrinter
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The printer settings screen refuses a test print while no printer is connected, connects the
 * paired printer, and once connected prints the sample container and cash-on-delivery tags.
 */
@RunWith(RobolectricTestRunner::class)
class PrinterSettingTest {

    @Test
    fun pairedPrinterIsConnectedAndPrintsTheTestTags() {
        val printed = printedBy(pairedPrinter())
        val first = Robolectric.buildActivity(PrinterSettingActivity::class.java).setup().get()
        val state = first.findViewById<TextView>(R.id.mConnectState)
        // At first the state text is the disconnected string, since nothing has been connected
        // yet.
        assertEquals(first.getString(R.string.device_disconnect_bluetooth), state.text.toString())
        first.findViewById<View>(R.id.btn_print).performClick()
        assertEquals(first.getString(R.string.device_no_connect), latestToast())
        connectListedPrinter(first)
        assertEquals(first.getString(R.string.device_connect_bluetooth), state.text.toString())
        // Connecting finishes the first screen, so a second instance is needed to try printing.
        assertTrue(first.isFinishing)

        val again = Robolectric.buildActivity(PrinterSettingActivity::class.java).setup().get()
        // A new instance starts out connected, so the connection outlives the activity that made
        // it.
        assertEquals(again.getString(R.string.device_connect_bluetooth),
            again.findViewById<TextView>(R.id.mConnectState).text.toString())
        again.findViewById<View>(R.id.btn_print).performClick()
        // Printing completes off the test thread, so the test waits on one sample code; the later
        // checks then read output that is already there.
        waitUntil { printed().contains("423454564564353") }
        assertTrue(printed().contains("43284723847"))
        assertTrue(printed().contains("示例门店"))
    }
}
