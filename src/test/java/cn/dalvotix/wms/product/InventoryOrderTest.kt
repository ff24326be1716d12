/*
 * Runs a whole W-SKU count order at W001, moving from screen to screen with startNext. The path is
 * orders list, create, execute, details, and back to the orders list. One barcode is counted as
 * 118. The order is then closed through the confirm dialog on the details screen. The server must
 * record exactly one closed count and set that W-SKU stock to 118.
 */
package cn.dalvotix.wms.product

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.ui.ActivityInventoryDetails
import cn.dalvotix.product.inventory.ui.ActivityInventoryOrders
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.dialogView
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.ProductRoutes
import standin.wms.WmsServer

/** A W-SKU count order counts 118 bags of rice and, closed, sets the owner's W-SKU stock (was 120). */
@RunWith(RobolectricTestRunner::class)
class InventoryOrderTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun closingACountOrderSetsTheCountedStock() {
        loginAndChooseWarehouse(warehouseCode = "W001")
        val orders = openFromHome("wms:pda:menu:inventoryproduct")
        // The activity is generic, so the check uses a star projection.
        assertTrue(orders is ActivityInventoryOrders<*>)
        orders.findViewById<View>(R.id.mInventoryOrdersCreate).performClick()

        val create = startNext()
        val createButton = create.findViewById<View>(R.id.mInventoryCreate)
        waitUntil { createButton.isClickable }                        // the only owner is chosen
        create.findViewById<EditText>(R.id.mInventoryCreateTips).setText("月末盘点")
        createButton.performClick()

        val execute = startNext()
        scan(execute.findViewById(R.id.mInventoryScanSku), "6901234500011")
        val name = execute.findViewById<android.widget.TextView>(R.id.mInventorySkuName)
        // The name field shows only once the barcode lookup succeeds; startsWith allows for text
        // after the name.
        waitUntil { name.visibility == View.VISIBLE && name.text.startsWith("金龙鱼大米") }
        scan(execute.findViewById(R.id.mInventorySkuCount), "118")
        // The success toast shows that the counted line was saved before the details screen is
        // opened.
        waitUntil { latestToast() == execute.getString(R.string.product_inset_success) }
        execute.findViewById<View>(R.id.mInventoryDetails).performClick()

        val details = startNext() as ActivityInventoryDetails<*>
        val lines = details.findViewById<RecyclerView>(R.id.mInventoryDetailsList)
        // At least one line must have loaded before closing, or there would be nothing counted to
        // close.
        waitUntil { (lines.adapter?.itemCount ?: 0) >= 1 }
        details.findViewById<View>(R.id.mInventoryDetailsClose).performClick()
        // Closing asks first in a WmsDialog, and only its confirm button sends the close.
        dialogView(details, WmsDialog::class.java).findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
        // A confirmed close returns the app to the orders list.
        assertTrue(startNext() is ActivityInventoryOrders<*>)

        val routes = server.module(ProductRoutes::class.java)
        // Exactly one close was recorded, and its value is true.
        assertEquals(listOf(true), routes.countsClosed())
        // 118 replaces the previous 120 instead of adding to it, so the counted figure becomes the
        // stock.
        assertEquals("118", routes.wskuQty("1001", "C100", "100001"))
    }
}
