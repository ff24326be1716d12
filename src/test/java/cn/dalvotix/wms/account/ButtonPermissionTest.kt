/*
 * Wraps the server's checkauthpda handler in one that counts answers, then opens the receipt query
 * screen from home twice. Between the two openings it removes the business-type button from
 * admin's permissions. The type row of the first screen stays visible and the second hides it, and
 * the counter shows that each opening asked the server exactly once.
 */
package cn.dalvotix.wms.account

import android.view.View
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.Routes

/** N12: the receipt query screen asks checkauthpda for the business-type button and shows it only when held. */
@RunWith(RobolectricTestRunner::class)
class ButtonPermissionTest {

    @Test
    fun theButtonFollowsTheUsersPermission() {
        val server = startServer()
        try {
            val check = server.handler("/api/auth-hub/auth/checkauthpda")
            var answered = 0
            // The wrapper passes each request to the original handler and returns its answer
            // unchanged; only the counter grows.
            server.post("/api/auth-hub/auth/checkauthpda", Routes.Handler { check.handle(it).also { answered++ } })
            loginAndChooseWarehouse()

            val held = openFromHome("wms:pda:menu:receipt").findViewById<View>(cn.dalvotix.inbound.R.id.type_query_root)
            waitUntil { answered == 1 }
            // The removal waits for the first answer, so the first screen's visibility reflects
            // the permission while it was still held.
            server.state().userByLoginName("admin").buttons.remove("wms:pda:btn:receiptbusinesstype")
            val withdrawn = openFromHome("wms:pda:menu:receipt").findViewById<View>(cn.dalvotix.inbound.R.id.type_query_root)
            waitUntil { withdrawn.visibility == View.GONE }
            assertEquals(View.VISIBLE, held.visibility)
            assertEquals(2, answered)
        } finally {
            server.stop()
        }
    }
}
