/*
 * Drives the free-form processing flow from start to finish. The second plan in the list opens a
 * form, where the add-materials dialog books 2 units of one material and then refuses an unknown
 * barcode. The execute button moves the form on to the end products, and a final confirm books the
 * run. Stock is then read back from the server's in-warehouse routes: S1004 drops from 50.5 to
 * 48.5, S1005 stays at 30 and P2001 gains 4.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.processform.AddMetalDialog
import cn.dalvotix.inwarehouse.process.processform.NewProcessFormActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMinusAndPlusView
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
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

/** Free-form plan: add the materials used, enter the end products made, execute. */
@RunWith(RobolectricTestRunner::class)
class ProcessFreeFormTest {
    /**
     * A fresh server is started before and stopped after each test, so every run asserts against
     * the same starting stock.
     */
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun enteredMaterialsAndProductsAreBooked() {
        loginAndChooseWarehouse()
        val plans = openFromHome("wms:pda:menu:process")
        val list = plans.findViewById<RecyclerView>(R.id.mProcessProjectList)
        // Row 1 is clicked only once all three plans have loaded, so the index always points at
        // the same plan.
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 }
        clickRow(list, 1) // 水果拼盘自由加工
        val form = startNext() as NewProcessFormActivity

        // Materials: 2 kg of apples.
        waitUntil { form.findViewById<View>(R.id.mMetalAdd) != null }
        form.findViewById<View>(R.id.mMetalAdd).performClick()
        var add: AddMetalDialog? = null
        // The fragment is looked up again on every poll because the dialog is attached later. The
        // reference kept here is reused when the dialog is reopened below.
        waitUntil { add = form.supportFragmentManager.findFragmentByTag("AddMetalDialog") as AddMetalDialog?; add?.dialog?.isShowing == true }
        val dialog = add!!.requireDialog()
        dialog.findViewById<WmsInputView>(R.id.mInputMaterialBarCode).enter("6900000100048")
        waitUntil { dialog.findViewById<View>(R.id.mMaterialMsgContain).visibility == View.VISIBLE }
        dialog.findViewById<WmsMinusAndPlusView>(R.id.mCountContain).setText("2")
        dialog.findViewById<View>(R.id.mSubmitProcess).performClick()
        // Reopened, a barcode that is not found adds nothing, not the material loaded before it.
        waitUntil { form.supportFragmentManager.findFragmentByTag("AddMetalDialog") == null }
        form.findViewById<View>(R.id.mMetalAdd).performClick()
        // This polls the same AddMetalDialog instance, so the test relies on the form showing that
        // instance again rather than a new one.
        waitUntil { add?.dialog?.isShowing == true }
        val again = add!!.requireDialog()
        val code = again.findViewById<WmsInputView>(R.id.mInputMaterialBarCode)
        code.enter("6999999999999")
        waitUntil { code.inputState == WmsInputView.State_search_fail }
        again.findViewById<WmsMinusAndPlusView>(R.id.mCountContain).setText("5")
        again.findViewById<View>(R.id.mSubmitProcess).performClick()
        // The dialog is closed by hand after the refused submit, so that the execute click lands
        // on the form.
        add!!.dismiss()
        // The first execute click leads to the end-products list; the second one below leads to
        // the final confirm button.
        form.findViewById<View>(R.id.mBtnExecute).performClick()

        // End products: 4 fruit cups.
        var products: RecyclerView? = null
        waitUntil { products = form.findViewById(R.id.mProductList); (products?.adapter?.itemCount ?: 0) == 2 }
        rowView(products!!, 0).findViewById<EditText>(R.id.mItemProcessSkuCount).setText("4")
        form.findViewById<View>(R.id.mBtnExecute).performClick()

        waitUntil { form.findViewById<View>(R.id.mExecuteProcess) != null }
        form.findViewById<View>(R.id.mExecuteProcess).performClick()
        waitUntil { latestToast() == form.getString(R.string.process_complete) }
        val routes = server.module(InwarehouseRoutes::class.java)
        // Only the 2 entered are taken: 50.5 − 2 = 48.5. S1005 keeps its 30 because the quantity
        // of 5 typed after the unknown barcode booked nothing.
        assertEquals("48.5", routes.qtyOnHand("1001", "JG-01", "S1004"))
        assertEquals("30", routes.qtyOnHand("1001", "JG-01", "S1005"))
        assertEquals("4", routes.qtyOnHand("1001", "JG-02", "P2001"))
    }
}
