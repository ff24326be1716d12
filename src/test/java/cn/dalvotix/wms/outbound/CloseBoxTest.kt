/*
 * Robolectric test of closing a hub's cartons. Hub H001 opens the scan-container screen, where
 * XH0001 is closed on its own. The load screen then binds board BD0002 before XH0002 is scanned
 * onto it, which leads to the success page. The screen's count of cartons to close drops from 2 to
 * 1 after the first close. The test also checks that the print web view loads an https address,
 * then reads the server's OutboundRoutes to see both cartons at status 2, with a board only on
 * XH0002.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.ui.OutSkirtSuccessActivity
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** A hub's full cartons closed, one without a board and one onto a board. */
@RunWith(RobolectricTestRunner::class)
class CloseBoxTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun hubCartonsAreClosed() {
        loginAndChooseWarehouse()
        val hub = openFromHome("wms:pda:menu:closebox")
        hub.findViewById<WmsInputView>(R.id.edtScanSubstation).enter("H001")

        val scan = startNext() as ScanContainerNumberActivity
        // the print page that gets the user's token is asked for over TLS
        val printPage = shadowOf(scan.findViewById<com.tencent.smtt.sdk.WebView>(cn.dalvotix.libbase.R.id.printWebView).view as WebView).lastLoadedUrl
        // The URL is passed as the assertion message, so a failure shows what was actually loaded.
        assertTrue(printPage, printPage.startsWith("https://"))
        val toClose = scan.findViewById<TextView>(R.id.mTvToOutskirtNo)
        assertEquals("2", toClose.text.toString())
        scan.findViewById<WmsInputView>(R.id.mEdtScanContainer).enter("XH0001")
        waitUntil { toClose.text.toString() == "1" }
        assertEquals(scan.getString(R.string.toast_outskirt_success), latestToast())
        scan.findViewById<View>(R.id.mBindLoadNo).performClick()

        val load = startNext() as ScanLoadNumberActivity
        val parcel = load.findViewById<WmsInputView>(R.id.edtScanParcelNo)
        val board = load.findViewById<WmsInputView>(R.id.edtScanLoadNo)
        board.enter("BD0002")
        // State 3 is taken as the board being accepted, and only then is the parcel scanned;
        // CloseBoxErrorsTest shows a parcel scanned before its board is refused.
        waitUntil { board.getInputState() == 3 }
        parcel.enter("XH0002")

        val success = startNext() as OutSkirtSuccessActivity
        assertEquals(success.getString(R.string.substation_info, "H001", "浦东一店"),
            success.findViewById<TextView>(R.id.mTvOutskirtInfo).text.toString())
        val routes = server.module(OutboundRoutes::class.java)
        assertEquals(2, routes.cartonStatus("XH0001"))
        assertNull(routes.cartonBoard("XH0001"))
        assertEquals(2, routes.cartonStatus("XH0002"))
        assertEquals("BD0002", routes.cartonBoard("XH0002"))
    }
}
