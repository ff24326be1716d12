/*
 * Checks the add-product dialog of a store loss report at S101. The report is created with the
 * first company, shop and reason, and the dialog is then opened with location MD-A-02. Milk has no
 * stock there and is refused. Soy sauce shows 36 usable, but submitting with no count is refused,
 * and so is a count of 40. Afterwards the product list must be empty and the server's stock must
 * still be 36.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.common.store.widget.FillReportedLossListDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.ui.StoreReportLossDetailActivity
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.StoreRoutes
import standin.wms.WmsServer

/** Add-product dialog rules: no stock on the shelf, an empty count, a count above the usable stock. */
@RunWith(RobolectricTestRunner::class)
class StoreLossCountRulesTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun countsTheShelfCannotCoverAreRefused() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        openFromHome("wms:pda:menu:reportloss").findViewById<View>(cn.dalvotix.libbase.R.id.mBaseOrderCreate).performClick()
        val create = startNext()
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkShopChoose), 0)
        choose(create.findViewById(R.id.mReportCreateReason), 0)
        create.findViewById<View>(R.id.mNewReportOrderNext).performClick()
        val detail = startNext() as StoreReportLossDetailActivity
        detail.findViewById<View>(R.id.mLlAddProduct).performClick()
        // Adding a product opens a dialog rather than a new activity, so dialogView fetches its
        // view.
        val add = dialogView(detail, FillReportedLossListDialog::class.java)
        choose(add.findViewById(cn.dalvotix.libbase.R.id.mChooseView), 1)             // MD-A-02
        val barcode = add.findViewById<View>(R.id.mReportedScanBarcode)
        val submit = add.findViewById<View>(R.id.mReportedSubmitReport)

        scan(barcode, "6901234500028")                                                // milk: none on MD-A-02
        // The zero-stock toast comes from an asynchronous lookup, so the test waits for it.
        waitUntil { latestToast() == detail.getString(R.string.sku_usable_qty_zero) }
        scan(barcode, "6901234500059")                                                // soy sauce: 36 usable
        // The usable stock of 36 appears once the soy sauce lookup answers.
        waitUntil { add.findViewById<TextView>(R.id.mAvailableStock).text.contains("36") }
        submit.performClick()
        // Submitting before any count is typed is refused.
        assertEquals(detail.getString(R.string.store_count_null), latestToast())
        type(add.findViewById(R.id.good_receipt_goods_input), "40")
        submit.performClick()
        // 40 is above the 36 usable, so the count is refused.
        assertEquals(detail.getString(R.string.store_count_usable), latestToast())

        // None of the refused submits added a product to the list.
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.mRvProduct).adapter?.itemCount)
        // Stock on MD-A-02 is unchanged at 36.
        assertEquals("36", server.module(StoreRoutes::class.java).stockQty("1002", "MD-A-02", "100005"))
    }
}
