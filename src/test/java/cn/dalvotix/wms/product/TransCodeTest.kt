/*
 * Transcodes goods at S101: five of one SKU go out and 25 of another come in, within one shop. The
 * path is orders list, then the create screen with company, shop and remark, then the execute
 * screen. The execute screen reveals its parts in steps: the in-side layout appears after the out
 * quantity, and the execute button appears after the in quantity. Each waitUntil therefore gates
 * the next input. The server's shop stock must fall by five for the out SKU and hold 25 for the in
 * SKU.
 */
package cn.dalvotix.wms.product

import android.view.View
import android.widget.TextView
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.ui.TransCodeExecuteActivity
import cn.dalvotix.product.transcode.ui.TransCodeOrdersActivity
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.choose
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.store.type
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.ProductRoutes
import standin.wms.WmsServer

/** Five bags of rice are transcoded into 25 kg of loose rice in the shop. */
@RunWith(RobolectricTestRunner::class)
class TransCodeTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun bagsOfRiceBecomeLooseRice() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val orders = openFromHome("wms:pda:menu:skuTranscode")
        assertTrue(orders is TransCodeOrdersActivity<*>)
        val notice = orders.findViewById<TextView>(cn.dalvotix.libbase.R.id.tvHeadNotice)
        // The notice text comes from the loaded screen and shows it is ready before create is
        // tapped.
        waitUntil { notice.text.toString() == "超过3小时未提交会被自动作废" }
        orders.findViewById<View>(cn.dalvotix.libbase.R.id.mBaseOrderCreate).performClick()

        val create = startNext()
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkChooseCompany), 0)   // 永辉超市
        choose(create.findViewById(cn.dalvotix.libbase.R.id.mWorkShopChoose), 0)      // 浦东门店超市
        create.findViewById<android.widget.EditText>(R.id.mTransCodeCreateTips).setText("散称")
        create.findViewById<View>(R.id.mTransCodeCreate).performClick()

        val execute = startNext() as TransCodeExecuteActivity<*>
        scan(execute.findViewById(R.id.mTransCodeOutSku), "6901234500011")
        val outName = execute.findViewById<TextView>(R.id.mTransCodeOutSkuName)
        // The out SKU's name appears once its barcode lookup answers.
        waitUntil { outName.text.toString() == "金龙鱼大米" }
        type(execute.findViewById(R.id.mTransCodeOutSkuQty), "5")
        val inLayout = execute.findViewById<View>(R.id.mInLayout)
        // The in-side fields stay hidden until an out quantity is given.
        waitUntil { inLayout.visibility == View.VISIBLE }
        scan(execute.findViewById(R.id.mTransCodeInSku), "6901234500066")
        val inName = execute.findViewById<TextView>(R.id.mTransCodeInSkuName)
        waitUntil { inName.text.toString() == "散装大米" }
        type(execute.findViewById(R.id.mTransCodeInSkuQty), "25")
        val run = execute.findViewById<View>(R.id.mTransCodeExecute)
        // The execute button shows only when both sides have a SKU and a quantity.
        waitUntil { run.visibility == View.VISIBLE }
        run.performClick()
        waitUntil { execute.isFinishing }
        // The screen finishes on success, so the toast is read after it closes.
        assertEquals(execute.getString(R.string.trans_code_execute_success), latestToast())

        val routes = server.module(ProductRoutes::class.java)
        // 55 after five went out means the shop held 60 of that SKU before.
        assertEquals("55", routes.shopStockQty("1002", "S101-01", "100001"))
        // The in SKU ends at 25, the quantity entered.
        assertEquals("25", routes.shopStockQty("1002", "S101-01", "100006"))
    }
}
