package cn.dalvotix.wms

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.warehouse.ActivityCheckWarehouse
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

/** Lays the list out and clicks the row at the position. */
fun clickRow(list: RecyclerView, position: Int) {
    waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        list.findViewHolderForAdapterPosition(position) != null
    }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Opens the home screen and taps the menu item of the permission; returns the job's first screen. */
fun openFromHome(permission: String): Activity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val grid = home.findViewById<RecyclerView>(cn.dalvotix.wms_native.R.id.mHomeFuncRecyclerView)
    waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
    val position = (0 until grid.adapter!!.itemCount).first { p ->
        clickRowHolder(grid, p).findViewById<View>(cn.dalvotix.wms_native.R.id.mFuncListIcon).tag == permission
    }
    drainStarted()
    clickRow(grid, position)
    return startNext()
}

private fun clickRowHolder(list: RecyclerView, position: Int): View {
    waitUntil {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 8000)
        list.findViewHolderForAdapterPosition(position) != null
    }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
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
