/*
 * Checks the quality-control screens' refusals at S101. On the check tab, a scanned location that
 * matches no group leaves the list of two groups as it is and starts no detail screen. On the
 * handle tab, the return dialog for a 3.5 kg row refuses an empty quantity, a lone point and 3.6.
 * The server must then show nothing received for the group and 3.5 still in dealing.
 */
package cn.dalvotix.wms.qualitycontroller

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.dalvotix.qualitycontroller.R
import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentCheck
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentProcessed
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.store.scan
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.wms.QualityControllerRoutes
import standin.wms.WmsServer

/** Refusals: an unknown location receives nothing; a re-check above the defect quantity, empty or a lone point is refused. */
@RunWith(RobolectricTestRunner::class)
class QualityTaskRulesTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun unknownLocationAndTooLargeRecheckChangeNothing() {
        loginAndChooseWarehouse(warehouseCode = "S101")
        val qc = openFromHome("wms:pda:menu:qualitytask") as QualityControllerActivity
        val check = qc.tab(QualityControllerFragmentCheck::class.java)
        val groups = check.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for the loading dialog to close ensures the list load has ended, so the later
        // dialog check only sees the lookup's own dialog.
        waitUntil { groups.adapter?.itemCount == 2 && ShadowDialog.getLatestDialog()?.isShowing != true }
        check.findViewById<View>(R.id.imgScan).performClick()
        // The scan icon starts a scanner screen, and scanning on its decor view hands the code
        // back to the check tab.
        scan(startNext().window.decorView, "XX-99")
        // the code shows at once; the lookup's answer closes the loading dialog it opened
        waitUntil { check.findViewById<EditText>(R.id.editText).text.toString() == "XX-99" && ShadowDialog.getLatestDialog()?.isShowing == false }
        // The group list still holds two entries after the failed lookup.
        assertEquals(2, groups.adapter?.itemCount)
        // No detail screen was started, so the unknown location opened no group.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // Switching pages makes the fragment for the second tab, and tab() waits until its view
        // exists.
        qc.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        val goods = qc.tab(QualityControllerFragmentProcessed::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { goods.adapter?.itemCount == 3 }
        rowView(goods, 1).findViewById<View>(R.id.tvFJ).performClick()    // 红富士苹果, 3.5 kg
        val fj = ShadowDialog.getLatestDialog()
        fj.findViewById<View>(R.id.tvConfirm).performClick()
        // An empty quantity is refused before any request is sent.
        assertEquals("返架数量必须大于0", latestToast())
        fj.findViewById<EditText>(R.id.editText).setText(".")
        fj.findViewById<View>(R.id.tvConfirm).performClick()   // a lone point is refused, not a crash
        assertEquals("返架数量必须大于0", latestToast())
        fj.findViewById<EditText>(R.id.editText).setText("3.6")
        fj.findViewById<View>(R.id.tvConfirm).performClick()
        // 3.6 is above the row's 3.5, so the amount is refused as too large.
        assertEquals("返架数量不能大于质差数量", latestToast())

        val routes = server.module(QualityControllerRoutes::class.java)
        // The group was never received, which shows the refused scan reached no group.
        assertNull(routes.receivedBy("QTG1001"))
        // Dealing stays at 3.5, so none of the refused returns took anything.
        assertEquals("3.5", routes.dealingQty("QINV2"))
    }
}
