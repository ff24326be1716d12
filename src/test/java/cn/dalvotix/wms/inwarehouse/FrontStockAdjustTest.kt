/*
 * Walks from the front-stock query to the adjustment screen of one result row and sets the pick
 * face's quantity. The quantity field works through focus: text is set while the field has focus
 * and is checked when focus leaves, and that check also turns the adjustment button on or off. The
 * final value is confirmed through a dialog and then read back from the server's count routes.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockAdjustment
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.shownRight
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/**
 * Search a product's front stock (paths posted without a leading slash reach /api/...), correct
 * the stock of its pick face to the counted quantity.
 */
@RunWith(RobolectricTestRunner::class)
class FrontStockAdjustTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun correctsThePickFaceStockToTheCountedQuantity() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:frontinventoryquery")
        query.findViewById<WmsInputView>(R.id.mPreStockCodeInput).enter("6900000100017")
        val count = query.findViewById<TextView>(R.id.mPreStockSearchResultNum)
        // Two rows are expected for this product, so the second row, at index 1, is the pick face.
        waitUntil { count.text == "共查询到2条结果" }

        // Rows: CC-01-01 (240), then the pick face JX-01-01 (20 + 28 on hand).
        val row = rowView(query.findViewById<RecyclerView>(R.id.mPreStockQueryResult), 1)
        assertEquals("拣选面01-01", row.findViewById<LeftRightTextView>(R.id.mItemPreStockLocation).shownRight)
        row.findViewById<View>(R.id.mItemPreStockAdjustment).performClick()

        val adjust = startNext() as ActivityPreStockAdjustment<*>
        val qty = adjust.findViewById<WmsMultiInputView>(R.id.mAdjustmentInputQty)
        // The field's state is compared as a raw number, and the count is typed only after it
        // matches.
        waitUntil { qty.getInputState() == 5 }
        // The count is checked when the field loses focus.
        qty.getEditText().requestFocus()
        qty.getEditText().setText("45")
        qty.getEditText().clearFocus()
        // A refused count turns the button off again, whatever was accepted before it.
        val button = adjust.findViewById<View>(R.id.mStockAdjustment)
        // A count of 45, replacing the 48 on hand, is accepted, so the button is enabled.
        assertTrue(button.isClickable)
        qty.getEditText().requestFocus()
        qty.getEditText().setText("2.555")
        qty.getEditText().clearFocus()
        assertFalse(button.isClickable)
        // Entering 45 again turns the button back on before the real submit.
        qty.getEditText().requestFocus()
        qty.getEditText().setText("45")
        qty.getEditText().clearFocus()
        button.performClick()
        // The adjustment goes through only after this dialog button is clicked.
        wmsDialog(adjust).view!!.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogErrorTimer).performClick()

        waitUntil { adjust.isFinishing }
        assertEquals("调整成功", latestToast())
        // The screen finishes with this fixed result code.
        assertEquals(4354, shadowOf(adjust).resultCode)
        // The pick face now holds the counted 45 instead of 48.
        assertEquals("45", server.module(InwarehouseCountRoutes::class.java).qtyOnHand("1001", "JX-01-01", "S1001"))
    }
}
