/*
 * Opens the LPN detail menu and scans an empty code, an unknown code and then LPN202403200001. The
 * known LPN shows at least 2 cartons and its target address. The first print press opens the
 * printer settings screen, and connecting the listed printer there closes it. A second press
 * prints a label whose text holds the LPN and its product names.
 */
package cn.dalvotix.wms.printmoudle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.printSetting.PrinterSettingActivity
import cn.dalvotix.printmoudle.printvessel.detail.ui.ActivityPrintVesselDetail
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.pairedPrinter
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/**
 * A scanned LPN shows its cartons; printing with no printer connected opens the printer settings
 * screen, and once connected there the detail label prints.
 */
@RunWith(RobolectricTestRunner::class)
class LpnDetailTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun scannedLpnIsShownAndItsDetailLabelPrinted() {
        // printed is called afresh at each check below, so text sent to the printer after this
        // line is seen.
        val printed = printedBy(pairedPrinter())
        loginAndChooseWarehouse(warehouseCode = "W001")
        val detail = openFromHome("wms:pda:menu:lpndetails")
        assertTrue(detail is ActivityPrintVesselDetail<*>)
        val code = detail.findViewById<WmsInputView>(R.id.mPrintLpnCode)

        scan(code, "")
        assertEquals(detail.getString(R.string.please_scan_container), latestToast())
        scan(code, "LPN209901010000")                                               // no such container
        waitUntil { code.inputState == WmsInputView.State_search_fail }
        scan(code, "LPN202403200001")
        val cartons = detail.findViewById<RecyclerView>(R.id.mRvVesselDetail)
        // Both the list's visibility and its row count are awaited, since the rows load after the
        // scan.
        waitUntil { cartons.visibility == View.VISIBLE && (cartons.adapter?.itemCount ?: 0) >= 2 }
        assertTrue(detail.findViewById<TextView>(R.id.mTargetAddress).text.contains("浦东门店"))
        detail.findViewById<View>(R.id.mBtnPrintLpnDetail).performClick()

        val settings = startNext()
        assertTrue(settings is PrinterSettingActivity)
        // No printer was connected on the first press, which is why the settings screen opened.
        connectListedPrinter(settings)
        assertTrue(settings.isFinishing)                      // connected; the settings screen prints no LPN detail itself
        // The second press, now with a printer connected, prints instead of opening the settings
        // screen.
        detail.findViewById<View>(R.id.mBtnPrintLpnDetail).performClick()
        waitUntil { printed().contains("海天生抽500ml") }
        assertTrue(printed().contains("LPN202403200001"))
        assertTrue(printed().contains("金龙鱼大米5kg"))
    }
}
