/*
 * Calls the notification method from Dart and checks, through the shadow NotificationManager, that
 * exactly one notification was posted with the given title and content. Its content intent must
 * start MainActivity and carry the notification id as an extra. A cancel call is not handled.
 */
package cn.dalvotix.wms.flutter

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import cn.dalvotix.wms.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** F05: flutter.yhwms/notification, a local notification that opens the Flutter host. */
@RunWith(RobolectricTestRunner::class)
class FlutterNotificationTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun notificationIsPostedAndOpensTheFlutterHost() {
        val (main, dart) = startFlutterHost(server)
        val reply = dart.call("flutter.yhwms/notification", "notification",
                mapOf("title" to "新任务", "content" to "有 2 个拣货任务待领取", "payload" to "pick"))
        // Checked with no wait, so the call is answered at once.
        assertTrue(reply.done)

        val manager = main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if there is no notification or more than one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("新任务", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("有 2 个拣货任务待领取", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        assertEquals(0, shadowOf(notification.contentIntent).savedIntent.getIntExtra("id", -1)) // the id it was posted with
        assertTrue(dart.call("flutter.yhwms/notification", "cancel").notImplemented)
    }
}
