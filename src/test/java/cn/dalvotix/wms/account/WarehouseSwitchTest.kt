/*
 * Starts as admin at the logistics centre, taps the home screen's store row, narrows the warehouse
 * list with a search and picks the one store left. It then checks that the preferences hold the
 * store's id, type and flags. Once resumed, the home screen must show the new header and a menu
 * one tile shorter.
 */
package cn.dalvotix.wms.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.warehouse.ActivityCheckWarehouse
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** N04: the home screen's store row opens the warehouse list; choosing another warehouse switches the app to it. */
@RunWith(RobolectricTestRunner::class)
class WarehouseSwitchTest {

    @Test
    fun switchFromTheLogisticsCentreToTheStore() {
        val server = startServer()
        try {
            loginAndChooseWarehouse() // admin at W001 (logistics, model 7)
            val controller = openHome()
            val home = controller.get()
            val store = home.findViewById<TextView>(cn.dalvotix.wms_native.R.id.mHomeHeaderStore)
            assertEquals("W001-上海物流中心", store.text.toString())
            assertEquals(41, menuCount(home))

            home.findViewById<View>(cn.dalvotix.wms_native.R.id.mLlCheckStore).performClick()
            val check = startNext() as ActivityCheckWarehouse<*>
            val list = check.findViewById<RecyclerView>(R.id.mCheckWarehouseList)
            // The list fills from the server, so the test waits for all three warehouses before it
            // searches.
            waitUntil { list.adapter!!.itemCount == 3 }
            // The search text is lower case while the code is S101, yet one row remains, so the
            // filter ignores case.
            check.findViewById<EditText>(R.id.mCheckWarehouseSearch).setText("s101")
            assertEquals(1, list.adapter!!.itemCount)
            clickRow(list, 0)

            assertTrue(check.isFinishing)
            val prefs = WmsPreference.instance()
            assertEquals("1002", prefs.wareHouseId)
            assertEquals(WmsPreference.WAREHOUSE_TYPE_SHOP, prefs.wareHouseType)
            assertTrue(prefs.getWareHouseNeedPo() && prefs.wareHouseStartWork && prefs.getBool("WAREHOUSE_LPN_RECEIVE"))
            // After the resume the header is updated at once, while the menu is only waited for
            // because it reloads later.
            controller.pause().resume() // back on the home screen
            assertEquals("S101-浦东门店", store.text.toString())
            waitUntil { menuCount(home) == 40 } // no merge flow outside model 7
        } finally {
            server.stop()
        }
    }
}
