package cn.dalvotix.wms.flutter

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.update.UpdateBottomDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** F04: flutter.yhwms/update, the update dialog for the version Dart found. */
@RunWith(RobolectricTestRunner::class)
class FlutterUpdateTest {
    private val server = newServer()

    @After fun stop() = server.stop()

    @Test
    fun forcedUpdateShowsADialogThatCannotBeLeft() {
        val (_, dart) = startFlutterHost(server)
        dart.call("flutter.yhwms/update", "update",
                mapOf("version" to "2.3.0", "desc" to "修复收货数量问题", "url" to server.baseUrl() + "/wms.apk", "force" to 1))

        val dialog = ShadowDialog.getLatestDialog() as UpdateBottomDialog
        assertTrue(dialog.isShowing)
        assertEquals("修复收货数量问题", dialog.findViewById<TextView>(R.id.update_msg).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_after).visibility)
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
    }
}
