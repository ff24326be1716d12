/*
 * Robolectric test that drives the stock query screen end to end against a server started before
 * the test and stopped after it: log in, open the screen from the home menu, enter a barcode and
 * press query. It then waits for the result count text to match the formatted string for three
 * rows. It reads the first three rows of the list, checks their titles and checks that at least
 * one of them shows LPN0001.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stock.activity.StockSearchActivity
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/** The stock of a scanned product, row by row (location, LPN, quantities). */
@RunWith(RobolectricTestRunner::class)
class StockSearchTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun scannedBarcodeListsItsStockRows() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:inventoryquery") as StockSearchActivity
        screen.findViewById<WmsMultiInputView>(R.id.stock_search_good_input).setInputText("6900000100017")
        screen.findViewById<View>(R.id.stock_search_btn_query).performClick()

        val count = screen.findViewById<TextView>(R.id.stock_search_result_number_text)
        // Polling until the count text equals the resource string formatted with 3 makes the wait
        // cover the reply to the query; rows read earlier would not be filled yet.
        waitUntil { count.text.toString() == screen.getString(R.string.stock_search_query_has_result, 3) }
        val list = screen.findViewById<RecyclerView>(R.id.stock_search_recycler)
        // rowView is asked only for positions 0, 1 and 2, so any rows beyond three go unchecked.
        val rows = (0 until 3).map { rowView(list, it) }
        assertEquals(listOf("纯净水550ml", "纯净水550ml", "纯净水550ml"),
            rows.map { it.findViewById<TextView>(R.id.stock_search_item_title).text.toString() })
        assertEquals(true, rows.any { it.findViewById<TextView>(R.id.stock_search_item_lpn).text.contains("LPN0001") })
    }
}
