/*
 * Checks two refusals on the front-stock screens. An unknown code marks the code input as failed.
 * On the pick face's loss screen, a loss larger than the usable stock is refused and the server's
 * stock is left unchanged.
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/** Checks: an unknown code finds nothing; a loss above the usable stock is refused. */
@RunWith(RobolectricTestRunner::class)
class FrontStockChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun unknownCodeAndTooLargeLossAreRefused() {
        loginAndChooseWarehouse()
        val query = openFromHome("wms:pda:menu:frontinventoryquery")
        val code = query.findViewById<WmsInputView>(R.id.mPreStockCodeInput)
        code.enter("6999999999999")
        // The unknown code gives no row to open, so the same field is used again for the known
        // code.
        waitUntil { code.inputState == WmsInputView.State_search_fail }

        code.enter("6900000100017")
        waitUntil { query.findViewById<TextView>(R.id.mPreStockSearchResultNum).text == "共查询到2条结果" }
        rowView(query.findViewById<RecyclerView>(R.id.mPreStockQueryResult), 1)
            .findViewById<View>(R.id.mItemPreLossAdjustment).performClick()

        // The pick face JX-01-01 holds 48, 4 of them allocated: 44 usable.
        val loss = startNext() as ActivityPreStockAdjustment<*>
        val qty = loss.findViewById<WmsMultiInputView>(R.id.mAdjustmentInputQty)
        val lotStock = loss.findViewById<LeftRightTextView>(R.id.mAdjustmentLotStock)
        // The quantity is typed only once the lot stock is on screen, so the loss is checked
        // against loaded data.
        waitUntil { lotStock.shownRight.isNotEmpty() }
        qty.getEditText().requestFocus()
        qty.getEditText().setText("45")
        qty.getEditText().clearFocus()
        // 45 is one more than 48 - 4 = 44, so the loss is refused and the limit appears in the
        // message.
        assertEquals("报损数量不能超过44", latestToast())
        // After the refusal the field is left in the compared state, and the server still shows 48
        // on hand, so nothing was written.
        assertEquals(4, qty.getInputState())
        assertEquals("48", server.module(InwarehouseCountRoutes::class.java).qtyOnHand("1001", "JX-01-01", "S1001"))
    }
}
