/*
 * Sends a failed login (picker with a wrong password) from the login screen, then logs in as admin
 * at S101. It reads the network records, log_type 101, back from the logger's files. It expects
 * two login records, one refused with code 42001 and its message and one accepted with code 0 as a
 * POST, and a warehouse-list record whose url starts with the server's base url and carries user
 * 10001.
 */
package cn.dalvotix.wms.account

import android.view.View
import android.widget.EditText
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** B03: every request of the app's HTTP client is logged with its url, method, answer code and message. */
@RunWith(RobolectricTestRunner::class)
class NetworkCollectorTest {

    @Test
    fun requestsAreLoggedWithTheirAnswers() {
        val server = startServer()
        try {
            val login = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
            login.findViewById<EditText>(R.id.mUserName).setText("picker")
            login.findViewById<EditText>(R.id.mPassWord).setText("wrong")
            login.findViewById<View>(R.id.mBtnLogin).performClick()
            loginAndChooseWarehouse(warehouseCode = "S101")

            // Matches the path as a substring of the url and rereads the files on every call, so
            // the waits below see records as they are written.
            fun network(path: String) = loggedRecords().filter { it["log_type"].asInt == 101 && it["url"]?.asString.orEmpty().contains(path) }
            // Both endpoints are waited on in one condition, with up to 15 s for the records to
            // reach the files.
            waitUntil(15_000) { network("/user/login").size == 2 && network("/userwarehouselist").isNotEmpty() }
            // single fails the test if zero records or more than one carry code 42001.
            val refused = network("/user/login").single { it["response_code"].asInt == 42001 }
            assertEquals("用户名或密码错误", refused["msg"].asString)
            assertEquals("POST", network("/user/login").single { it["response_code"].asInt == 0 }["method"].asString)
            val list = network("/userwarehouselist").last()
            assertTrue(list["url"].asString.startsWith(server.baseUrl()))
            assertEquals("10001", list["user_id"].asString)
        } finally {
            server.stop()
        }
    }
}
