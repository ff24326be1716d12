/*
 * Starts the Flutter host, logs in at store S101 and opens the report-loss job from Dart. It then
 * builds that job's completion screen and presses back on it. The back key must close both native
 * screens while the Flutter host activity stays open.
 */
package cn.dalvotix.wms.flutter

import android.content.Intent
import android.view.KeyEvent
import cn.dalvotix.store.common.StoreCommonCompleteActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A native job's end posts FlutterEvent("home"); its screens close and the Flutter host stays. */
@RunWith(RobolectricTestRunner::class)
class FlutterHomeEventTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun jobEndClosesTheNativeScreensBackToFlutter() {
        val (main, dart) = startFlutterHost(server)
        loginAndChooseWarehouse(warehouseCode = "S101")
        // Clears the activities that login started, so startNext() returns the job opened by Dart.
        forgetStarted()
        dart.startNative("wms:pda:menu:reportloss")
        val job = startNext()
        // The completion screen is built directly, with the report-loss extras it reads.
        val done = Robolectric.buildActivity(StoreCommonCompleteActivity::class.java, Intent()
                .putExtra(StoreCommonCompleteActivity.TITLE, "报损").putExtra(StoreCommonCompleteActivity.DESC, "报损单已提交")
                .putExtra(StoreCommonCompleteActivity.FROM, StoreCommonCompleteActivity.FROM_REPORT_LOSS)).setup().get()

        done.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(job.isFinishing)
        assertTrue(done.isFinishing)
        assertFalse(main.isFinishing)
    }
}
