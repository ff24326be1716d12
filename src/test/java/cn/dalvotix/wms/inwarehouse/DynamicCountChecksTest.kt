/*
 * Opens the first dynamic count task and enters, in turn, a wrong then a right location, a wrong
 * then a right barcode, and a count that is not a multiple of the case size. The location check
 * answers at once with a toast and the failed state. The barcode check answers later and is waited
 * on. The count raises a dialog whose confirm leads to the second task, titled 2/2.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.ui.ActivityDynamicStocktakingExeCute
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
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
import standin.wms.WmsServer

/**
 * Checks: a wrong location or another product is refused; a count that is not a whole number of
 * cases is only taken after the user confirms the server's question.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicCountChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun wrongScansAreRefusedAndAnOddCountNeedsConfirming() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:dynamicstock").findViewById<View>(R.id.mStockReceiveTask).performClick()
        startNext().findViewById<View>(R.id.mBtnDynamicStart).performClick()
        val task = startNext() as ActivityDynamicStocktakingExeCute<*>

        val location = task.findViewById<WmsInputView>(R.id.mDynamicWmsStorageNum)
        // JX-01-02 is not this task's location. JX-01-01, entered next, is.
        location.enter("JX-01-02")
        assertEquals("库位不匹配", latestToast())
        // The failed state is already set with no wait, unlike the barcode check below.
        assertEquals(WmsInputView.State_search_fail, location.inputState)
        location.enter("JX-01-01")
        idleFor(600)

        val barcode = task.findViewById<WmsInputView>(R.id.mDynamicBarcodeNum)
        barcode.enter("6900000100024")
        // This check answers later, so its failed state is waited on before the toast is read.
        waitUntil { barcode.inputState == WmsInputView.State_search_fail }
        assertEquals("商品编码不匹配，请重新扫描", latestToast())
        barcode.enter("6900000100017")
        waitUntil { barcode.inputState == WmsInputView.State_search_success }

        // 20 bottles is not a whole number of cases of 24: the server asks first.
        task.findViewById<WmsInputView>(R.id.mDynamicPickCount).enter("20")
        // The question dialog is read right after the count is entered, with no wait.
        val dialog = wmsDialog(task).view!!
        // 20 divided by 24 leaves 20, not 0, so the count is not a whole number of cases.
        assertEquals("纯净水550ml数量20不是箱规24的整数倍，确认提交吗？",
            dialog.findViewById<TextView>(cn.dalvotix.libbase.R.id.mWmsDialogMessage).text)
        dialog.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
        // Confirming submits the count and opens the second of the two tasks.
        assertEquals("动碰盘点(2/2)", startNext().title)
    }
}
