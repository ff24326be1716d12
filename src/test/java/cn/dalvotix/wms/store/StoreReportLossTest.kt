/*
 * Runs a loss report from the order list. The create screen takes the company, the shop and the
 * second reason, and the detail screen must then show that reason. The add dialog finds the SKU by
 * name on SearchSkuNameActivity instead of by barcode. Six units from MD-A-02 are entered and
 * committed through the confirm dialog. The server must then hold one report at status 1, and SKU
 * 100005 must be at stock 30 on MD-A-02.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.common.store.widget.FillReportedLossListDialog
import cn.dalvotix.common.store.widget.ReportOrReceiveConfirmDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.reportedloss.ui.ActivityStoreReportOrders
import cn.dalvotix.store.reportedloss.ui.SearchSkuNameActivity
import cn.dalvotix.store.reportedloss.ui.StoreReportLossDetailActivity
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
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** A loss report, the SKU found by name on SearchSkuNameActivity; the lost goods leave the store stock. */
@RunWith(RobolectricTestRunner::class)
class StoreReportLossTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun lossOfSixBottlesFoundByNameIsBookedOut() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val orders = openFromHome("wms:pda:menu:reportloss")
        assertTrue(orders is ActivityStoreReportOrders<*>)
        orders.findViewById<View>(cn.dalvotix.libbase.R.id.mBaseOrderCreate).performClick()

        val create = startNext()
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)   // 永辉超市
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkShopChoose), 0)   // 浦东门店超市
        choose(create.findViewById(R.id.mReportCreateReason), 1)   // 破损报损
        create.findViewById<View>(R.id.mNewReportOrderNext).performClick()

        val detail = startNext() as StoreReportLossDetailActivity
        val reason = detail.findViewById<TextView>(R.id.mReportHeaderReason)
        // contains() is used, so the reason only has to appear somewhere in the header text.
        waitUntil { reason.text.contains("破损报损") }
        detail.findViewById<View>(R.id.mLlAddProduct).performClick()
        val add = dialogView(detail, FillReportedLossListDialog::class.java)
        choose(add.findViewById(cn.dalvotix.libbase.R.id.mChooseView), 1)   // MD-A-02
        // The search screen opens on top, while the dialog stays in place and is read again once
        // the search has closed.
        add.findViewById<View>(R.id.button_search).performClick()
        val search = startNext()
        assertTrue(search is SearchSkuNameActivity)
        // scan() also drives this search field: the name is set, and the Enter key starts the
        // search.
        scan(search.findViewById(R.id.mSearchSkuInput), "生抽")
        val found = search.findViewById<RecyclerView>(R.id.mSearchSkuList)
        waitUntil { found.adapter?.itemCount == 1 }
        // Clicking the only match must close the search screen and hand the SKU back to the
        // dialog, which then shows its name and stock.
        clickRow(found, 0)
        assertTrue(search.isFinishing)
        val stock = add.findViewById<TextView>(R.id.mAvailableStock)
        // 36 on MD-A-02 minus the 6 reported gives the 30 checked at the end.
        waitUntil { stock.visibility == View.VISIBLE && stock.text.contains("36") }
        assertEquals("海天生抽500ml", add.findViewById<TextView>(R.id.mTvReportedSkuName).text.toString())
        type(add.findViewById(R.id.good_receipt_goods_input), "6")
        add.findViewById<View>(R.id.mReportedSubmitReport).performClick()
        val products = detail.findViewById<RecyclerView>(R.id.mRvProduct)
        waitUntil { products.adapter?.itemCount == 1 }

        detail.findViewById<View>(R.id.mTVConfirmReport).performClick()
        dialogView(detail, ReportOrReceiveConfirmDialog::class.java).findViewById<View>(R.id.mStoreConfirmCommit).performClick()
        val complete = startNext()
        assertTrue(complete is StoreCommonCompleteActivity)
        assertEquals(complete.getString(R.string.store_report_complete),
            complete.findViewById<TextView>(R.id.mStoreTaskCompleteDesc).text.toString())

        val routes = server.module(StoreRoutes::class.java)
        // listOf(1) means exactly one report order is on the server, at status 1.
        assertEquals(listOf(1), routes.reportStatuses())
        assertEquals("30", routes.stockQty("1002", "MD-A-02", "100005"))
    }
}
