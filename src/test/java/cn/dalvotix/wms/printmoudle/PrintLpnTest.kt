/*
 * Drives the LPN label print from the home menu to the paired printer, under Robolectric, against
 * a local WmsServer that is started before the test and stopped after it. Output capture starts
 * before login, so every byte sent later is kept. The test fills in the label form and submits.
 * Because no printer is connected yet, the settings screen opens next, and connecting there lets
 * the labels print. The two newest container codes the server issued are then looked for in the
 * printed text.
 */
package cn.dalvotix.wms.printmoudle

import android.view.View
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.printSetting.PrinterSettingActivity
import cn.dalvotix.printmoudle.printvessel.printVesselCode.PrintVesselCodeActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.pairedPrinter
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.choose
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.PrintRoutes
import standin.wms.WmsServer

/**
 * Two blue-box LPN labels for 徐汇门店; no printer is connected yet, so the printer settings screen
 * opens with the labels, connects the paired printer and prints them.
 */
@RunWith(RobolectricTestRunner::class)
class PrintLpnTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun newLpnLabelsArePrintedOnThePairedPrinter() {
        val printer = pairedPrinter()
        // Capture must begin before submitting, since printedBy only keeps what the printer
        // receives from this point on.
        val printed = printedBy(printer)
        loginAndChooseWarehouse(warehouseCode = "W001")
        val labels = openFromHome("wms:pda:menu:printlpn")
        assertTrue(labels is PrintVesselCodeActivity)
        val useType = labels.findViewById<BaseChooseView>(R.id.mSelectUseType)
        // The use type is filled in asynchronously, and its text shows that the screen's defaults
        // have loaded.
        waitUntil { useType.getContent() == "蓝色周转箱" }
        choose(labels.findViewById(R.id.mSelectAimPlace), 1)                          // 9D02 徐汇门店
        // One tap on the plus raises the label count to 2, the count that takeLast(2) and the
        // final assertion rely on.
        labels.findViewById<View>(cn.dalvotix.libbase.R.id.mPlus).performClick()     // 2 labels
        labels.findViewById<View>(R.id.mSubmitPrint).performClick()

        // With no printer connected, submitting opens the settings screen rather than printing.
        val settings = startNext()
        assertTrue(settings is PrinterSettingActivity)
        connectListedPrinter(settings)
        // takeLast(2) picks the two codes the server issued last, which are the ones this print
        // asked for.
        val codes = server.module(PrintRoutes::class.java).containerCodes("1001").takeLast(2)
        waitUntil { codes.all { printed().contains(it) } }
        assertTrue(printed().contains("9D02-") && printed().contains("徐汇门店"))
        assertTrue(settings.isFinishing)
        // Counting, rather than using all, also proves that two codes were actually taken and that
        // both carry the W00101 prefix.
        assertEquals(2, codes.count { it.startsWith("W00101") })
    }
}
