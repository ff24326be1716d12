/*
 * Robolectric test of registering an unknown vehicle. The plate 沪C88669 is typed on the plate
 * keyboard, and because the server does not know it, a dialog asks whether to register it.
 * Confirming opens the create-vehicle screen with the plate filled in. There the vehicle type is
 * typed and a carrier is picked from a bottom sheet list. Confirming moves on to the invoice
 * screen, which must then show the chosen carrier and type.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsMultiInputNewView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.CreateCarActivity
import cn.dalvotix.outbound.deliverGoods.NewInvoiceActivity
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.find
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.viewWithText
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
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** A plate the system does not know is offered for registration; the new vehicle can then load. */
@RunWith(RobolectricTestRunner::class)
class DeliveryNewVehicleTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun unknownPlateIsRegisteredWithACarrier() {
        loginAndChooseWarehouse()
        val plate = openFromHome("wms:pda:menu:delivery")
        plate.findViewById<View>(R.id.licensePlateView).performClick()
        val container = plate.findViewById<ViewGroup>(R.id.main_rl_container)
        for (key in listOf("沪", "C", "8", "8", "6", "6", "9")) {
            viewWithText(container.getChildAt(container.childCount - 1), key)!!.performClick()
        }
        plate.findViewById<View>(R.id.button_input_complete).performClick()
        val ask = wmsDialog(plate)
        // The message is matched with contains, so only the bracketed plate and the not-known text
        // are fixed.
        assertTrue((ask.find(BaseR.id.mWmsDialogMessage) as TextView).text.contains("【沪C88669】在系统中不存在"))
        ask.find(BaseR.id.mWmsDialogConfirm).performClick()

        val create = startNext() as CreateCarActivity
        assertEquals("沪C88669", create.findViewById<TextView>(R.id.tv_plate_number).text.toString())
        create.findViewById<WmsMultiInputNewView>(R.id.car_input_type).setInputText("4.2米冷藏车")
        // Clicking inside the poll repeats the click until a dialog is showing, so the test does
        // not depend on the first click taking effect.
        waitUntil {
            create.findViewById<View>(R.id.mChooseCarrier).performClick()
            ShadowDialog.getLatestDialog()?.isShowing == true
        }
        // Row 1 is the second carrier in the bottom sheet list; the invoice screen below expects
        // it to be 快运达.
        clickRow(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(BaseR.id.mBottomSheetDialog), 1)
        create.findViewById<View>(R.id.button_confirm).performClick()

        // The invoice screen checks the plate again: the server now knows the vehicle and its carrier.
        val invoice = startNext() as NewInvoiceActivity
        val carrier = invoice.findViewById<TextView>(R.id.mCarrierView)
        waitUntil { carrier.text.endsWith("快运达") }
        assertTrue(invoice.findViewById<TextView>(R.id.mPlateType).text.endsWith("4.2米冷藏车"))
    }
}
