/*
 * Sends a forced-update call through the Flutter host, using the package url from the server's
 * version answer. It then checks the UpdateBottomDialog that appears: Dart's description is its
 * message, the later button is hidden, back does not close it, and updating now yields an intent
 * for a package file.
 */
package cn.dalvotix.wms.flutter

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.update.UpdateBottomDialog
import cn.dalvotix.wms.updateNow
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** F04: flutter.yhwms/update, the update dialog for the version Dart found; 立即更新 installs its package. */
@RunWith(RobolectricTestRunner::class)
class FlutterUpdateTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun forcedUpdateShowsADialogThatCannotBeLeft() {
        val (_, dart) = startFlutterHost(server)
        // Dart's update check: the server's version answer names the package url.
        val url = JsonParser.parseString(URL(server.baseUrl() + "/app-version-rest/appversion?pkgname=cn.dalvotix.wms")
                .readText()).asJsonObject["data"].asJsonObject["url"].asString
        val reply = dart.call("flutter.yhwms/update", "update",
                mapOf("version" to "2.3.0", "desc" to "修复收货数量问题", "url" to url, "force" to 1))
        assertTrue(reply.done)

        val dialog = ShadowDialog.getLatestDialog() as UpdateBottomDialog
        assertTrue(dialog.isShowing)
        assertEquals("修复收货数量问题", dialog.findViewById<TextView>(R.id.update_msg).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_after).visibility)
        // A back key sent straight to the dialog must leave it showing.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        // application/vnd.android.package-archive is the MIME type of an Android package file.
        assertEquals("application/vnd.android.package-archive", updateNow(dialog).type)
    }
}
