/*
 * Runs one QC pass on carton XB2025010001: a SKU is scanned, a short quantity is submitted, and
 * two dialogs are answered before the next QC screen loads. The first dialog's confirm is clicked
 * inside answerAfter, which runs the click and idles the main looper while holding the lock on the
 * server's state. dialogType reads the type argument of the fragment tagged "WmsDialog", so the
 * test can tell when the second dialog, of confirm type, has taken the place of the first.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.ui.ActivityQcExecute
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/** QC one SKU of a carton with fewer than packed; both dialogs confirmed, the next item loads. */
@RunWith(RobolectricTestRunner::class)
class CartonQcTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun recordsTheCheckedQuantityAfterConfirmingTheDifference() {
        loginAndChooseWarehouse()
        val scan = openFromHome("wms:pda:menu:qc")
        scan.findViewById<WmsInputView>(R.id.mQcInputContainer).enter("XB2025010001")

        val qc = startNext() as ActivityQcExecute<*>
        // Three items are not yet checked once the carton has loaded.
        waitUntil { qc.findViewById<TextView>(R.id.mTvQcNoDetectedCount).text == "3" }
        val sku = qc.findViewById<WmsInputView>(R.id.mQcInputSku)
        sku.enter("6900000100017")
        // The count is entered only after the SKU lookup has succeeded.
        waitUntil { sku.inputState == WmsInputView.State_search_success }
        qc.findViewById<WmsInputView>(R.id.mQcInputCount).enter("20")
        qc.findViewById<View>(R.id.mBtnQcExecute).performClick()

        // 20 against 24 packed: asked first, then the server's difference message is confirmed.
        val confirm = wmsDialog(qc).view!!.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm)
        server.answerAfter { confirm.performClick() }
        // Waiting on the dialog type ensures the view clicked next belongs to the second dialog
        // and not the first.
        waitUntil { dialogType(qc) == WmsDialog.TYPE_CONFIRM }
        // The confirm-type dialog is dismissed through its mWmsDialogErrorTimer view.
        wmsDialog(qc).view!!.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogErrorTimer).performClick()

        val next = startNext() as ActivityQcExecute<*>
        // After one SKU is checked, 1 item is detected and 2 of the 3 remain.
        waitUntil { next.findViewById<TextView>(R.id.mTvQcDetectedCount).text == "1" }
        assertEquals("2", next.findViewById<TextView>(R.id.mTvQcNoDetectedCount).text)
        // The server records 20, the quantity entered, and not the 24 packed.
        assertEquals("20", server.module(InwarehouseCountRoutes::class.java).qcQty("XB2025010001", "S1001"))
    }

    /**
     * Null when no fragment is tagged "WmsDialog" or when it has no arguments.
     */
    private fun dialogType(qc: ActivityQcExecute<*>) =
        (qc.supportFragmentManager.findFragmentByTag("WmsDialog") as WmsDialog?)?.arguments?.getInt(WmsDialog.TYPE)
}
