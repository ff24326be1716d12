/*
 * Records each call Dart receives on flutter.yhwms/native, together with the stored user name and
 * warehouse code at that moment. Native login should give one refresh with no warehouse yet, and
 * choosing S101 a second one with it.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.wms.loginAndChooseWarehouse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F06: flutter.yhwms/native refreshCoreHttpData, native login and warehouse choice telling Dart to reload. */
@RunWith(RobolectricTestRunner::class)
class FlutterRefreshTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun nativeLoginAndWarehouseChoiceAskDartToRefresh() {
        val (_, dart) = startFlutterHost(server)
        val seen = mutableListOf<String>()
        dart.handle("flutter.yhwms/native") { call ->
            seen.add(call.method + " " + dart.sp("getString", "USER_NAME").value + " " + dart.sp("getString", "WAREHOUSE_CODE").value)
        }

        loginAndChooseWarehouse(warehouseCode = "S101")
        // The trailing space in the first entry is the empty warehouse code before any choice.
        assertEquals(listOf("refreshCoreHttpData admin ", "refreshCoreHttpData admin S101"), seen)
    }
}
