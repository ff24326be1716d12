package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/**
 * Checks on a planned roll count opened from the list: a dock is no location to count; a count
 * that is not a whole number of cases is taken only after the user confirms.
 */
@RunWith(RobolectricTestRunner::class)
class RollCountChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun dockIsRefusedAndAnOddCountNeedsConfirming() {
        loginAndChooseWarehouse()
        val orders = openFromHome("wms:pda:menu:rollstock").findViewById<RecyclerView>(R.id.rolling_stock_list_recycler)
        waitUntil { (orders.adapter?.itemCount ?: 0) == 1 }
        rowView(orders, 0).findViewById<View>(R.id.rolling_stock_item_order_root).performClick()

        val first = startNext()
        val location = first.findViewById<WmsInputView>(R.id.mRollFirstLocation)
        location.enter("MT-01")
        waitUntil { location.inputState == WmsInputView.State_search_fail }
        location.enter("CC-01-02")
        waitUntil { location.inputState == WmsInputView.State_search_success }
        first.findViewById<WmsInputView>(R.id.mRollFirstSku).enter("20250110#6900000100062")
        val date = first.findViewById<WmsInputView>(R.id.mRollFirstDate)
        waitUntil { date.visibility == View.VISIBLE }
        date.enter(date.inputText)
        val count = first.findViewById<WmsInputView>(R.id.mRollFirstCount)
        // the count input is State_INIT from the start: wait for the second SKU lookup (the date's) to answer
        waitUntil { count.inputState == WmsInputView.State_INIT && first.findViewById<View>(R.id.mRollFirstSkuInfoRl).visibility == View.VISIBLE }

        // Eggs come 10 boxes to a case: 25 is asked about first.
        count.enter("25")
        val dialog = wmsDialog(first).view!!
        assertEquals("鲜鸡蛋30枚数量25不是箱规10的整数倍，确认提交吗？",
            dialog.findViewById<TextView>(cn.dalvotix.libbase.R.id.mWmsDialogMessage).text)
        dialog.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
        waitUntil { latestToast() == "盘点成功" }
    }
}
