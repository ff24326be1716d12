/*
 * Runs three refusals in one session on the fast-move screens. The first is a count that is too
 * large on the by-product screen. On the by-location route come a processing location used as the
 * source and a location that holds reserved stock. Both routes start from the same chooser screen,
 * which stays open while each route's screen is started from it.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.wms.enter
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
import standin.wms.WmsServer

/**
 * No more than the available quantity moves by product; a processing location is no source,
 * and a location with reserved stock cannot be moved whole.
 */
@RunWith(RobolectricTestRunner::class)
class FastMoveChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun movesBeyondWhatTheStockAllowsAreRefused() {
        loginAndChooseWarehouse()
        val choose = openFromHome("wms:pda:menu:fastmove")
        waitUntil { choose.findViewById<BaseChooseView>(R.id.mMoveCheckCompany).getContent() == "永辉超市" }

        choose.findViewById<View>(R.id.mMoveTypeProduct).performClick()
        val byProduct = startNext()
        byProduct.findViewById<WmsInputView>(R.id.mMoveScanSkuCode).enter("6900000100017")
        val count = byProduct.findViewById<WmsInputView>(R.id.mMoveInputSkuCount)
        waitUntil { count.editInputView.hint?.toString() == "24" }
        count.enter("30")
        // This is asserted with no wait, because 30 against the hint of 24 is refused at once and
        // the count field is marked as failed.
        assertEquals(byProduct.getString(R.string.fast_move_sku_count_more), latestToast())
        assertEquals(WmsInputView.State_search_fail, count.inputState)

        choose.findViewById<View>(R.id.mMoveTypeLocation).performClick()
        val from = startNext()
        val location = from.findViewById<WmsInputView>(R.id.mFastMoveFormLocation)
        location.enter("JG-01")
        // JG-01 is refused as a source, so the same field is used again for the next scan.
        waitUntil { latestToast() == from.getString(R.string.move_from_location_type_error) }
        location.enter("TH-01")
        val list = startNext()
        // TH-01 holds 2 reserved units of 橙汁饮料1L.
        waitUntil { latestToast() == "库位TH-01有已占用的库存，不能整库位移动" }
        // Because the whole-location move is refused, the list screen keeps its bottom bar hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.mMoveByLocationBottom).visibility)
    }
}
