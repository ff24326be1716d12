/*
 * Has Dart ask for the native job of the receipt menu permission after login. The receipt query
 * screen must start and the call must be answered, while startFlutter is not handled on that
 * channel.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F02: flutter.yhwms/router startNative, a Dart menu tile opening the native job of its permission. */
@RunWith(RobolectricTestRunner::class)
class FlutterRouterTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun startNativeOpensTheJobOfTheMenuPermission() {
        val (_, dart) = startFlutterHost(server)
        loginAndChooseWarehouse()
        // Login started other screens, and clearing them makes startNext() return the one Dart
        // opened.
        forgetStarted()

        val reply = dart.startNative("wms:pda:menu:receipt")
        assertTrue(startNext() is ReceiptQueryActivity)
        assertTrue(reply.done)
        assertTrue(dart.call("flutter.yhwms/router", "startFlutter").notImplemented)
    }
}
