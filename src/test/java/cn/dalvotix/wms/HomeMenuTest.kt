package cn.dalvotix.wms

import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.WmsServer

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
    }
}
