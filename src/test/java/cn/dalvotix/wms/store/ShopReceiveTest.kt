/*
 * Moves eight bags of one SKU between two shops of the S101 store. The test creates the order,
 * with out shop and in shop chosen on the create screen. It then adds three lines of 1, 2 and 8,
 * each through its own add screen. The first two lines are deleted, and the order is executed. The
 * server must then show 52 left in S101-01 and 8 in S101-02 for the SKU at MD-A-01.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.ui.ShopReceiveHomeActivity
import cn.dalvotix.store.shopreceive.ui.ShopReceiveOrdersActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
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

/** Goods attribute transfer of eight bags from one shop of the store to another; lines deleted before it go. */
@RunWith(RobolectricTestRunner::class)
class ShopReceiveTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun eightBagsPassFromTheSupermarketToTheFreshShop() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val orders = openFromHome("wms:pda:menu:attributeTrans")
        assertTrue(orders is ShopReceiveOrdersActivity<*>)
        orders.findViewById<View>(cn.dalvotix.libbase.R.id.mBaseOrderCreate).performClick()

        val create = startNext()
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)   // 永辉超市
        choose(create.findViewById(R.id.mCreateOutShop), 0)                           // 浦东门店超市
        choose(create.findViewById(R.id.mCreateInShop), 1)                            // 浦东门店生鲜
        create.findViewById<View>(R.id.mCreateShopOrder).performClick()

        val home = startNext() as ShopReceiveHomeActivity<*>
        // The chosen in shop carries over to the order screen.
        assertEquals("浦东门店生鲜", home.findViewById<TextView>(R.id.mShopReceiveIn).text.toString())
        val lines = home.findViewById<RecyclerView>(R.id.mShopReceiveSkuList)
        // withIndex supplies n, so after each add the list must hold n + 1 lines.
        for ((n, qty) in listOf("1", "2", "8").withIndex()) {
            home.findViewById<View>(R.id.mShopReceiveAddSku).performClick()
            val add = startNext()
            scan(add.findViewById(R.id.mShopReceiveInputSku), "6901234500011")
            val found = add.findViewById<RecyclerView>(R.id.mShopReceiveSearchList)
            // The barcode search must list exactly one row for this SKU.
            waitUntil { found.adapter?.itemCount == 1 }
            // The quantity goes on the search row itself, before confirming.
            rowView(found, 0).findViewById<EditText>(R.id.mItemAddSkuReceiveQty).setText(qty)
            add.findViewById<View>(R.id.mShopReceiveAddConfirm).performClick()
            waitUntil { add.isFinishing }
            // Robolectric does not resume the order screen when the add screen finishes, so
            // onResume is called by hand to make it reload its lines.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home)   // back on the order
            waitUntil { lines.adapter?.itemCount == n + 1 }
        }
        // the first two lines are deleted from the top; each tap removes its own row
        rowView(lines, 0).findViewById<View>(R.id.mItemReceiveDelete).performClick()
        waitUntil { lines.adapter?.itemCount == 2 }
        rowView(lines, 0).findViewById<View>(R.id.mItemReceiveDelete).performClick()
        waitUntil { lines.adapter?.itemCount == 1 }
        // The line left is the one for 8 bags, which shows that the lines for 1 and 2 were the
        // ones removed; startsWith allows for text after the number.
        assertTrue(rowView(lines, 0).findViewById<LeftRightTextView>(R.id.mItemReceiveSkuCount).getRightText().startsWith("8"))
        home.findViewById<View>(R.id.mShopReceiveExecute).performClick()
        // A successful execute finishes the order screen.
        waitUntil { home.isFinishing }

        val routes = server.module(StoreRoutes::class.java)
        // 52 after eight went out means S101-01 held 60 before, and S101-02 receives all eight.
        assertEquals("52", routes.stockQty("1002", "MD-A-01", "100001", "S101-01"))
        assertEquals("8", routes.stockQty("1002", "MD-A-01", "100001", "S101-02"))
    }
}
