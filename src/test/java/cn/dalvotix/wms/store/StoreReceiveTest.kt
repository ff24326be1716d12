/*
 * Runs a store requisition from the order list to the completion page. The create screen gets a
 * department from a search list, then the company, shop and requisition type through choose(). On
 * the detail screen, five units of one SKU from MD-A-01 are added through the shared
 * FillReportedLossListDialog and committed through ReportOrReceiveConfirmDialog. The server must
 * then hold one requisition with status 1 and stock 55 on MD-A-01.
 */
package cn.dalvotix.wms.store

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.common.store.widget.FillReportedLossListDialog
import cn.dalvotix.common.store.widget.ReportOrReceiveConfirmDialog
import cn.dalvotix.store.R
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.store.reportreceive.ui.ActivityStoreReceiveOrders
import cn.dalvotix.store.reportreceive.ui.StoreReceiveDetailActivity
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

/** A requisition (领用) order from the menu to the completion page; the goods leave the store stock. */
@RunWith(RobolectricTestRunner::class)
class StoreReceiveTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun requisitionOfFiveBagsTakesThemFromTheShelf() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val orders = openFromHome("wms:pda:menu:receive")
        assertTrue(orders is ActivityStoreReceiveOrders<*>)
        val notice = orders.findViewById<TextView>(cn.dalvotix.libbase.R.id.tvHeadNotice)
        // The notice is matched as the exact full string, so any change in its wording fails the
        // test here.
        waitUntil { notice.text.toString() == "超过3小时未提交会被自动作废" }
        orders.findViewById<View>(cn.dalvotix.libbase.R.id.mBaseOrderCreate).performClick()

        val create = startNext()
        create.findViewById<View>(R.id.mChooseDepartment).performClick()
        val departments = startNext()
        val departmentList = departments.findViewById<RecyclerView>(R.id.mStoreDepartmentList)
        waitUntil { (departmentList.adapter?.itemCount ?: 0) > 0 }
        // The keyboard stays up while the search is typed a character at a time.
        val search = departments.findViewById<EditText>(R.id.mDepartmentSearch)
        // The keyboard is shown first so that the assertion after the first character can check
        // that changing the text has not hidden it before the second character is appended.
        val keyboard = departments.getSystemService(InputMethodManager::class.java)
        keyboard.showSoftInput(search, 0)
        search.setText("食")
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        search.append("品")
        clickRow(departmentList, 0)
        // Robolectric does not deliver a finished activity's result on its own, so the department
        // screen's result code and intent are passed to the create screen by hand.
        shadowOf(create).receiveResult(departments.intent, shadowOf(departments).resultCode, shadowOf(departments).resultIntent)
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)   // 永辉超市
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkShopChoose), 0)   // 浦东门店超市
        choose(create.findViewById(R.id.mDialogChooseReceiveType), 0)   // 门店自用
        val next = create.findViewById<View>(R.id.mNewReceiveOrderNext)
        // The next-step view is checked as clickable, not as enabled, once the department and all
        // three choices are set.
        assertTrue(next.isClickable)
        next.performClick()

        val detail = startNext() as StoreReceiveDetailActivity
        detail.findViewById<View>(R.id.mLlAddProduct).performClick()
        val add = dialogView(detail, FillReportedLossListDialog::class.java)
        choose(add.findViewById(cn.dalvotix.libbase.R.id.mChooseView), 0)   // MD-A-01
        scan(add.findViewById(R.id.mReportedScanBarcode), "6901234500011")
        val stock = add.findViewById<TextView>(R.id.mAvailableStock)
        // The stock view must be both shown and holding 60, the baseline of the final check: 60 -
        // 5 = 55.
        waitUntil { stock.visibility == View.VISIBLE && stock.text.contains("60") }
        // type() only sets the quantity; unlike scan(), it sends no Enter key.
        type(add.findViewById(R.id.good_receipt_goods_input), "5")
        add.findViewById<View>(R.id.mReportedSubmitReport).performClick()
        val products = detail.findViewById<RecyclerView>(R.id.mReceiveProducts)
        // This list holds only product lines, since adding goes through a separate view, so one
        // row is the single product added.
        waitUntil { products.adapter?.itemCount == 1 }

        detail.findViewById<View>(R.id.mBtnConfirmReceive).performClick()
        // The detail screen's confirm button only opens this dialog, and the commit happens on its
        // button.
        dialogView(detail, ReportOrReceiveConfirmDialog::class.java).findViewById<View>(R.id.mStoreConfirmCommit).performClick()
        val complete = startNext()
        assertTrue(complete is StoreCommonCompleteActivity)
        assertEquals(complete.getString(R.string.store_receive_success),
            complete.findViewById<TextView>(R.id.mStoreTaskCompleteDesc).text.toString())

        val routes = server.module(StoreRoutes::class.java)
        // listOf(1) means exactly one requisition order is on the server, at status 1.
        assertEquals(listOf(1), routes.receiveStatuses())
        assertEquals("55", routes.stockQty("1002", "MD-A-01", "100001"))
    }
}
