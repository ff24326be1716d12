package cn.dalvotix.wms.printmoudle

import android.app.Activity
import android.bluetooth.BluetoothDevice
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.waitUntil
import com.norletor.flutter_bluetooth.printer.BluetoothLeManager
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import kotlin.concurrent.thread

/** Everything the printer receives from now on, as GBK text (read on a thread, as the printer would). */
fun printedBy(printer: BluetoothDevice): () -> String {
    val sink = shadowOf(printer.createRfcommSocketToServiceRecord(BluetoothLeManager.uuid)).outputStreamSink
    val printed = ByteArrayOutputStream()
    thread(isDaemon = true) {
        val buffer = ByteArray(4096)
        runCatching { while (true) { val n = sink.read(buffer); if (n < 0) break; synchronized(printed) { printed.write(buffer, 0, n) } } }
    }
    return { synchronized(printed) { String(printed.toByteArray(), charset("GBK")) } }
}

/** On the printer settings screen: switches the listed printer on and lets the connection settle. */
fun connectListedPrinter(settings: Activity) {
    val devices = settings.findViewById<RecyclerView>(R.id.mDevicesList)
    waitUntil { (devices.adapter?.itemCount ?: 0) > 0 }
    rowView(devices, 0).findViewById<SwitchCompat>(R.id.txt_connected).isChecked = true
    idleFor(600)
}
