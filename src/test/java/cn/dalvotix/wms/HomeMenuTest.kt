/*
 * Robolectric test of the native home menu against a local WMS server, which is started before
 * each test and stopped after it. Once logged in with a warehouse chosen, the receipt tile must
 * open ReceiptQueryActivity. A tile whose permission the server grants but the app does not map
 * must then start no activity.
 */
package cn.dalvotix.wms

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.wms_native.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.wms.Routes
import standin.wms.WmsServer
import standin.wms.WmsState

@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun menuItemOpensItsJobsFirstScreen() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:receipt")
        assertTrue(screen is ReceiptQueryActivity)

        // A menu the server grants but this app has no page for opens nothing.
        val menus = server.handler("/api/auth-hub/auth/menus")
        server.post("/api/auth-hub/auth/menus", Routes.Handler { call ->
            @Suppress("UNCHECKED_CAST")
            (menus.handle(call) as MutableList<Any>).apply {
                add(WmsState.Menu().apply { permission = "wms:pda:menu:later"; title = "新功能" })
            }
        })
        // A fresh HomeActivity is built so its menu request goes through the wrapped handler.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val grid = home.findViewById<RecyclerView>(cn.dalvotix.wms_native.R.id.mHomeFuncRecyclerView)
        // Returns the adapter position whose icon tag equals the permission, or null. The 8000 px
        // height lets every row lay out.
        fun later() = (0 until (grid.adapter?.itemCount ?: 0)).firstOrNull {
            rowView(grid, it, 8000).findViewById<View>(cn.dalvotix.wms_native.R.id.mFuncListIcon).tag == "wms:pda:menu:later"
        }
        // Menus arrive from a background request, so the tile exists only after the looper has
        // run.
        waitUntil { later() != null }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains intents queued by earlier steps, so the assertion below sees only what the click
        // starts.
        while (app.nextStartedActivity != null) Unit
        clickRow(grid, later()!!)
        assertNull(app.nextStartedActivity)
    }
}
