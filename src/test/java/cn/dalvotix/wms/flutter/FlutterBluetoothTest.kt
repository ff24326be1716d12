/*
 * Drives the Bluetooth printer plugin over its method channel as Dart would, against a paired
 * printer: scan, connect, print a receipt, send single commands, print images and codes, queue
 * orders, then disconnect. A daemon thread copies the printer socket's output into a shared
 * buffer, so every read or reset of that buffer is synchronized. Found devices and connection
 * states come on event channels, so later steps wait on the collected events rather than on
 * replies.
 */
package cn.dalvotix.wms.flutter

import cn.dalvotix.wms.pairedPrinter
import cn.dalvotix.wms.waitUntil
import com.norletor.flutter_bluetooth.printer.BluetoothLeManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

/** F08: flutter_bluetooth, a paired receipt printer found, connected and printed to over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
class FlutterBluetoothTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun pairedPrinterIsFoundConnectedAndPrintsAReceipt() {
        val printer = pairedPrinter()

        val (_, dart) = startFlutterHost(server)
        val found = mutableListOf<Any?>()
        val states = mutableListOf<Any?>()
        // The listeners are registered before the scan so that the first device found is captured.
        dart.listen("flutter_bluetooth/evtDeviceFound") { found.add(it) }
        dart.listen("flutter_bluetooth/evtDeviceConnectState") { states.add(it) }

        assertTrue(dart.call("flutter_bluetooth/method", "startScan").done)
        assertEquals(mapOf("name" to "XP-P323B (BB:CC)", "mac" to "00:11:22:AA:BB:CC", "connect" to false), found.first())
        dart.call("flutter_bluetooth/method", "connect", "00:11:22:AA:BB:CC")
        // The connect state arrives on the event channel after the call returns, hence the wait.
        waitUntil { states.isNotEmpty() }
        assertEquals(true, (states.single() as Map<*, *>)["connect"])

        // The shadow socket for the plugin's uuid exposes a sink that holds the bytes the plugin
        // writes.
        val sink = shadowOf(printer.createRfcommSocketToServiceRecord(BluetoothLeManager.uuid)).outputStreamSink
        val printed = ByteArrayOutputStream()
        // A daemon thread, so a blocked read cannot keep the test JVM alive. A negative count
        // means the stream closed, and runCatching ends the loop quietly if the read throws.
        thread(isDaemon = true) {
            val buffer = ByteArray(4096)
            runCatching { while (true) { val n = sink.read(buffer); if (n < 0) break; synchronized(printed) { printed.write(buffer, 0, n) } } }
        }
        val reply = dart.call("flutter_bluetooth/method", "print", mapOf("json" to RECEIPT, "count" to 1))
        // The reply comes back before the drain thread has copied every byte, so the text is
        // waited for below.
        assertEquals(mapOf("PRINT_STATUS" to 1), reply.value)
        // GBK matches how the receipt text is encoded, as the expected command bytes below also
        // assume.
        val text = { synchronized(printed) { String(printed.toByteArray(), charset("GBK")) } }
        waitUntil { text().contains("签名栏") && text().endsWith("\u001DVA\u0000") } // all of it, up to the cut
        assertTrue(text().contains("订 单 号: O20240601001"))
        assertTrue(text().contains("1. 金龙鱼大米5kg"))

        // The single commands go out as ESC/POS bytes in the order sent; disconnect reports the state.
        synchronized(printed) { printed.reset() }
        for ((method, argument) in listOf("initPrinter" to null, "textAlign" to "1", "fontBold" to "1", "fontSize" to "1",
                "fontSizeNum" to "1", "fontScale" to 3, "printText" to "合计", "nextLine" to null, "lineGap" to "30",
                "lineGapDefault" to null, "cut" to null)) {
            dart.call("flutter_bluetooth/method", method, argument)
        }
        // The expected bytes in call order, with the text encoded as GBK. The comparison is exact,
        // so any extra or reordered byte fails it.
        val commands = byteArrayOf(0x1B, 0x40, 0x1B, 0x61, 1, 0x1B, 0x45, 1, 0x1D, 0x21, 0x11, 0x1D, 0x21, 1, 0x1D, 0x21, 0x22) +
                "合计".toByteArray(charset("GBK")) + byteArrayOf(0x0A, 0x1B, 0x33, 30, 0x1B, 0x32, 0x1D, 0x56, 0x41, 0)
        waitUntil { synchronized(printed) { printed.size() } >= commands.size }
        assertArrayEquals(commands, synchronized(printed) { printed.toByteArray() })
        // Images and codes go out as raster data; a queued order prints on the queue's own thread.
        val size = { synchronized(printed) { printed.size() } }
        for ((method, argument) in listOf("printImage" to "3", "printQR" to mapOf("qrCode" to "O20240601001", "width" to "200", "height" to "200"),
                "printOneDCode" to mapOf("code" to "6901234500011", "width" to "300", "height" to "80"),
                "printBarCode" to mapOf("code" to "6901234500011", "width" to "300", "height" to "80"))) {
            val before = size()
            dart.call("flutter_bluetooth/method", method, argument)
            // Raster output is far larger than a command, so growth of more than 100 bytes shows
            // that each image or code was sent.
            waitUntil { size() > before + 100 }
        }
        dart.call("flutter_bluetooth/method", "addToPrintQueue", """{"welcomeTitle":"欢迎光临","ordersequencenoInfo":"A018"}""")
        waitUntil { text().contains("欢迎光临") }
        dart.call("flutter_bluetooth/method", "addToPrintQueue", """{"welcomeTitle":"谢谢惠顾","ordersequencenoInfo":"A019"}""")
        waitUntil { text().contains("谢谢惠顾") } // the queue goes on after an order
        // Broadcasting the link-up event makes the plugin's connection check report true.
        RuntimeEnvironment.getApplication().sendBroadcast(android.content.Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED))
        waitUntil { dart.call("flutter_bluetooth/method", "isBluConnected").value == true }
        dart.call("flutter_bluetooth/method", "disconnect")
        waitUntil { states.size == 2 }
        assertEquals(false, (states.last() as Map<*, *>)["connect"])
        // Printing after the disconnect fails with error code -1 instead of writing.
        assertEquals("-1", dart.call("flutter_bluetooth/method", "print", mapOf("json" to RECEIPT, "count" to 1)).errorCode)
        dart.call("flutter_bluetooth/method", "startStop")
        dart.call("flutter_bluetooth/method", "release")
        assertTrue(dart.call("flutter_bluetooth/method", "getPairedDevices").notImplemented)
    }

    private companion object {
        const val RECEIPT = """{"printType":0,"sellerid":3,"sellername":"示例超市","id":"O20240601001",
            "ordersequenceno":"A018","delivery":1,"timeinfo":{"generate":1717200000000},
            "recvinfo":{"name":"张三","phone":"13800000000"},"shop":{"shopname":"浦东店","availabletime":"08:00-22:00","address":"浦东新区"},
            "products":[{"id":"100001","title":"金龙鱼大米5kg","barcode":"6901234500011","num":200,"price":{"value":4990,"total":9980}}],
            "totalamount":9980,"totalpayment":9980,"productcount":200,"printcount":1}"""
    }
}
