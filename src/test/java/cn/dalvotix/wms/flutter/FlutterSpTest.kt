/*
 * Exercises the sp channel that Dart uses to read and write the same WmsPreference store as the
 * native screens. A custom header set from Dart must reach the server on the native login, where a
 * wrapped login handler captures it. Values written from Dart must read back on both sides, and
 * the remove and clear calls must empty the matching entries. getLong is not handled.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.loginAndChooseWarehouse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.Routes

/** F01: flutter.yhwms/sp, the preferences Dart shares with the native screens (WmsPreference). */
@RunWith(RobolectricTestRunner::class)
class FlutterSpTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun dartWritesAndReadsThePreferencesOfTheNativeScreens() {
        val login = server.handler("/api/auth-hub/user/login")
        var header: String? = null
        // The wrapper records the header and then hands the request to the original handler, so
        // login still succeeds.
        server.open("POST", "/api/auth-hub/user/login", Routes.Handler { header = it.header("X-Gray"); login.handle(it) })
        val (_, dart) = startFlutterHost(server) // setString http-status, API_HOST, PUBLIC_KEY
        assertTrue(dart.sp("setCustomerHeader", "X-Gray", "canary").done) // a write is answered, so Dart's await goes on

        loginAndChooseWarehouse() // the native screens, against the server Dart named
        assertEquals("canary", header)
        assertEquals("W001", dart.sp("getString", "WAREHOUSE_CODE").value)

        dart.sp("setBool", "WAREHOUSE_NEED_PO", true)
        dart.sp("setInt", "MASTER_DATA_SOURCE", 2)
        assertTrue(WmsPreference.instance().getWareHouseNeedPo())
        assertEquals(2, WmsPreference.instance().getMasterDataSource())
        assertEquals(true, dart.sp("getBool", "WAREHOUSE_NEED_PO").value)
        assertEquals(2, dart.sp("getInt", "MASTER_DATA_SOURCE").value)

        dart.sp("removeWareHouseInfo")
        assertEquals("", WmsPreference.instance().getWareHouseCode())
        assertTrue(dart.sp("removeCustomHeader").done)
        assertEquals("", WmsPreference.instance().getString("CustomerHeaderK"))
        // Checked as non-empty first, so the empty result afterwards shows that removeUserInfo
        // cleared it.
        assertTrue(WmsPreference.instance().getUserId().isNotEmpty())
        dart.sp("removeUserInfo")
        assertEquals("", WmsPreference.instance().getUserId())
        dart.sp("clear")
        // clear also drops API_HOST, which the host set at start, so it empties more than the user
        // and warehouse data.
        assertEquals("", WmsPreference.instance().getString("API_HOST"))
        assertTrue(dart.sp("getLong", "EXPIRES_IN").notImplemented)
    }
}
