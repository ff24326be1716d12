/*
 * Runs an unplanned roll count through both counts and the adjustment. A new count is created with
 * the default company. The first count scans a location and a lot with its barcode, confirms the
 * lot date and enters a quantity below the book figure. The details screen then releases the line
 * for a second count, which is entered in a dialog fragment on the list screen. Adjusting opens
 * the common completion screen, and the server's stock then equals the second count.
 */
package cn.dalvotix.wms.inwarehouse

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.choose.BaseChooseView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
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
import standin.wms.InwarehouseCountRoutes
import standin.wms.WmsServer

/**
 * A new roll count without a plan: the first count differs from the book, the difference goes to
 * the second count, and adjusting sets the stock to the second count.
 */
@RunWith(RobolectricTestRunner::class)
class RollStocktakeTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun secondCountOfADifferenceBecomesTheStock() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:rollstock").findViewById<View>(R.id.rolling_stock_list_rl_create).performClick()
        val create = startNext()
        // Submitting waits until the company chooser shows its default company, which loads after
        // the screen opens.
        waitUntil { create.findViewById<BaseChooseView>(R.id.mWorkChooseCompany).getContent() == "永辉超市" }
        create.findViewById<View>(R.id.mCreateRollingStockSubmit).performClick()

        // First count: CC-01-01 holds 240 of lot 20250101; 216 are counted.
        val first = startNext()
        val location = first.findViewById<WmsInputView>(R.id.mRollFirstLocation)
        location.enter("CC-01-01")
        waitUntil { location.inputState == WmsInputView.State_search_success }
        // The product scan carries the lot before the # and the barcode after it.
        first.findViewById<WmsInputView>(R.id.mRollFirstSku).enter("20250101#6900000100017")
        val date = first.findViewById<WmsInputView>(R.id.mRollFirstDate)
        waitUntil { date.visibility == View.VISIBLE }
        // The date field comes prefilled, and entering its own text confirms it.
        date.enter(date.inputText)
        val count = first.findViewById<WmsInputView>(R.id.mRollFirstCount)
        // the count input is State_INIT from the start: wait for the second SKU lookup (the date's) to answer
        waitUntil { count.inputState == WmsInputView.State_INIT && first.findViewById<View>(R.id.mRollFirstSkuInfoRl).visibility == View.VISIBLE }
        // 216 against a book figure of 240 leaves a difference of 24, which the first details
        // screen offers for retaking.
        count.enter("216")
        waitUntil { latestToast() == "盘点成功" }
        first.findViewById<View>(R.id.mRollFirstDetails).performClick()

        val firstDetail = startNext()
        waitUntil { firstDetail.findViewById<View>(R.id.mRollBottomBtnContainer).visibility == View.VISIBLE }
        // Retake opens the second-count list, where the released line's row has a take button.
        firstDetail.findViewById<View>(R.id.mRollBottomBtnRetake).performClick()

        // Second count of the released line: 230.
        val second = startNext() as FragmentActivity
        val lines = second.findViewById<RecyclerView>(R.id.mRollingFirstDetailList)
        var take: View? = null
        // The row and its take button appear only once the list has loaded, so the view is looked
        // up again on each poll.
        waitUntil { take = rowView(lines, 0).findViewById(R.id.mItemRollSecondTake); take?.visibility == View.VISIBLE }
        take!!.performClick()
        var dialog: DialogFragment? = null
        waitUntil { dialog = second.supportFragmentManager.findFragmentByTag("stockTake") as DialogFragment?; dialog?.dialog?.isShowing == true }
        dialog!!.requireDialog().findViewById<WmsMultiInputView>(R.id.mDialogSecondTakeInput).getEditText().setText("230")
        dialog!!.requireDialog().findViewById<View>(R.id.mDialogSecondTakeConfirm).performClick()
        // Waiting for the tag to disappear keeps the adjust click from running before the second
        // count has been handled.
        waitUntil { second.supportFragmentManager.findFragmentByTag("stockTake") == null }

        second.findViewById<View>(R.id.mRollFirstDetailAdjust).performClick()
        wmsDialog(second).view!!.findViewById<View>(cn.dalvotix.libbase.R.id.mWmsDialogConfirm).performClick()
        assertEquals("cn.dalvotix.resource.common.CommonCompleteActivity", startNext().javaClass.name)
        // 230 is the second count, not the 216 of the first count or the 240 on the book.
        assertEquals("230", server.module(InwarehouseCountRoutes::class.java).qtyOnHand("1001", "CC-01-01", "S1001"))
    }
}
