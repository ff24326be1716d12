/*
 * Sets a product's pick face on the setting screen, then checks the completion screen's text and
 * the face the server has stored.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui.PreWarehousePickCompleteActivity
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
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/** Scan a product, see its current pick face, move it to an empty pick face. */
@RunWith(RobolectricTestRunner::class)
class PickFaceSettingTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun movesTheProductToTheScannedPickFace() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:locationsetting")
        // The company must be loaded before the product is scanned.
        waitUntil { screen.findViewById<BaseChooseView>(R.id.mWorkChooseCompany).getContent() == "永辉超市" }

        val sku = screen.findViewById<WmsInputView>(R.id.mPreWarehouseSkuCode)
        sku.enter("6900000100024")
        val target = screen.findViewById<WmsInputView>(R.id.mPreWarehouseTarget)
        // The target field is read only after the product lookup succeeds, because that lookup
        // fills it.
        waitUntil { sku.inputState == WmsInputView.State_search_success }
        // The product's current face fills the target field until another is scanned.
        assertEquals("JX-01-02", target.inputText)
        target.enter("JX-01-04")
        waitUntil { target.inputState == WmsInputView.State_search_success }
        // The update button is clicked only after the new face's lookup has succeeded.
        screen.findViewById<View>(R.id.mPreUpdatePickSurface).performClick()

        // The completion screen names the new face, and the server has already stored it.
        val done = startNext() as PreWarehousePickCompleteActivity
        assertEquals("请将商品移至拣选面：JX-01-04", done.findViewById<TextView>(R.id.mPreCompleteDesc).text)
        assertEquals("JX-01-04", server.module(InwarehouseCountRoutes::class.java).pickFace("1001", "S1002"))
    }
}
