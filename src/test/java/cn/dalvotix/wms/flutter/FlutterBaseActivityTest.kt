/*
 * Builds the older Flutter host activity, attaches DartSideExample to its view's executor and
 * points the app at a fresh server through the sp channel. It then posts a bus event and checks
 * that the host forwards it to Dart on nativeHandler as a flutterMethod call carrying the event's
 * name.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.wms.DartSideExample
import cn.dalvotix.wms.FlutterBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** F13: the v1 Flutter host FlutterBaseActivity: sp and router channels, bus events forwarded on nativeHandler. */
@RunWith(RobolectricTestRunner::class)
class FlutterBaseActivityTest {
    /**
     * One server for each test instance, stopped by stop() after the test.
     */
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun busEventsReachDartOnNativeHandler() {
        val host = Robolectric.buildActivity(FlutterBaseActivity::class.java).setup().get()
        val dart = DartSideExample(host.getFlutterView().flutterNativeView.dartExecutor.dartSide)
        val routes = mutableListOf<Any?>()
        dart.handle("nativeHandler") { call -> routes.add(call.method to call.arguments) }
        dart.pointAt("http://", server.host(), server.publicKeyBase64())
        assertEquals(server.host(), dart.sp("getString", "API_HOST").value)

        BusUtil.post(FlutterEvent("home"))
        assertEquals(listOf("flutterMethod" to "home"), routes)
    }
}
