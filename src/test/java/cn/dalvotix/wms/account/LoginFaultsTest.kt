/*
 * Opens the native login screen against a server whose login handler is wrapped to count requests,
 * then presses login three times. The first press has no name and the second has a name but no
 * password; both are refused by toasts before any request is sent. The third, with picker and the
 * wrong password admin123, sends one request. Its refusal closes the loading dialog and leaves no
 * user id, no session and the screen still open.
 */
package cn.dalvotix.wms.account

import android.view.View
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.wms.Routes

/** N01 faults: an empty user name or password is refused on the screen; a wrong one is refused by the server. */
@RunWith(RobolectricTestRunner::class)
class LoginFaultsTest {

    @Test
    fun emptyNameOrPasswordOrWrongPasswordDoesNotLogIn() {
        val server = startServer()
        try {
            val login = server.handler("/api/auth-hub/user/login")
            var requests = 0
            // Every login POST is counted and then passed to the original handler, whose answer is
            // returned unchanged.
            server.open("POST", "/api/auth-hub/user/login", Routes.Handler { requests++; login.handle(it) })
            val screen = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
            screen.findViewById<View>(R.id.mBtnLogin).performClick()
            assertEquals(screen.getString(R.string.user_name_empty), latestToast())
            screen.findViewById<EditText>(R.id.mUserName).setText("picker")
            screen.findViewById<View>(R.id.mBtnLogin).performClick()
            // No request has been sent yet; the later check for exactly one request proves that
            // both empty-field presses stayed on the screen.
            assertEquals(screen.getString(R.string.password_empty), latestToast())

            screen.findViewById<EditText>(R.id.mPassWord).setText("admin123")
            screen.findViewById<View>(R.id.mBtnLogin).performClick()
            val loading = ShadowDialog.getLatestDialog()
            assertTrue(loading.isShowing)
            // Waiting for both the request and the dialog to close means the screen has finished
            // handling the refusal before the state is checked.
            waitUntil { requests == 1 && !loading.isShowing } // loginError closes the loading dialog
            assertEquals("", WmsPreference.instance().userId)
            assertTrue(server.state().sessions.isEmpty())
            assertFalse(screen.isFinishing)
        } finally {
            server.stop()
        }
    }
}
