/*
 * Logs in through the real login screen against the test server, lets the scheduled refresh run,
 * and checks that the server and the stored preferences agree on the replacement tokens. The
 * server's token lifetime is shortened before login so the refresh comes almost at once, then
 * lengthened so the next one does not. Loading the home screen at the end shows that later
 * requests carry the new token.
 */
package cn.dalvotix.wms.account

import android.view.View
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** N02: after login AuthManager's timer refreshes the token 300 s before it expires; the new token works. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    @Test
    fun theTimerReplacesTheTokenBeforeItExpires() {
        val server = startServer()
        try {
            server.state().tokenExpiresIn = 301 // the refresh is due 1 s after login
            val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
            login.findViewById<EditText>(R.id.mUserName).setText("picker")
            login.findViewById<EditText>(R.id.mPassWord).setText("picker123")
            login.findViewById<View>(R.id.mBtnLogin).performClick()
            waitUntil { WmsPreference.instance().userId == "10002" }
            // Raised only after login, so the refreshed token gets 7200 s and its own refresh
            // falls 6900 s away instead of 1 s.
            server.state().tokenExpiresIn = 7200
            val first = WmsPreference.instance().accessToken
            val firstRefresh = WmsPreference.instance().getRefreshToken()

            waitUntil { WmsPreference.instance().accessToken != first }
            val session = server.state().sessions[WmsPreference.instance().accessToken]!!
            assertEquals("picker", session.user.loginName)
            assertEquals(session.refreshToken, WmsPreference.instance().getRefreshToken())
            // Both old tokens must be gone from the server's tables, not kept beside the new
            // session.
            assertNull(server.state().sessions[first])
            assertNull(server.state().refreshTokens[firstRefresh])
            assertEquals(6, menuCount(openHome().get())) // requests go out with the new token
        } finally {
            server.stop()
        }
    }
}
