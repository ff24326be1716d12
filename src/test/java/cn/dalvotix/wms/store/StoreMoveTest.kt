/*
 * Drives the store fast-move flow end to end under Robolectric, against a WmsServer started before
 * each test and stopped after it. On the select screen, choose() sets the company, the shop and
 * the out and in locations. On the main screen, one SKU is added by barcode through
 * AddProductDialog. Executing the move brings up a WmsDialog, and clicking it must finish the
 * screen with RESULT_OK. The stock that the server's StoreRoutes module then reports for both
 * locations shows whether the move was booked.
 */
package cn.dalvotix.wms.store

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.fastmove.ui.StoreFastMoveMainActivity
import cn.dalvotix.store.fastmove.ui.StoreFastMoveSelectActivity
import cn.dalvotix.store.fastmove.widget.AddProductDialog
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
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
import org.robolectric.Shadows.shadowOf
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** Store move of ten bags from one shelf to another, from the menu to the success dialog. */
@RunWith(RobolectricTestRunner::class)
class StoreMoveTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun tenBagsMoveFromShelfOneToShelfTwo() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val select = openFromHome("wms:pda:menu:storemove")
        assertTrue(select is StoreFastMoveSelectActivity<*>)
        choose(select.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)   // 永辉超市
        choose(select.findViewById(cn.dalvotix.libbase.R.id.mWorkShopChoose), 0)      // 浦东门店超市
        // Each location block holds its own mChooseView, so the id of the parent decides which
        // chooser is searched and tapped.
        choose(select.findViewById<View>(R.id.mMoveOutStorage).findViewById(cn.dalvotix.libbase.R.id.mChooseView), 0)  // MD-A-01
        choose(select.findViewById<View>(R.id.mMoveInStorage).findViewById(cn.dalvotix.libbase.R.id.mChooseView), 1)   // MD-A-02
        val next = select.findViewById<View>(R.id.mFastMoveNextStep)
        assertTrue(next.isEnabled)
        next.performClick()

        // The cast fails at once if the next-step click opened any other screen.
        val main = startNext() as StoreFastMoveMainActivity<*>
        assertEquals("转出储位：MD-A-01", main.findViewById<TextView>(R.id.mTvMoveOutStorageName).text.toString())
        val products = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        clickRow(products, 0)                                                          // 添加商品
        val add = dialogView(main, AddProductDialog::class.java)
        scan(add.findViewById(R.id.mReportedScanBarcode), "6901234500011")
        val stock = add.findViewById<TextView>(R.id.mAvailableStock)
        // The stock only arrives after the barcode's Enter, and waiting for 60 also fixes the
        // baseline for the final check: 60 - 10 = 50 on MD-A-01.
        waitUntil { stock.text.contains("60") }
        type(add.findViewById(R.id.mInputQty), "10")
        add.findViewById<View>(R.id.mReportedSubmitReport).performClick()
        // Row 0 is the add entry clicked above, so 2 rows means the one product line has joined
        // it.
        waitUntil { products.adapter?.itemCount == 2 }
        main.findViewById<View>(R.id.mFastMoveExecute).performClick()

        // Only after this view of the result dialog is clicked is the screen expected to be
        // finishing with RESULT_OK.
        dialogView(main, WmsDialog::class.java).findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogErrorTimer).performClick()
        assertTrue(main.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(main).resultCode)
        val routes = server.module(StoreRoutes::class.java)
        assertEquals("50", routes.stockQty("1002", "MD-A-01", "100001"))
        assertEquals("20", routes.stockQty("1002", "MD-A-02", "100001"))   // 10 of the other shop + 10 moved
    }
}
