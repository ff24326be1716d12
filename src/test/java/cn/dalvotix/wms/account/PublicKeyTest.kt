/*
 * Clears the stored public key so the preference falls back to the app's own key, then opens home
 * and checks that it asked to start PublicKeyService. Robolectric records services started by an
 * activity without running them, so the test builds the service from the recorded intent and runs
 * its start command itself. It waits until the stored key equals the server's, and a login
 * afterwards creates a picker session.
 */
package cn.dalvotix.wms.account

import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms_native.home.activity.HomeActivity
import cn.dalvotix.wms_native.service.PublicKeyService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** N03: the home screen starts PublicKeyService, which stores the server's login key; logins use it. */
@RunWith(RobolectricTestRunner::class)
class PublicKeyTest {

    @Test
    fun homeFetchesAndStoresTheServersLoginKey() {
        val server = startServer()
        try {
            WmsPreference.instance().removeSpCache("PUBLIC_KEY") // back to the key built into the app
            // Confirms the key differs to begin with, so the later wait proves the service wrote
            // the server's key.
            assertNotEquals(server.publicKeyBase64(), WmsPreference.instance().publicKey)

            Robolectric.buildActivity(HomeActivity::class.java).setup()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
            assertEquals(PublicKeyService::class.java.name, intent.component!!.className)
            // Runs onStartCommand with flags 0 and start id 1, with the same intent the activity
            // sent.
            Robolectric.buildService(PublicKeyService::class.java, intent).create().startCommand(0, 1)
            waitUntil { WmsPreference.instance().publicKey == server.publicKeyBase64() }

            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W001")
            // The session under the stored token belongs to picker, so the login worked with the
            // key that was just stored.
            assertEquals("picker", server.state().sessions[WmsPreference.instance().accessToken]!!.user.loginName)
        } finally {
            server.stop()
        }
    }
}
