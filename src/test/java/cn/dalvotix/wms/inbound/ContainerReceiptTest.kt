/*
 * Sets up a container search: the first vehicle from the choice dialog, then today's date set on
 * the popup's picker and confirmed. The result list holds two containers. Scanning RQ0001 brings
 * the search field to state 10, after which the receipt button receives it whole: status 3, 20
 * units of S1004 on SH-01 under RQ0001, and put-away status 2. Scanning again and cancelling
 * brings the row back to 待收货 and the stock to 0.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.newcontainerreceipt.ui.ActivityContainerSearchResult
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.scan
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.wms.InboundRoutes
import standin.wms.WmsServer
import java.util.Calendar

/**
 * A vehicle and today's date find its containers; a scanned container is received whole and
 * confirmed, then its receipt is cancelled.
 */
@RunWith(RobolectricTestRunner::class)
class ContainerReceiptTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun scannedContainerIsReceivedWhole() {
        loginAndChooseWarehouse()
        val search = openFromHome("wms:pda:menu:containerreceipt")
        val car = search.findViewById<View>(R.id.mContainerSearchCarLayout)
        // Taps until the vehicle dialog is up, because the screen opens it only once its list has
        // arrived.
        clickForChoice(car)
        chooseInDialog(0)
        // The chosen vehicle shows as code, warehouse name and plate, joined by dashes, with a
        // leading space.
        assertTrue(shows(car, " SZ01 - 苏州生鲜仓 - 沪A12345"))
        search.findViewById<View>(R.id.mContainerSearchDateRl).performClick()
        // The date picker opens in a PopupWindow, so it is taken from the application's latest
        // popup.
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val today = Calendar.getInstance()
        (picker as ViewGroup).getChildAt(1).let { it as DatePicker }
            .updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        // The popup's confirm button is found by the shared confirm string.
        viewWithText(picker, search.getString(cn.dalvotix.libbase.R.string.confirm))!!.performClick()
        search.findViewById<View>(R.id.mContainerSearch).performClick()

        val result = startNext() as ActivityContainerSearchResult<*>
        val list = result.findViewById<RecyclerView>(R.id.mContainerResultList)
        waitUntil { list.adapter!!.itemCount == 2 }
        result.findViewById<WmsMultiInputView>(R.id.mContainerResultSearch).scan("RQ0001")
        // The receipt button is pressed only after the scan has brought the field to state 10.
        waitUntil { result.findViewById<WmsMultiInputView>(R.id.mContainerResultSearch).getInputState() == 10 }
        result.findViewById<View>(R.id.mContainerReceipt).performClick()

        // Row 0 showing 收货完成 means the receipt went through on the screen.
        waitUntil { shows(rowView(list, 0), "收货完成") }
        val routes = server.module(InboundRoutes::class.java)
        assertEquals(3, routes.containerStatus("RQ0001"))
        assertEquals("20", routes.stockQty("1001", "SH-01", "RQ0001", "S1004"))
        assertEquals(2, routes.putawayStatus("RQ0001"))

        // 取消收货 undoes the receipt: the container waits again and its stock is taken back.
        result.findViewById<WmsMultiInputView>(R.id.mContainerResultSearch).scan("RQ0001")
        waitUntil { result.findViewById<WmsMultiInputView>(R.id.mContainerResultSearch).getInputState() == 10 }
        result.findViewById<View>(R.id.mContainerReceiptCancel).performClick()
        waitUntil { shows(rowView(list, 0), "待收货") }
        assertEquals("取消收货成功", latestToast())
        // The 20 units received before are taken back, leaving 0.
        assertEquals("0", routes.stockQty("1001", "SH-01", "RQ0001", "S1004"))
    }
}
