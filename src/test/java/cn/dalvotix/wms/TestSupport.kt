package cn.dalvotix.wms

import android.os.Looper
import android.widget.TextView
import cn.dalvotix.libbase.util.WmsPreference
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.wms.WmsServer
import java.io.File

/** The stand-in WMS server on a free loopback port, and the app's own settings pointed at it. */
fun startServer(): WmsServer {
    val server = WmsServer(0, File("../stubs/data/wms-seed.json")).start()
    WmsPreference.instance().setString("http-status", "http://")
    WmsPreference.instance().setString("API_HOST", server.host())
    WmsPreference.instance().setPublicKey(server.publicKeyBase64())
    return server
}

/** Runs the main looper until the condition holds (network answers arrive from a background thread). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Text of the latest toast (the app's ToastUtil shows its own view). */
fun latestToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(cn.dalvotix.libbase.R.id.toast_text)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
}
