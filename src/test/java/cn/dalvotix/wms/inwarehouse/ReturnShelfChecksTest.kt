/*
 * Checks two refusals in the return-to-shelf flow. A parcel scanned under the wrong station fails
 * its lookup. A quantity above what a detail row holds is cleared with a toast, leaving the total
 * at 0 and the confirm button not clickable.
 */
package cn.dalvotix.wms.inwarehouse

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.widget.WmsInputView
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
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/**
 * Checks: a parcel of another station is not found; a quantity above what the parcel holds is
 * refused and leaves nothing to put back.
 */
@RunWith(RobolectricTestRunner::class)
class ReturnShelfChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun otherStationAndTooManyAreRefused() {
        loginAndChooseWarehouse()
        val scan = openFromHome("wms:pda:menu:revertshelf")
        val station = scan.findViewById<WmsInputView>(R.id.mReturnShelfScanStation)
        val parcel = scan.findViewById<WmsInputView>(R.id.mReturnShelfScanPackage)
        station.enter("HUB02")
        parcel.enter("TH2025010001")
        waitUntil { parcel.inputState == WmsInputView.State_search_fail }

        // Re-scan starts over so that HUB01 can be scanned before the same parcel; under that
        // station the parcel is found and the detail screen opens.
        scan.findViewById<TextView>(R.id.mReturnShelfReScan).performClick()
        station.enter("HUB01")
        parcel.enter("TH2025010001")
        val detail = startNext()
        // The parcel holds 6 of S1001.
        val count = rowView(detail.findViewById<RecyclerView>(R.id.mReturnShelfDetail), 0).findViewById<EditText>(R.id.mShelfCount)
        // 7 is one more than the 6 the row holds. It is refused as soon as the text is set, with
        // no submit needed.
        count.setText("7")
        assertEquals("返架数量不能超过装箱数量", latestToast())
        assertEquals("", count.text.toString())
        assertEquals("返架总数：0", detail.findViewById<TextView>(R.id.mReturnShelfCount).text)
        assertFalse(detail.findViewById<TextView>(R.id.mReturnShelfConfirm).isClickable)
    }
}
