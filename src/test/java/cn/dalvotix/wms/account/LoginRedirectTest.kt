package cn.dalvotix.wms.account

import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.DartSideExample
import cn.dalvotix.wms.MainActivity
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** N13: a screen opened with nobody logged in sends the user to the Flutter host's login route. */
@RunWith(RobolectricTestRunner::class)
class LoginRedirectTest {

    @Test
    fun homeWithoutUserOpensTheFlutterLogin() {
        val server = startServer()
        try {
            Robolectric.buildActivity(HomeActivity::class.java).setup()

            val main = startNext() as MainActivity
            assertEquals("login", main.intent.getStringExtra("EXTRA_ROUTE"))
            val dart = DartSideExample(main.flutterEngine!!) // the host's channels answer the Dart app
            assertEquals(server.host(), dart.sp("getString", "API_HOST").value)
            assertEquals("", WmsPreference.instance().userId)
        } finally {
            server.stop()
        }
    }
}
