/*
 * Opens shop receive at W001, a warehouse that has not started work. The not-started warning must
 * be the latest toast, and the screen opened must still be the order list, so the warning does not
 * block entry.
 */
package cn.dalvotix.wms.store

import cn.dalvotix.store.shopreceive.ui.ShopReceiveOrdersActivity
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

/** In a warehouse that has not started work (W001): the menu warns and still opens the order list. */
@RunWith(RobolectricTestRunner::class)
class ShopReceiveNotStartedTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun warehouseNotStartedIsWarnedAbout() {
        loginAndChooseWarehouse(warehouseCode = "W001")
        val orders = openFromHome("wms:pda:menu:attributeTrans")
        // The warning string is read from the opened activity's resources, and it must be the
        // latest toast after the screen opens.
        assertEquals(orders.getString(cn.dalvotix.libbase.R.string.wms_not_start_work_shop), latestToast())
        assertTrue(orders is ShopReceiveOrdersActivity<*>)
    }
}
