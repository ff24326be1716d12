/*
 * Starts the launcher activity against the local test server and waits until the analytics content
 * provider's queue holds an install event. It then logs in as picker, opens home and a login
 * screen, and presses back twice on the login screen, expecting both the login screen and home to
 * be finishing. queuedEvents reads that queue through the app's content resolver. The server is
 * stopped in finally, so a failed wait does not leave it running.
 */
package cn.dalvotix.wms.account

import android.Manifest
import android.net.Uri
import android.view.KeyEvent
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.wms.MainActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B04: the launcher queues the install event for analytics; the app's activity manager closes every screen on exit. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsHooksTest {

    @Test
    fun installIsQueuedAndExitClosesAllScreens() {
        val server = startServer()
        try {
            // The permissions are granted before the launcher is built, so its start path runs as
            // it would on a device where they were already allowed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) // granted on an earlier start
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // The quotes are part of the match, so only a row whose data holds the event name as a
            // JSON string counts, not any text that merely contains it.
            waitUntil { queuedEvents().any { it.contains("\"\$AppInstall\"") } }

            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W001")
            val home = openHome().get()
            val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
            val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
            // Two presses in a row: the assertion below expects the second one to close every open
            // screen, including home, which is a different activity.
            login.onKeyDown(KeyEvent.KEYCODE_BACK, back)
            login.onKeyDown(KeyEvent.KEYCODE_BACK, back)
            assertTrue(login.isFinishing && home.isFinishing)
        } finally {
            server.stop()
        }
    }

    /** The analytics SDK's event queue (its content provider's events table). */
    private fun queuedEvents(): List<String> {
        // Reads the "events" path under this provider authority; the "data" column of each row
        // holds one event as text.
        val uri = Uri.parse("content://cn.dalvotix.wms.SensorsDataContentProvider/events")
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use { c ->
            return List(c.count) { c.moveToNext(); c.getString(c.getColumnIndexOrThrow("data")) }
        }
    }
}
