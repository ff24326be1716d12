package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.wms.WmsServer

/** While the warehouse (W002 in the seed) is in a full stocktake, stock is not queried. */
@RunWith(RobolectricTestRunner::class)
class StockSearchStocktakeTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun noQueryDuringAFullStocktake() {
        loginAndChooseWarehouse(warehouseCode = "W002")
        val screen = openFromHome("wms:pda:menu:inventoryquery")
        // Opening the screen already says so; the query button asks again and says it again.
        waitUntil { latestToast() == "大盘期间，不可查询库存" }
        val shown = ShadowToast.shownToastCount()
        screen.findViewById<WmsMultiInputView>(R.id.stock_search_good_input).setInputText("6900000100017")
        screen.findViewById<View>(R.id.stock_search_btn_query).performClick()
        waitUntil { ShadowToast.shownToastCount() > shown }
        assertEquals("大盘期间，不可查询库存", latestToast())
        assertEquals("", screen.findViewById<TextView>(R.id.stock_search_result_number_text).text.toString())
    }
}
