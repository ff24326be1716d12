package cn.dalvotix.wms.account

import android.app.Activity
import android.widget.TextView
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms_native.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** N06: the home screen shows the logged-in user's own menus and who and where they work. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuListTest {

    @Test
    fun adminAndPickerSeeTheirOwnMenus() {
        val server = startServer()
        try {
            loginAndChooseWarehouse() // admin at W001, model 7
            val admin = openHome().get()
            assertEquals(41, menuCount(admin))
            assertEquals(listOf("10001", "admin", "W001-上海物流中心"), header(admin))
            assertEquals(admin.getString(R.string.merge_flow), titleAt(admin, 40))

            loginAndChooseWarehouse(user = "picker", password = "picker123", warehouseCode = "W002")
            val picker = openHome().get()
            assertEquals(6, menuCount(picker))
            assertEquals(listOf("10002", "picker", "W002-苏州生鲜仓"), header(picker))
            assertEquals("拣货", titleAt(picker, 0))
        } finally {
            server.stop()
        }
    }

    private fun header(home: Activity) = listOf(R.id.mHomeHeaderName, R.id.mHomeHeaderPhone, R.id.mHomeHeaderStore)
            .map { home.findViewById<TextView>(it).text.toString() }

    /** The title the home grid shows at the position (the grid laid out tall enough for every row). */
    private fun titleAt(home: Activity, position: Int): String {
        return rowView(menuGrid(home), position, 8000).findViewById<TextView>(R.id.mFuncListName).text.toString()
    }
}
