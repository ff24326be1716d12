/*
 * Checks two refusals on the pick-face setting screen, using the one screen for both products. A
 * product with allocated stock on its face locks the target field. A storage location scanned as
 * the target fails, so the update button stays disabled and the server keeps the old face.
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
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/**
 * Checks: a product with allocated stock on its face keeps that face; a storage location is no
 * pick face to move to.
 */
@RunWith(RobolectricTestRunner::class)
class PickFaceChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun allocatedFaceIsLockedAndAStorageLocationIsRefused() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:locationsetting")
        waitUntil { screen.findViewById<BaseChooseView>(R.id.mWorkChooseCompany).getContent() == "永辉超市" }
        val sku = screen.findViewById<WmsInputView>(R.id.mPreWarehouseSkuCode)
        val target = screen.findViewById<WmsInputView>(R.id.mPreWarehouseTarget)

        // S1001 has 4 allocated on its face JX-01-01.
        sku.enter("6900000100017")
        // The product lookup itself succeeds, and the refusal then comes as a toast.
        waitUntil { sku.inputState == WmsInputView.State_search_success }
        assertEquals("商品已有分配数量，不可修改拣选面", latestToast())
        // The target field is put into its no-right state, so no new face can be scanned for this
        // product.
        assertEquals(WmsInputView.State_NO_RIGHT, target.inputState)

        // The product field is cleared before the second product is scanned.
        screen.findViewById<View>(R.id.mPreClearSku).performClick()
        sku.enter("6900000100024")
        waitUntil { sku.inputState == WmsInputView.State_search_success }
        target.enter("CC-01-01")
        waitUntil { target.inputState == WmsInputView.State_search_fail }
        assertFalse(screen.findViewById<View>(R.id.mPreUpdatePickSurface).isClickable)
        // The server's face for S1002 stays at JX-01-02.
        assertEquals("JX-01-02", server.module(InwarehouseCountRoutes::class.java).pickFace("1001", "S1002"))
    }
}
