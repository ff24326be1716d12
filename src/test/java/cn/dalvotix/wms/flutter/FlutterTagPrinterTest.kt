/*
 * Checks the tag-printer channel end to end. A Dart call through the Flutter host makes the plugin
 * open a TCP connection to a local listener on port 9100. Every byte it writes goes into one
 * shared buffer, which the assertions read as GB18030 text. The kill-fish label is checked for its
 * ZPL fields, a raw command for arriving unchanged, and bad addresses for a false reply. Last, two
 * calls are issued while the test holds the lock of the object ZPLPrinterHelper.getZPL(null)
 * returns, and the test checks that the second call does not displace the first call's label.
 */
package cn.dalvotix.wms.flutter

import ZPL.ZPLPrinterHelper
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** F09: yh_id4s_tag_printer, ZPL labels sent over TCP to the label printer (port 9100, as the plugin fixes it). */
@RunWith(RobolectricTestRunner::class)
class FlutterTagPrinterTest {
    private val server = newServer()
    /**
     * Binds on loopback only, with a backlog of 5. If the port is taken, runCatching leaves this
     * null and assumeTrue skips the test rather than failing it.
     */
    private val printer = runCatching { ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1")) }.getOrNull()
    /**
     * Every connection thread writes here and the test reads it, so both sides lock on the buffer
     * itself.
     */
    private val received = ByteArrayOutputStream()

    /**
     * Closing the listener makes the blocked accept throw, and runCatching then ends the accepting
     * loop.
     */
    @After fun stop() { server.stop(); printer?.close() }

    @Test
    fun killFishTagAndRawCommandReachThePrinter() {
        assumeTrue("127.0.0.1:9100 is taken", printer != null)
        // Daemon threads, so a blocked accept or read cannot keep the JVM alive after the test.
        thread(isDaemon = true) {
            runCatching {
                while (true) {
                    val connection = printer!!.accept()
                    // Each connection gets its own reader, so a connection left open does not hold
                    // up the next accept.
                    thread(isDaemon = true) { connection.getInputStream().copyTo(object : java.io.OutputStream() {
                        override fun write(b: Int) = synchronized(received) { received.write(b) }
                    }) }
                }
            }
        }
        // Re-reads the whole buffer on every call and decodes it as GB18030, so the Chinese label
        // text compares as written.
        val text = { synchronized(received) { String(received.toByteArray(), charset("GB18030")) } }
        val (_, dart) = startFlutterHost(server)

        val tag = dart.call("yh_id4s_tag_printer", "printKillFishTag", mapOf("printIp" to "127.0.0.1", "tagContent" to mapOf(
                "goodsCode" to "10000456", "goodsDesc" to "鲈鱼", "goodsCount" to "1条", "goodsSpecCount" to "2",
                "goodsRemark" to "去鳞切块", "goodsBarcode" to "2100004560012", "tagCount" to "2")))
        // done only means the plugin has replied. The bytes are awaited separately, up to ^XZ, the
        // end of a ZPL label.
        waitUntil { tag.done }
        assertEquals(true, tag.value)
        waitUntil { text().contains("^XZ") }
        // For example, "10000456" cut to its first 6 characters is "100004".
        assertTrue(text().contains("^FD100004^FS")) // goods code cut to 6 characters
        // tagCount "2" becomes the ^PQ print quantity.
        assertTrue(text().contains("^FD鲈鱼^FS") && text().contains("^PQ2"))

        val raw = dart.call("yh_id4s_tag_printer", "sendPrintCommand", mapOf("printIp" to "127.0.0.1", "commandStr" to "^XA^FDLPN0001^FS^XZ"))
        waitUntil { raw.done }
        assertEquals(true, raw.value)
        // endsWith is used because the buffer still holds the earlier label in front of this
        // command.
        waitUntil { text().endsWith("^XA^FDLPN0001^FS^XZ") }
        val offline = dart.call("yh_id4s_tag_printer", "sendPrintCommand", mapOf("printIp" to "127.0.0.2", "commandStr" to "^XA^XZ"))
        waitUntil { offline.done }
        assertEquals(false, offline.value) // no printer at that address
        // The value is read without waiting, so the reply to a call with no printIp must already
        // be there when call returns.
        assertEquals(false, dart.call("yh_id4s_tag_printer", "sendPrintCommand", mapOf("commandStr" to "^XA^XZ")).value) // no address
        assertTrue(dart.call("yh_id4s_tag_printer", "getPrinterStatus").notImplemented)

        // A second call while the first is still connecting leaves the first call's label as it was.
        val (first, second) = synchronized(ZPLPrinterHelper.getZPL(null)) {
            // Both calls are made while the test holds the lock of the object getZPL(null)
            // returns. Any plugin work that locks the same object therefore waits until both calls
            // have been issued.
            dart.call("yh_id4s_tag_printer", "printKillFishTag", mapOf("printIp" to "127.0.0.1", "tagContent" to mapOf(
                    "goodsCode" to "100005", "goodsDesc" to "草鱼", "goodsCount" to "1条", "goodsSpecCount" to "1",
                    "goodsRemark" to "", "goodsBarcode" to "2100005000012", "tagCount" to "1"))) to
                dart.call("yh_id4s_tag_printer", "sendPrintCommand", mapOf("printIp" to "127.0.0.1", "commandStr" to "^XA^FDLPN0002^FS^XZ"))
        }
        waitUntil { first.done && second.done }
        waitUntil { text().contains("^FDLPN0002^FS") }
        // The longer 2_000 wait gives the first label, held back by the lock, time to arrive after
        // the second command.
        waitUntil(2_000) { text().contains("^FD草鱼^FS") }
    }
}
