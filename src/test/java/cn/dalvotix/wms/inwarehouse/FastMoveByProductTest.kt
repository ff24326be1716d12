/*
 * Drives the by-product fast move end to end against a fake warehouse server. The test logs in,
 * opens the fast-move chooser, picks the by-product route and fills the scan, count and target
 * fields of the screen that opens. The first pass checks the stock the server holds afterwards.
 * The second pass clicks the same chooser again to start a second by-product screen, and wraps two
 * server routes in recording handlers so the test can see which location the app checked and which
 * production date it sent. Each wrapper hands the call to the route's own handler, so the server's
 * answers do not change.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.fast.ui.ActivityFastMoveByProduct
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
import org.robolectric.shadows.ShadowDialog
import standin.wms.InwarehouseRoutes
import standin.wms.Routes
import standin.wms.WmsServer

/** By product: scan a product, take part of it from its pick face to another location. */
@RunWith(RobolectricTestRunner::class)
class FastMoveByProductTest {
    /**
     * A new server is started before each test and stopped after it, so stock changed here does
     * not carry over into another test.
     */
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun movesTheCountedQuantityFromThePickFace() {
        loginAndChooseWarehouse()
        val choose = openFromHome("wms:pda:menu:fastmove")
        val company = choose.findViewById<BaseChooseView>(R.id.mMoveCheckCompany)
        // The route is picked only once the owner company has been filled in, which shows the
        // chooser has loaded its data from the server.
        waitUntil { company.getContent() == "永辉超市" }
        choose.findViewById<View>(R.id.mMoveTypeProduct).performClick()

        val move = startNext() as ActivityFastMoveByProduct<*>
        move.findViewById<WmsInputView>(R.id.mMoveScanSkuCode).enter("6900000100017")
        // The product's pick face (JX-01-01, 24 on hand) becomes the source; its quantity is the hint.
        val count = move.findViewById<WmsInputView>(R.id.mMoveInputSkuCount)
        waitUntil { count.editInputView.hint?.toString() == "24" }
        assertEquals("JX-01-01", move.findViewById<WmsInputView>(R.id.mMoveInputLocation).inputText)
        // Ten of the 24 on hand are moved, so the assertions below expect 24 - 10 = 14 left on
        // JX-01-01 and 10 on CC-01-02.
        count.enter("10")
        val target = move.findViewById<WmsInputView>(R.id.mMoveTargetLocation)
        target.enter("CC-01-02")
        // The confirm click waits until the target lookup reports its success state.
        waitUntil { target.inputState == WmsInputView.State_search_success }
        move.findViewById<View>(R.id.mMoveProductConfirm).performClick()

        waitUntil { latestToast() == move.getString(R.string.fast_move_success) }
        val routes = server.module(InwarehouseRoutes::class.java)
        assertEquals("14", routes.qtyOnHand("1001", "JX-01-01", "S1001"))
        assertEquals("10", routes.qtyOnHand("1001", "CC-01-02", "S1001"))

        // Eggs (lot and shelf life kept) taken from the waiting location DD-01 to their pick face ask
        // for the production date.
        val checkLocation = server.handler("/api/wms-inv-center/move/checklocationtype")
        // Holds the location code of the latest check call, and stays null until the wrapped route
        // has been hit.
        var checked: String? = null
        server.post("/api/wms-inv-center/move/checklocationtype",
            Routes.Handler { call -> checkLocation.handle(call).also { checked = call.str("locationcode") } })
        choose.findViewById<View>(R.id.mMoveTypeProduct).performClick()
        val eggs = startNext() as ActivityFastMoveByProduct<*>
        eggs.findViewById<WmsInputView>(R.id.mMoveScanSkuCode).enter("6900000100062")
        val source = eggs.findViewById<WmsInputView>(R.id.mMoveInputLocation)
        // Waiting for both the filled source field and the recorded JX-01-03 check keeps the two
        // checks apart, because the later DD-01 check overwrites the same variable.
        waitUntil { source.inputText == "JX-01-03" && checked == "JX-01-03" }
        source.enter("DD-01")
        val eggCount = eggs.findViewById<WmsInputView>(R.id.mMoveInputSkuCount)
        waitUntil { eggCount.editInputView.hint?.toString() == "10" && checked == "DD-01" }
        val settled = System.currentTimeMillis() + 300 // the app takes the check's answer before the next scan
        waitUntil { System.currentTimeMillis() > settled }
        eggCount.enter("4")
        eggs.findViewById<WmsInputView>(R.id.mMoveTargetLocation).enter("JX-01-03")
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.mMoveProductDate) != null } }
        // The date confirmed there goes with the move.
        val period = ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(R.id.mMoveProductDate) != null }
        period.findViewById<WmsInputView>(R.id.mMoveProductDate).enter("20261201")
        period.findViewById<View>(R.id.mMoveProductDateConfirm).performClick()
        val execute = server.handler("/api/wms-inv-center/move/skumove/executemove")
        var date: String? = null
        server.post("/api/wms-inv-center/move/skumove/executemove",
            Routes.Handler { call -> date = call.str("newproducedate") ?: ""; execute.handle(call) })
        eggs.findViewById<View>(R.id.mMoveProductConfirm).performClick()
        waitUntil { date != null }
        assertEquals("20261201", date)
    }
}
