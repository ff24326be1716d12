/*
 * Chooses warehouse W002 at login, then changes that warehouse's flags on the server and shows
 * that opening the receipt type query screen pulls the new values into WmsPreference. The
 * server-side edit comes after login, so the preferences can only change through a fresh read. A
 * flag on a different warehouse is changed too, to show the values come from the chosen one.
 */
package cn.dalvotix.wms.account

import android.view.View
import cn.dalvotix.inbound.query.ui.ReceiptTypeQueryActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** N05: the receipt type query screen re-reads the chosen warehouse's flags from the server (WareHouseProxy). */
@RunWith(RobolectricTestRunner::class)
class WarehouseFlagsRefreshTest {

    @Test
    fun changedWarehouseFlagsReachTheApp() {
        val server = startServer()
        try {
            loginAndChooseWarehouse(warehouseCode = "W002") // admin at the fresh warehouse
            val prefs = WmsPreference.instance()
            assertTrue(prefs.getWareHouseNeedPo())
            assertEquals(11, prefs.wareHouseModel)
            // Warehouse code W002 is held under id 1003 on the server, as the last assertion
            // confirms.
            val fresh = server.state().warehouse("1003")
            fresh.isrequiredpo = false
            fresh.businessmodel = 7
            fresh.isopenstorelpnreceive = true
            server.state().warehouse("1001").isrequiredpo = true // another warehouse: not the chosen one

            val query = openFromHome("wms:pda:menu:receipt")
            query.findViewById<View>(cn.dalvotix.inbound.R.id.type_query_root).performClick()
            assertTrue(startNext() is ReceiptTypeQueryActivity)

            // The flags arrive some time after the screen opens, so the test waits on the model
            // value before reading the other flags.
            waitUntil { prefs.wareHouseModel == 7 }
            assertFalse(prefs.getWareHouseNeedPo())
            assertTrue(prefs.getBool("WAREHOUSE_LPN_RECEIVE"))
            assertEquals("1003", prefs.wareHouseId)
        } finally {
            server.stop()
        }
    }
}
