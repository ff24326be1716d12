/*
 * Goes from a long press on the settings toolbar to the debug screen and works its three controls
 * in order: the http/https switch, the custom host field and the custom header dialog. Each step
 * is checked through the value stored in WmsPreference or through the toast it shows. The server's
 * menu handler is wrapped to record the X-Gray header of each menu request, and the last step
 * waits for it after home resumes. clickText finds dialog buttons by their text.
 */
package cn.dalvotix.wms.account

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.DebugActivity
import cn.dalvotix.wms.R
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.wms.Routes

/** N10: settings toolbar long-press -> debug screen: http/https, custom host (kept on "check again"), custom header. */
@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {

    @Test
    fun switchSchemeAndSendACustomHeader() {
        val server = startServer()
        try {
            val menus = server.handler("/api/auth-hub/auth/menus")
            var gray: String? = null
            // gray is overwritten by every menu request, so the final wait passes as soon as any
            // request made after the header is saved carries canary.
            server.post("/api/auth-hub/auth/menus", Routes.Handler { gray = it.header("X-Gray"); menus.handle(it) })
            loginAndChooseWarehouse(warehouseCode = "S101")
            val home = openHome()
            openSettings(home.get()).toolbar!!.performLongClick()
            val debug = startNext() as DebugActivity
            val prefs = WmsPreference.instance()

            val http = debug.findViewById<SwitchCompat>(R.id.mCloseHttps)
            assertTrue(http.isChecked)
            http.isChecked = false
            assertEquals("https://", prefs.getString("http-status"))
            http.isChecked = true
            assertEquals("http://", prefs.getString("http-status"))

            debug.findViewById<View>(R.id.tv_env_custom).performClick()
            val host = debug.findViewById<EditText>(R.id.edt_env_api)
            // The custom host field opens filled with the test server's current host.
            assertEquals(server.host(), host.text.toString())
            // A lone space is enough to be refused as an empty host.
            host.setText(" ")
            debug.findViewById<View>(R.id.tv_env_confirm).performClick()
            assertEquals("域名不可以为空", latestToast())
            host.setText("10.0.0.9:8080")
            debug.findViewById<View>(R.id.tv_env_confirm).performClick()
            clickText(ShadowDialog.getLatestDialog(), "再核实")
            assertEquals(server.host(), prefs.getString("API_HOST"))

            debug.findViewById<View>(R.id.mCustomerHeader).performClick()
            // Idling the main looper lets the header dialog be shown before getLatestDialog reads
            // it.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.md_key).setText("X-Gray")
            dialog.findViewById<View>(R.id.accept).performClick()
            // A key without a value is refused and the dialog stays open for the value to be
            // added.
            assertEquals("key 跟 value 不能为空，请确认", latestToast())
            dialog.findViewById<EditText>(R.id.md_value).setText("canary")
            dialog.findViewById<View>(R.id.accept).performClick()
            assertEquals("", prefs.wareHouseId) // the warehouse is chosen again under the new header
            assertFalse(dialog.isShowing)

            // Pausing and resuming home makes it request its menus again, which sends the newly
            // saved header.
            home.pause().resume() // back home: the menu request carries the header
            waitUntil { gray == "canary" }
        } finally {
            server.stop()
        }
    }

    /** Clicks the view of the dialog that shows the text (dialogs whose buttons have no id). */
    private fun clickText(dialog: Dialog, text: String) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the given text; any other leaf yields null.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The !! fails the test right here when no view in the dialog shows the text.
        find(dialog.window!!.decorView)!!.performClick()
    }
}
