/*
 * Drives the receipt query end to end: a receipt number is entered, the receipt's detail screen is
 * opened, the three state tabs are read once their counts are filled in, and the close action is
 * confirmed. Each startNext result is used as the screen that the previous click or entry should
 * open, so the steps must stay in this order. The last check reads the server's own record rather
 * than the screen.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.DistributionPackageDetailsActivity
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** The receipt's lines are shown by state (all / done / open) and the receipt is closed. */
@RunWith(RobolectricTestRunner::class)
class ReceiptDetailCloseTest {
    private lateinit var server: WmsServer

    /**
     * The server is started before each test and stopped after it, so each test runs against its
     * own server.
     */
    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun detailsAreShownAndReceiptClosed() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:receipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201002")
        startNext().findViewById<View>(R.id.inbound_goods_receipt_look_detail).performClick()

        val details = startNext() as DistributionPackageDetailsActivity
        val tabs = details.findViewById<TabLayout>(R.id.mTablayout)
        // Waits until all three tab titles end with ")", which means each carries a count, before
        // any title is compared.
        waitUntil { (0..2).all { tabs.getTabAt(it)!!.text.toString().endsWith(")") } }
        // Two lines in all, none done and two open, so the counts agree: 2 = 0 + 2.
        assertEquals(listOf("全部(2)", "已完成(0)", "未完成(2)"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })

        details.findViewById<View>(R.id.mTvCloseReceipt).performClick()
        // Closing asks for confirmation, and only the confirmed close leads back to the query
        // screen.
        confirmDialog(details)
        assertTrue(startNext() is ReceiptQueryActivity)
        // The server must now hold status 3 for this receipt, so the test fails if the screen
        // moves on without the close reaching the server.
        assertEquals(3, server.module(InboundRoutes::class.java).receiptStatus("CG20261201002"))
    }
}
