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
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer

/** By product: scan a product, take part of it from its pick face to another location. */
@RunWith(RobolectricTestRunner::class)
class FastMoveByProductTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun movesTheCountedQuantityFromThePickFace() {
        loginAndChooseWarehouse()
        val choose = openFromHome("wms:pda:menu:fastmove")
        val company = choose.findViewById<BaseChooseView>(R.id.mMoveCheckCompany)
        waitUntil { company.getContent() == "永辉超市" }
        choose.findViewById<View>(R.id.mMoveTypeProduct).performClick()

        val move = startNext() as ActivityFastMoveByProduct<*>
        move.findViewById<WmsInputView>(R.id.mMoveScanSkuCode).enter("6900000100017")
        // The product's pick face (JX-01-01, 24 on hand) becomes the source; its quantity is the hint.
        val count = move.findViewById<WmsInputView>(R.id.mMoveInputSkuCount)
        waitUntil { count.editInputView.hint?.toString() == "24" }
        assertEquals("JX-01-01", move.findViewById<WmsInputView>(R.id.mMoveInputLocation).inputText)
        count.enter("10")
        val target = move.findViewById<WmsInputView>(R.id.mMoveTargetLocation)
        target.enter("CC-01-02")
        waitUntil { target.inputState == WmsInputView.State_search_success }
        move.findViewById<View>(R.id.mMoveProductConfirm).performClick()

        waitUntil { latestToast() == move.getString(R.string.fast_move_success) }
        val routes = server.module(InwarehouseRoutes::class.java)
        assertEquals("14", routes.qtyOnHand("1001", "JX-01-01", "S1001"))
        assertEquals("10", routes.qtyOnHand("1001", "CC-01-02", "S1001"))
    }
}
