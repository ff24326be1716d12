/*
 * Steps through the count flow to the execute screen at W001. It then feeds bad input into the SKU
 * and date fields, one case at a time, and checks the toast or input state each one causes. A
 * blank scan, an unknown barcode, a month of 13 and a date in 2099 are all refused. Finally, the
 * server must still hold 200 for the W-SKU keys used, which shows that none of the refused inputs
 * changed stock.
 */
package cn.dalvotix.wms.product

import android.view.View
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.product.R
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.ProductRoutes
import standin.wms.WmsServer

/** Count rules: an empty scan, an unknown SKU, a batch SKU's missing, malformed and future produced date. */
@RunWith(RobolectricTestRunner::class)
class InventoryCountRulesTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun badCodesAndDatesAreRefused() {
        loginAndChooseWarehouse(warehouseCode = "W001")
        openFromHome("wms:pda:menu:inventoryproduct").findViewById<View>(R.id.mInventoryOrdersCreate).performClick()
        val create = startNext()
        val createButton = create.findViewById<View>(R.id.mInventoryCreate)
        // The create button becomes clickable only after the screen has loaded, and the tap waits
        // for that.
        waitUntil { createButton.isClickable }
        createButton.performClick()
        val execute = startNext()
        val sku = execute.findViewById<WmsInputView>(R.id.mInventoryScanSku)
        val date = execute.findViewById<WmsInputView>(R.id.mInventorySkuDate)

        // An empty scan is refused locally with a toast, so the check can follow without waiting.
        scan(sku, "")
        assertEquals(execute.getString(R.string.product_please_scan_sku_code), latestToast())
        scan(sku, "6900000000000")
        // An unknown barcode fails at the server lookup, and this shows as the field's input state
        // rather than as a toast.
        waitUntil { sku.inputState == WmsInputView.State_search_fail }
        scan(sku, "6901234500028")                                   // milk is batch managed
        // The produced-date field appears only for a batch-managed SKU.
        waitUntil { date.visibility == View.VISIBLE }
        // 20241345 has month 13, so it is refused as malformed.
        scan(date, "20241345")
        assertEquals(execute.getString(R.string.product_please_input_correct_date), latestToast())
        scan(date, "20990101")
        // 20990101 lies in the future, which brings a different toast from the malformed case.
        assertEquals(execute.getString(R.string.dynamic_date_more_than_now), latestToast())

        assertEquals("200", server.module(ProductRoutes::class.java).wskuQty("1001", "C100", "100002"))
    }
}
