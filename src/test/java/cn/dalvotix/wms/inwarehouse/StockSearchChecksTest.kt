/*
 * Checks two edge cases of the stock query screen. A query with no condition is refused with a
 * toast. A query for a location with no stock reports 0 results, hides the result list and shows
 * the image in its place.
 */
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
import standin.wms.WmsServer

/** A query needs a condition; a location without stock shows no rows. */
@RunWith(RobolectricTestRunner::class)
class StockSearchChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun emptyQueryIsRefusedAndAnEmptyLocationShowsNoRows() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:inventoryquery")
        val query = screen.findViewById<View>(R.id.stock_search_btn_query)
        query.performClick()
        waitUntil { latestToast() == screen.getString(R.string.stock_search_query_condition) }

        // setInputText fills in the location condition without a scan, and the same query button
        // is pressed again.
        screen.findViewById<WmsMultiInputView>(R.id.stock_search_storage_input).setInputText("MT-01")
        query.performClick()
        val count = screen.findViewById<TextView>(R.id.stock_search_result_number_text)
        // The result-count text is the query_has_result string formatted with 0, so it is compared
        // through getString rather than a literal.
        waitUntil { count.text.toString() == screen.getString(R.string.stock_search_query_has_result, 0) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.stock_search_recycler).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.stock_search_image).visibility)
    }
}
