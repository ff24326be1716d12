/*
 * Robolectric test of delivery loading from plate entry to hand-over. The plate 沪A12345 is typed
 * by clicking keys on the on-screen plate keyboard, and the invoice screen waits for the carrier
 * looked up for that plate. The load screen scans carton XH0006, which raises the loaded count to
 * 1. Handing over opens the turnover box dialog, where 2 is entered for the first box type.
 * Submitting leads to the completion page, whose dispatch number is checked, and the server's
 * stored dispatch status and box counts are read back.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.LicensePlateActivity
import cn.dalvotix.outbound.deliverGoods.LoadStartActivity
import cn.dalvotix.outbound.deliverGoods.LoadTaskCompleteActivity
import cn.dalvotix.outbound.deliverGoods.NewInvoiceActivity
import cn.dalvotix.outbound.deliverGoods.SelectTurnoverBoxDialog
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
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
import org.robolectric.shadows.ShadowDialog
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** Plate typed on the plate keyboard, a carton loaded, the vehicle handed over with its turnover boxes. */
@RunWith(RobolectricTestRunner::class)
class DeliveryLoadingTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun loadedVehicleIsHandedOverWithItsTurnoverBoxes() {
        loginAndChooseWarehouse()
        val plate = openFromHome("wms:pda:menu:delivery") as LicensePlateActivity
        plate.findViewById<View>(R.id.licensePlateView).performClick()
        val container = plate.findViewById<ViewGroup>(R.id.main_rl_container)
        for (key in listOf("沪", "A", "1", "2", "3", "4", "5")) {
            // The keyboard is taken as the container's last child and looked up again for each
            // key. viewWithText finds the key by its label, and !! fails the test at once if no
            // such key is shown.
            viewWithText(container.getChildAt(container.childCount - 1), key)!!.performClick()
        }
        plate.findViewById<View>(R.id.button_input_complete).performClick()

        val invoice = startNext() as NewInvoiceActivity
        val carrier = invoice.findViewById<TextView>(R.id.mCarrierView)
        waitUntil { carrier.text.endsWith("顺路物流") }
        invoice.findViewById<View>(R.id.button_load_start).performClick()

        val load = startNext() as LoadStartActivity
        assertEquals("沪A12345", load.findViewById<TextView>(R.id.plate_number).text.toString())
        load.findViewById<WmsInputView>(R.id.scan_parcel_number).enter("XH0006")
        val count = load.findViewById<TextView>(R.id.already_page_count)
        // The count text is the package_count string followed by the number, so after one carton
        // it reads that label plus "1".
        waitUntil { count.text.toString() == load.getString(R.string.package_count) + "1" }
        assertEquals(load.getString(R.string.loaded_success), latestToast())
        // Status 3 marks XH0006 as loaded, one above the 2 that CloseBoxTest expects for a closed
        // carton.
        assertEquals(3, server.module(OutboundRoutes::class.java).cartonStatus("XH0006"))

        load.findViewById<View>(R.id.mDeliveryGoods).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SelectTurnoverBoxDialog }
        val boxes = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.box_include)
        // Only the first row of box_include is set. The server records the other box type as "0",
        // which gives {蓝色周转箱: 2, 冷链周转箱: 0} for hub H001.
        boxes.getChildAt(0).findViewById<WmsInputView>(R.id.input_box).setText("2")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_submit_load).performClick()

        val complete = startNext() as LoadTaskCompleteActivity
        val dispatchNo = complete.findViewById<TextView>(R.id.invoice_no).text.toString()
        // The dispatch number must start with the label string followed by "DD"; the rest of it is
        // not checked.
        assertEquals(true, dispatchNo.startsWith(complete.getString(R.string.deliver_complete_invoice_num) + "DD"))
        val routes = server.module(OutboundRoutes::class.java)
        assertEquals(1, routes.dispatchStatus("沪A12345"))
        assertEquals(mapOf("蓝色周转箱" to "2", "冷链周转箱" to "0"), routes.turnoverBoxes("沪A12345", "H001"))
    }
}
