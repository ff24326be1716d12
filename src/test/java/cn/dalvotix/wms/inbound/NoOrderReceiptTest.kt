/*
 * Starts from the no-order receipt list, which has one receipt, and creates another. The first
 * choice comes from the mRlChooseVector dialog, and the vendor comes from a separate picker screen
 * whose result is handed back by the test. On the add-SKU screen, barcode 6900000100031 loads
 * S1003, 5 are added, and the server records 5. The detail screen then shows one line; its update
 * dialog sets 8, and both the received quantity and the stock on SH-01 change to 8.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.ui.NoneReceiptAddSkuActivity
import cn.dalvotix.inbound.noOrderReceipt.ui.NoneReceiptCreateActivity
import cn.dalvotix.inbound.noOrderReceipt.ui.NoneReceiptDetailActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.viewWithText
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** A no-order receipt is created for an owner and vendor, a SKU is received, and its line corrected on the detail screen. */
@RunWith(RobolectricTestRunner::class)
class NoOrderReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun receiptIsCreatedReceivedAndCorrected() {
        loginAndChooseWarehouse()
        val orders = openFromHome("wms:pda:menu:nonereceipt")
        waitUntil { orders.findViewById<RecyclerView>(R.id.mWmsReceivingList).adapter!!.itemCount == 1 }
        orders.findViewById<View>(R.id.mLlCreateReceiving).performClick()

        val create = startNext() as NoneReceiptCreateActivity<*>
        clickForChoice(create.findViewById(R.id.mRlChooseVector))
        chooseInDialog(0)
        create.findViewById<View>(R.id.mRlChooseSupplier).performClick()
        val vendors = startNext()
        val vendorList = vendors.findViewById<RecyclerView>(R.id.mSelectVendorList)
        waitUntil { vendorList.adapter!!.itemCount == 3 }
        // Row 2 is the third of the three vendors.
        clickRow(vendorList, 2)
        // Robolectric does not deliver an activity result by itself, so the picker's result code
        // and intent are passed to the create screen here.
        shadowOf(create).receiveResult(vendors.intent, shadowOf(vendors).resultCode, shadowOf(vendors).resultIntent)
        create.findViewById<View>(R.id.mSubmitCreate).performClick()

        val addSku = startNext() as NoneReceiptAddSkuActivity<*>
        // Read before any add, so its receiptno names the receipt just created.
        val order = addSku.getOrderInfo()!!
        addSku.findViewById<WmsInputView>(R.id.mReceivingAddSkuCode).enter("6900000100031")
        // getSkuInfo is set once the barcode is resolved and cleared again after a successful add,
        // which the next wait relies on.
        waitUntil { addSku.getSkuInfo() != null }
        addSku.findViewById<WmsMultiInputView>(R.id.mReceivingCount).setInputText("5")
        addSku.findViewById<View>(R.id.mReceivingAdd).performClick()
        waitUntil { addSku.getSkuInfo() == null }
        assertEquals("5", server.module(InboundRoutes::class.java).noneReceivedQty(order.receiptno, "S1003"))

        // The detail link is found by its text anywhere in the window.
        viewWithText(addSku.window.decorView, addSku.getString(R.string.inbound_lbl_view_detail))!!.performClick()
        val details = startNext() as NoneReceiptDetailActivity<*>
        val lines = details.findViewById<RecyclerView>(R.id.mWmsReceivingDetailList)
        waitUntil { lines.adapter!!.itemCount == 1 }
        rowView(lines, 0).findViewById<View>(R.id.mReceivingDetailUpdate).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The update dialog is the latest dialog; 8 replaces the 5 received.
        dialog.findViewById<EditText>(R.id.mEnterRealCount).setText("8")
        dialog.findViewById<View>(R.id.mBtnConfirmRealCount).performClick()

        // Row 0 showing 8 means the correction has been drawn before the server is checked.
        waitUntil { shows(rowView(lines, 0), "8") }
        assertEquals("8", server.module(InboundRoutes::class.java).noneReceivedQty(order.receiptno, "S1003"))
        assertEquals("8", server.module(InboundRoutes::class.java).stockQty("1001", "SH-01", null, "S1003"))
    }
}
