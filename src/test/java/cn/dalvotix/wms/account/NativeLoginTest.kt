/*
 * Logs in as admin, opens home and checks that it shows 41 menus. It then logs out through
 * settings and its confirmation dialog, which clears the user and warehouse ids and starts the
 * native login screen. Picker logs in there through the keyboard's done action rather than the
 * button. The test then matches the stored tokens and user name against the server's session, and
 * waits for the home screen opened earlier to show picker's 6 menus.
 */
package cn.dalvotix.wms.account

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** N01: settings -> log out -> the native login screen -> another user logs in; home shows that user's menu. */
@RunWith(RobolectricTestRunner::class)
class NativeLoginTest {

    @Test
    fun logOutAndLogInAsAnotherUser() {
        val server = startServer()
        try {
            loginAndChooseWarehouse() // admin at W001
            val home = openHome().get()
            assertEquals(41, menuCount(home)) // 40 menus + merge flow (W001 is model 7)

            val settings = openSettings(home)
            settings.findViewById<View>(cn.dalvotix.wms.R.id.mSettingLogout).performClick()
            // The logout takes effect only once the dialog's confirm button is pressed; the ids
            // are checked right after.
            ShadowDialog.getLatestDialog().findViewById<View>(cn.dalvotix.wms.R.id.btn_log_out_confirm).performClick()
            assertEquals("", WmsPreference.instance().userId)
            assertEquals("", WmsPreference.instance().wareHouseId)

            val login = startNext() as ActivityLogin<*>
            login.findViewById<EditText>(R.id.mUserName).setText("picker")
            val password = login.findViewById<EditText>(R.id.mPassWord)
            password.setText("picker123")
            // The done action on the password field submits the login in place of the login
            // button.
            password.onEditorAction(EditorInfo.IME_ACTION_DONE)

            waitUntil { WmsPreference.instance().userId == "10002" }
            // Looking up the session by the stored access token ties the app's state to the
            // server's; the !! fails the test if the server issued no such token.
            val session = server.state().sessions[WmsPreference.instance().accessToken]!!
            assertEquals("picker", session.user.loginName)
            assertEquals(session.refreshToken, WmsPreference.instance().getRefreshToken())
            assertEquals("picker", WmsPreference.instance().userName)
            assertTrue(login.isFinishing)
            // The home screen from before the logout is reused, so the menu change must reach a
            // screen that was already open.
            waitUntil { menuCount(home) == 6 } // HomeMenuEvent: the picker's menus, no warehouse yet
        } finally {
            server.stop()
        }
    }
}
