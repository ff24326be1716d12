/*
 * Logs in as picker at W001, then takes that session away from the server so the home screen's
 * menu request is refused. Home must then hide the grid and show the empty view. After the session
 * is put back, tapping the empty view reloads the grid. Finally two back presses are checked: the
 * first only shows the hint toast, the second finishes home.
 */
package cn.dalvotix.wms.account

import android.view.KeyEvent
import android.view.View
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms_native.R
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** N06 faults: a refused menu request shows the empty view, tapping it retries; back twice leaves home. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuFaultsTest {

    @Test
    fun emptyViewRetriesAndDoubleBackExits() {
        val server = startServer()
        try {
            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W001")
            val token = WmsPreference.instance().accessToken
            // The removed session is kept so that the same token can be restored later; the !!
            // fails the test if login left no session under that token.
            val session = server.state().sessions.remove(token)!! // the server no longer knows the token

            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val empty = home.findViewById<View>(R.id.mHomeMenuEmpty)
            waitUntil { empty.visibility == View.VISIBLE }
            assertEquals(View.GONE, menuGrid(home).visibility)

            // The session is restored before the tap, so the retry request is accepted.
            server.state().sessions[token] = session
            empty.performClick()
            waitUntil { menuCount(home) == 7 } // the picker's 6 menus + merge flow at W001
            assertEquals(View.GONE, empty.visibility)
            assertEquals(View.VISIBLE, menuGrid(home).visibility)

            // Both presses come straight after each other with no clock advance in between, so the
            // second counts as the repeat that exits.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            assertEquals(home.getString(R.string.double_back_exit_hint), latestToast())
            assertFalse(home.isFinishing)
            home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            assertTrue(home.isFinishing)
        } finally {
            server.stop()
        }
    }
}
