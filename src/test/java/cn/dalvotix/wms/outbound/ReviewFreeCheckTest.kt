/*
 * Opens the check order list, where SQ0002 is the first row, and opens that order on the execute
 * screen. Once the SKU block is shown for its only hub, a barcode scan shows the SKU name, and a
 * count of 6 is scanned. Because 4 were sorted, the screen asks about the difference. Confirming
 * saves the count under D005 and clears the SKU input and name for the next SKU.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.qc.ui.NoOrderQcActivity
import cn.dalvotix.outbound.noOrder.qc.ui.NoOrderQcExecuteActivity
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.find
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.shownRight
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** The checked quantity of a sorted SKU is recorded for a hub of the fulfil order (a large difference after asking). */
@RunWith(RobolectricTestRunner::class)
class ReviewFreeCheckTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun checkedQuantityIsRecordedForTheHub() {
        loginAndChooseWarehouse()
        val orders = openFromHome("wms:pda:menu:freshqc") as NoOrderQcActivity<*>
        val list = orders.findViewById<RecyclerView>(R.id.noOrderOrders)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("SQ0002", rowView(list, 0).findViewById<LeftRightTextView>(R.id.mNoQcOrderNo).shownRight)
        clickRow(list, 0)

        val execute = startNext() as NoOrderQcExecuteActivity<*>
        val skuBlock = execute.findViewById<View>(R.id.mLlQcSkuInfo)
        // idleFor inside the wait lets the screen's timers run while the block is awaited.
        waitUntil { idleFor(50); skuBlock.visibility == View.VISIBLE }   // its only hub H001 is chosen
        execute.findViewById<WmsInputView>(R.id.mQcInputSkuCode).enter("6900000100062")
        val name = execute.findViewById<TextView>(R.id.mQcSkuName)
        waitUntil { name.text.toString() == "鲜鸡蛋30枚" }
        execute.findViewById<WmsMultiInputView>(R.id.mQcCount).scan("6")
        // 6 against the 4 sorted is a difference of 2, which is 50% of 4 and above the 20% in the
        // question.
        val ask = wmsDialog(execute)                                     // 4 were sorted: 50% more
        assertTrue((ask.find(BaseR.id.mWmsDialogMessage) as TextView).text.contains("差异超过20%"))
        ask.find(BaseR.id.mWmsDialogConfirm).performClick()

        // D005 keeps the sorted 4 first and gets the checked 6 second.
        waitUntil { server.module(OutboundRoutes::class.java).fulfilQty("D005") == listOf("4", "6") }
        // The emptied name, together with the empty SKU input below, shows the screen has reset.
        waitUntil { name.text.isEmpty() }                                // ready for the next SKU
        assertEquals("", execute.findViewById<WmsInputView>(R.id.mQcInputSkuCode).inputText)
    }
}
