/*
 * Sends a toast call through the Flutter host and checks that the native toast shows Dart's
 * message. Any other method on the channel answers not-implemented.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.wms.latestToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F03: flutter.yhwms/toast, a native toast with Dart's message. */
@RunWith(RobolectricTestRunner::class)
class FlutterToastTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun toastShowsDartsMessage() {
        val (_, dart) = startFlutterHost(server)
        // done is asserted at once, so the toast reply must be in place before call returns.
        assertTrue(dart.call("flutter.yhwms/toast", "toast", mapOf("msg" to "上架完成")).done)
        assertEquals("上架完成", latestToast())
        assertTrue(dart.call("flutter.yhwms/toast", "snackbar", mapOf("msg" to "x")).notImplemented)
    }
}
