/*
 * Sends one scan broadcast for each scanner kind the plugin knows, each with the extra key that
 * kind uses. Dart's event stream must then hold the four codes in the order they were sent.
 */
package cn.dalvotix.wms.flutter

import android.content.Intent
import cn.dalvotix.wms.waitUntil
import com.dalvotix.yh_pda_scanner.YhPdaScannerPlugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F12: com.dalvotix.pda_scanner/plugin, the PDA scanners' broadcasts as Dart's scan stream. */
@RunWith(RobolectricTestRunner::class)
class FlutterPdaScannerTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun scannerBroadcastsOfEachMakerReachDart() {
        val (main, dart) = startFlutterHost(server)
        val codes = mutableListOf<Any?>()
        dart.listen("com.dalvotix.pda_scanner/plugin") { codes.add(it) }

        // Each action needs its own extra key: the plugin's tag constant, data, scannerdata and
        // value in turn.
        main.sendBroadcast(Intent(YhPdaScannerPlugin.ZEBRA_ACTION).putExtra(YhPdaScannerPlugin.DECODE_DATA_TAG, "6901234500011"))
        main.sendBroadcast(Intent(YhPdaScannerPlugin.HONEY_WELL_ACTION).putExtra("data", "LPN0001"))
        main.sendBroadcast(Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "ZJ-A-01"))
        main.sendBroadcast(Intent(YhPdaScannerPlugin.IDA_ACTION).putExtra("value", "6901234500028"))
        // Events reach the listener after the broadcasts, so the test waits for all four.
        waitUntil { codes.size == 4 }
        assertEquals(listOf("6901234500011", "LPN0001", "ZJ-A-01", "6901234500028"), codes)
    }
}
