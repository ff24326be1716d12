package cn.dalvotix.wms

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.warehouse.ActivityCheckWarehouse
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.home.activity.HomeActivity
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.wms.WmsServer
import java.io.File
import java.time.Duration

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

/** Logs in on the app's login screen, then picks the warehouse (by code) on its warehouse screen. */
fun loginAndChooseWarehouse(user: String = "admin", password: String = "admin123", warehouseCode: String = "W001") {
    val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
    login.findViewById<EditText>(cn.dalvotix.libbase.R.id.mUserName).setText(user)
    login.findViewById<EditText>(cn.dalvotix.libbase.R.id.mPassWord).setText(password)
    login.findViewById<View>(cn.dalvotix.libbase.R.id.mBtnLogin).performClick()
    waitUntil { WmsPreference.instance().getUserId().isNotEmpty() }
    val check = Robolectric.buildActivity(ActivityCheckWarehouse::class.java).setup().get()
    val list = check.findViewById<RecyclerView>(cn.dalvotix.libbase.R.id.mCheckWarehouseList)
    waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
    check.findViewById<EditText>(cn.dalvotix.libbase.R.id.mCheckWarehouseSearch).setText(warehouseCode)
    clickRow(list, 0)
    waitUntil { WmsPreference.instance().getWareHouseCode() == warehouseCode }
}

/** Lays the list out (height pixels tall) and returns the view of the row at the position. */
fun rowView(list: RecyclerView, position: Int, height: Int = 4000): View {
    waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, height)
        list.findViewHolderForAdapterPosition(position) != null
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Lays the list out and clicks the row at the position. */
fun clickRow(list: RecyclerView, position: Int) {
    rowView(list, position).performClick()
}

/** Opens the home screen and taps the menu item of the permission; returns the job's first screen. */
fun openFromHome(permission: String): Activity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val grid = home.findViewById<RecyclerView>(cn.dalvotix.wms_native.R.id.mHomeFuncRecyclerView)
    waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
    val position = (0 until grid.adapter!!.itemCount).first { p ->
        rowView(grid, p, 8000).findViewById<View>(cn.dalvotix.wms_native.R.id.mFuncListIcon).tag == permission
    }
    drainStarted()
    clickRow(grid, position)
    return startNext()
}

private fun drainStarted() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (app.nextStartedActivity != null) Unit
}

/** Builds and shows the activity the app started last. */
@Suppress("UNCHECKED_CAST")
fun startNext(): Activity {
    var intent: Intent? = null
    waitUntil { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
    val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Lets the main looper's clock run on, for the screens' short timers. */
fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Types (or scans) the text into the input and presses the keyboard's done key. */
fun WmsInputView.enter(text: String) {
    setText(text)
    editInputView.onEditorAction(EditorInfo.IME_ACTION_DONE)
}

/** Scans the text into the input: the scanner types it and ends with the enter key. */
fun WmsMultiInputView.scan(text: String) {
    setInputText(text)
    mEtInputContent.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    mEtInputContent.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
}

/** The first TextView under the root (depth first) showing exactly this text. */
fun viewWithText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) {
        for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    }
    return null
}

/**
 * The WmsDialog the screen shows, once it is shown. While it is not, the clock runs on a frame at a
 * time: a dialog shown right after a loading dialog closes waits for the next frame.
 */
fun wmsDialog(activity: Activity): WmsDialog {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<WmsDialog>().lastOrNull { it.view != null }
        if (dialog != null) return dialog
        check(System.currentTimeMillis() < end) { "no WmsDialog shown" }
        Thread.sleep(20)
        idleFor(16)
    }
}

/** A view of the dialog's layout, by its id in the libbase R. */
fun WmsDialog.find(id: Int): View = requireView().findViewById(id)

/** The value a LeftRightTextView shows on its right (its getRightText gives only the layout's value). */
val LeftRightTextView.shownRight: String
    get() = findViewById<TextView>(cn.dalvotix.libbase.R.id.mRightText).text.toString()

/**
 * Taps 立即更新 on the update dialog; returns the intent the app then starts with the downloaded
 * package (the installer's). FileDownloader's download service is bound in this process first, as
 * Robolectric binds no service by itself.
 */
fun updateNow(dialog: Dialog): Intent {
    val app = RuntimeEnvironment.getApplication()
    val bind = Intent(app, FileDownloadService.SeparateProcessService::class.java)
    val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.onBind(bind))
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    while (shadowOf(app).nextStartedActivity != null) Unit
    dialog.findViewById<View>(cn.dalvotix.libbase.R.id.update_now).performClick()
    var installer: Intent? = null
    waitUntil { idleFor(20); installer = shadowOf(app).nextStartedActivity; installer != null }
    return installer!!
}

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
