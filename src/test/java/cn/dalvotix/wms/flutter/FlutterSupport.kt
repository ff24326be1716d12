package cn.dalvotix.wms.flutter

import cn.dalvotix.wms.DartSideExample
import cn.dalvotix.wms.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.wms.WmsServer
import java.io.File

/** The stand-in WMS server on a free loopback port (the app is not pointed at it yet). */
fun newServer(): WmsServer = WmsServer(0, File("../stubs/data/wms-seed.json")).start()

/** Starts the Flutter host (the launcher MainActivity); its Dart side points the app at the server. */
fun startFlutterHost(server: WmsServer): Pair<MainActivity, DartSideExample> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val dart = DartSideExample(main.flutterEngine!!)
    dart.pointAt("http://", server.host(), server.publicKeyBase64())
    return main to dart
}

/** Forgets the activities started so far, so startNext() builds the next one. */
fun forgetStarted() {
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
}
