/*
 * Creates a price tag order from the home menu and adds one SKU to it by barcode. It then opens
 * the order's detail through the title text of the add screen and closes the order there.
 * Afterwards the app must be back on the order list, and the server must report one closed order
 * and the new shelf price for SKU 100001.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.ui.StoreActivityPriceTagAddSku
import cn.dalvotix.store.pricetag.ui.StoreActivityPriceTagOrders
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.viewWithText
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** A price tag order for the rice, closed; the shelf price becomes the new one (39.90 -> 36.90). */
@RunWith(RobolectricTestRunner::class)
class StorePriceTagTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun closingAPriceTagOrderChangesTheShelfPrice() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val orders = openFromHome("wms:pda:menu:pricetag")
        assertTrue(orders is StoreActivityPriceTagOrders<*>)
        orders.findViewById<View>(R.id.mLlCreatePriceTag).performClick()

        val create = startNext()
        choose(create.findViewById(R.id.mChoosePriceTagCompany), 0)                  // 永辉超市
        create.findViewById<EditText>(R.id.mPriceTagCreateTips).setText("周末促销")
        create.findViewById<View>(R.id.mPriceTagCreate).performClick()

        val add = startNext() as StoreActivityPriceTagAddSku<*>
        scan(add.findViewById(R.id.mPriceAddSkuCode), "6901234500011")
        val info = add.findViewById<View>(R.id.mPriceAddSkuInfo)
        // The info view turning visible is the sign that the barcode lookup has answered and the
        // add button has a SKU to add.
        waitUntil { info.visibility == View.VISIBLE }
        add.findViewById<View>(R.id.mPriceAdd).performClick()
        // The detail is opened only once the success toast is the latest one, so the added SKU is
        // on the order before it is read.
        waitUntil { latestToast() == add.getString(R.string.store_price_add_success) }
        // The detail is reached through whichever view shows the detail title string, and the !!
        // fails the test if the window holds no such view.
        viewWithText(add.window.decorView, add.getString(R.string.store_price_detail_title))!!.performClick()

        val detail = startNext()
        val lines = detail.findViewById<RecyclerView>(R.id.mPriceTagDetails)
        waitUntil { (lines.adapter?.itemCount ?: 0) >= 1 }
        detail.findViewById<View>(R.id.mPriceTagClose).performClick()
        assertTrue(startNext() is StoreActivityPriceTagOrders<*>)

        val routes = server.module(StoreRoutes::class.java)
        // listOf(true) means exactly one order exists on the server, and it is closed.
        assertEquals(listOf(true), routes.priceTagsClosed())
        // The price is compared as the string "36.9", without the trailing zero.
        assertEquals("36.9", routes.shelfPrice("100001"))
    }
}
