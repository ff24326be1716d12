/*
 * Runs a location stocktake on the pick face JX-01-01. The test scans the location, finds the
 * product through a separate search screen, counts one lot and submits twice. The second submit
 * asks whether the uncounted goods should be counted as zero. The search screen's result is passed
 * back by hand, because Robolectric does not deliver activity results by itself, and the final
 * stock is read back from the server's count routes.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.scan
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
import org.robolectric.Shadows.shadowOf
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/**
 * Count a product's lot (found by name) on a pick face and finish the location; its other lot,
 * left uncounted, is asked about and counted as zero; the location's stock becomes the count.
 */
@RunWith(RobolectricTestRunner::class)
class LocationStocktakeTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun finishingTheLocationSetsItsStockToTheCount() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:locationstock")
        waitUntil { screen.findViewById<BaseChooseView>(R.id.mWorkChooseCompany).getContent() == "永辉超市" }
        screen.findViewById<WmsInputView>(R.id.mLocationStockScanLocation).enter("JX-01-01")
        val skuLayout = screen.findViewById<View>(R.id.mLocationStockScanSkuLayout)
        // The product area appears only once the location scan is accepted.
        waitUntil { skuLayout.visibility == View.VISIBLE }
        // The product is searched by name among the warehouse's SKUs and chosen.
        screen.findViewById<View>(R.id.mLocationStockSearch).performClick()
        val search = startNext()
        search.findViewById<WmsMultiInputView>(R.id.mLocationStockSearchName).scan("纯净水")
        val found = search.findViewById<RecyclerView>(R.id.mLocationStockSearchList)
        waitUntil { found.adapter!!.itemCount == 1 }
        clickRow(found, 0)
        // Passes the search screen's result code and intent to the stocktake screen, which then
        // fills its lot list.
        shadowOf(screen).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val lots = screen.findViewById<RecyclerView>(R.id.mLocationStockSkuList)
        waitUntil { lots.adapter!!.itemCount == 3 }
        // Only lot 20250101 (row 2) is counted; lot 20241201 (20 on hand, 4 allocated) is left.
        rowView(lots, 2).findViewById<EditText>(R.id.mItemLStockCount).setText("28")
        val submit = screen.findViewById<View>(R.id.mLocationStockSubmit)
        submit.performClick()
        // After the first submit the screen shows the product area again with one row left.
        waitUntil { skuLayout.visibility == View.VISIBLE && lots.adapter!!.itemCount == 1 }
        // The second submit finishes the location and brings up the zero-count question.
        submit.performClick()

        val dialog = wmsDialog(screen).view!!
        assertEquals("是否对未盘点商品进行0盘", dialog.findViewById<TextView>(cn.dalvotix.libbase.R.id.mWmsDialogMessage).text)
        dialog.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
        // The screen goes back to its location scan once the location is finished.
        waitUntil { screen.findViewById<View>(R.id.mLocationStockScanLayout).visibility == View.VISIBLE }
        // 28 counted plus 0 for the lot that held 20 leaves the location at 28.
        assertEquals("28", server.module(InwarehouseCountRoutes::class.java).qtyOnHand("1001", "JX-01-01", "S1001"))
    }
}
