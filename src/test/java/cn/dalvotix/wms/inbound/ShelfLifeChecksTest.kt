/*
 * Feeds three production dates into the same production-date screen and expects a different
 * reaction to each. An impossible date is refused on the spot with the screen's toast. A date five
 * days ahead is sent on confirm and refused without opening a screen. A date 150 days back raises
 * a question dialog, and confirming it opens the quantity screen. All dates are computed from the
 * current time, so the gaps stay the same on any day the test runs.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.CollectionPeriodActivity
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptInputNumberActivity
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.wms.WmsServer
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The production date check: an impossible date gets the screen's message, a future one is
 * refused, and one leaving too little shelf life asks the user before going on.
 */
@RunWith(RobolectricTestRunner::class)
class ShelfLifeChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun productionDatesAreChecked() {
        loginAndChooseWarehouse()
        openFromHome("wms:pda:menu:receipt").findViewById<WmsInputView>(R.id.edit_order_num).enter("CG20261201002")
        // This is the same barcode that shows a shelf life of 180 days in ShelfLifeCaptureTest.
        startNext().findViewById<WmsMultiInputView>(R.id.goods_receipt_scan_input).scan("6900000100024")
        val period = startNext() as CollectionPeriodActivity
        val start = period.findViewById<WmsMultiInputView>(R.id.cp_input_start_data)
        val format = SimpleDateFormat("yyyyMMdd")

        // Month 13, day 40: the toast is read straight away, with no wait.
        start.scan("20261340")
        assertEquals(period.getString(R.string.collection_content_input_toast_start), latestToast())

        start.scan(format.format(Date(System.currentTimeMillis() + 5 * 86_400_000L)))
        period.findViewById<View>(R.id.cp_bottom_confirm).performClick()
        // The latest dialog is captured right after the click, before the answer closes it.
        val loading = ShadowDialog.getLatestDialog()
        waitUntil { !loading.isShowing } // the refusal closes the loading dialog
        // The future date opened no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // 150 days back out of 180 days of shelf life leaves about 30 days, which is below the 60
        // days named in the message.
        start.scan(format.format(Date(System.currentTimeMillis() - 150 * 86_400_000L)))
        period.findViewById<View>(R.id.cp_bottom_confirm).performClick()
        // The start of the message carries the remaining days, which depend on the date, so only
        // its fixed end is compared.
        val message = wmsDialog(period).requireView().findViewById<TextView>(cn.dalvotix.libbase.R.id.mWmsDialogMessage)
        assertTrue(message.text.endsWith("天，低于允收天数60天，是否继续收货？"))
        // Confirming goes on with the receipt despite the short remaining shelf life.
        confirmDialog(period)
        assertTrue(startNext() is GoodsReceiptInputNumberActivity)
    }
}
