/*
 * Opens the quality task screen from Dart at store S101, switches to its second tab and waits for
 * the processed fragment's list to load. Tapping the damage button on the first row must send one
 * Damaged call to Dart on native.yhwms/router, carrying the row's sku, company, workshop and
 * location. The tap must also start the Flutter host and then the QC screen again.
 */
package cn.dalvotix.wms.flutter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.dalvotix.qualitycontroller.R
import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity
import cn.dalvotix.qualitycontroller.fragment.QualityControllerFragmentProcessed
import cn.dalvotix.wms.MainActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** F07: native.yhwms/router Damaged/Clearance, a QC row handed to the Flutter damage page. */
@RunWith(RobolectricTestRunner::class)
class FlutterQualityRouterTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun damagedRowGoesToDartAndBackToTheQcScreen() {
        val (_, dart) = startFlutterHost(server)
        val seen = mutableListOf<Pair<String, Any?>>()
        dart.handle("native.yhwms/router") { call -> seen.add(call.method to call.arguments) }
        loginAndChooseWarehouse(warehouseCode = "S101")
        forgetStarted()
        dart.startNative("wms:pda:menu:qualitytask")
        val qc = startNext() as FragmentActivity
        qc.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1 // 待处理

        // The fragment and its view exist only once the pager has created them, so the lookup is
        // repeated inside the wait until rows appear.
        var list: RecyclerView? = null
        waitUntil {
            list = qc.supportFragmentManager.fragments.filterIsInstance<QualityControllerFragmentProcessed>()
                    .firstOrNull()?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        val row = rowView(list!!, 0)
        // Cleared again so that only the activities started by the tap are collected below.
        forgetStarted()
        row.findViewById<View>(R.id.tvBS).performClick()

        assertEquals(listOf("Damaged" to mapOf("skucode" to "100001", "companyid" to "C100", "workshopcode" to "S101-01", "locationid" to "QL1")), seen)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity hands back the most recent start first, so the list is reversed to
        // get the order of starting.
        val started = generateSequence { app.nextStartedActivity }.map { it.component!!.className }.toList().reversed()
        assertEquals(listOf(MainActivity::class.java.name, QualityControllerActivity::class.java.name), started)
    }
}
