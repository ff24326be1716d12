/*
 * Puts 4 units from a returned parcel back on the shelf. Scanning the station and the parcel opens
 * a detail screen with two rows, and the first row gets a quantity. Confirming then asks for the
 * return location in a dialog before the final confirm. The detail screen closing marks success,
 * and the stock at the scanned location is read from the server's count routes.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.returnshelf.ui.ActivityReturnShelfDetail
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/** Scan the station and the returned parcel, put part of it back on the return location. */
@RunWith(RobolectricTestRunner::class)
class ReturnShelfTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun putsTheTypedQuantityBackOnTheScannedLocation() {
        loginAndChooseWarehouse()
        val scan = openFromHome("wms:pda:menu:revertshelf")
        scan.findViewById<WmsInputView>(R.id.mReturnShelfScanStation).enter("HUB01")
        scan.findViewById<WmsInputView>(R.id.mReturnShelfScanPackage).enter("TH2025010001")

        val detail = startNext() as ActivityReturnShelfDetail<*>
        val rows = detail.findViewById<RecyclerView>(R.id.mReturnShelfDetail)
        assertEquals(2, rows.adapter!!.itemCount)
        // Only the prefix is checked; the rest of the title, from the parenthesis on, is not.
        assertTrue(detail.toolbar.title.startsWith(detail.getString(R.string.return_shelf) + " ("))
        rowView(rows, 0).findViewById<EditText>(R.id.mShelfCount).setText("4")
        detail.findViewById<View>(R.id.mReturnShelfConfirm).performClick()

        // The location scan field sits in the latest AlertDialog, while its confirm button is
        // found through the WMS dialog helper.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<WmsInputView>(R.id.mRevertShelfScanLocation)!!.enter("TH-01")
        wmsDialog(detail).view!!.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()

        waitUntil { detail.isFinishing }
        val routes = server.module(InwarehouseCountRoutes::class.java)
        // The 4 typed on row 0 are now on hand at TH-01.
        assertEquals("4", routes.qtyOnHand("1001", "TH-01", "S1001"))
    }
}
