/*
 * Moves everything on location DD-01 to JX-01-03 through the fast-move flow by location. The move
 * type is picked only after the company chooser shows its loaded value. The source location then
 * opens the product list, and entering the target raises an AlertDialog that asks for a production
 * date; confirming it completes the move. The server must then show no S1006 at DD-01 and 15 at
 * JX-01-03.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.ui.ActivityMoveByLocationList
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.wms.enter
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
import org.robolectric.shadows.ShadowDialog
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/**
 * By location: move all stock of the waiting area onto a pick face; the lot-managed product
 * takes a new production date on the way.
 */
@RunWith(RobolectricTestRunner::class)
class FastMoveByLocationTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun movesTheWholeLocationAfterCollectingTheDate() {
        loginAndChooseWarehouse()
        val choose = openFromHome("wms:pda:menu:fastmove")
        // The company field is filled from the server, so the flow starts only once it shows the
        // expected company.
        waitUntil { choose.findViewById<BaseChooseView>(R.id.mMoveCheckCompany).getContent() == "永辉超市" }
        choose.findViewById<View>(R.id.mMoveTypeLocation).performClick()

        val from = startNext()
        // Entering the source location opens the list of what it holds.
        from.findViewById<WmsInputView>(R.id.mFastMoveFormLocation).enter("DD-01")
        val list = startNext() as ActivityMoveByLocationList<*>
        val target = list.findViewById<WmsInputView>(R.id.mInputTargetLocation)
        val rows = list.findViewById<RecyclerView>(R.id.mMoveByLocationProducts)
        waitUntil { rows.adapter!!.itemCount == 2 } // the header and the one product on DD-01
        target.enter("JX-01-03")

        // Moving lot-managed goods from the waiting area onto a pick face asks for the production date.
        var dialog: AlertDialog? = null
        // The date dialog appears asynchronously, so the latest dialog is polled until it is a
        // showing AlertDialog.
        waitUntil { dialog = ShadowDialog.getLatestDialog() as? AlertDialog; dialog?.isShowing == true }
        dialog!!.findViewById<WmsInputView>(R.id.mMoveProductDate)!!.enter("20240410")
        dialog!!.findViewById<View>(R.id.mMoveProductDateConfirm)!!.performClick()

        val complete = startNext()
        // The completion screen is checked by class name.
        assertEquals("cn.dalvotix.resource.common.CommonCompleteActivity", complete.javaClass.name)
        val routes = server.module(InwarehouseRoutes::class.java)
        // DD-01 holds none of S1006 afterwards.
        assertEquals("0", routes.qtyOnHand("1001", "DD-01", "S1006"))
        // JX-01-03 holds 15 of S1006.
        assertEquals("15", routes.qtyOnHand("1001", "JX-01-03", "S1006"))
    }
}
