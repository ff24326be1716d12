package cn.dalvotix.wms.printmoudle

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.wms.store.rowAt
import cn.dalvotix.wms.waitUntil
import com.norletor.flutter_bluetooth.printer.BluetoothLeManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlin.concurrent.thread

/** A Bluetooth receipt printer paired with the PDA (Robolectric's Bluetooth shadows), not yet connected. */
fun pairedPrinter(): BluetoothDevice {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    shadowOf(adapter).setEnabled(true)
    val printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC")
    shadowOf(printer).setName("XP-P323B")
    shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
    shadowOf(adapter).setBondedDevices(setOf(printer))
    return printer
}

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
    rowAt(devices, 0).findViewById<SwitchCompat>(R.id.txt_connected).isChecked = true
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
}
