package cn.dalvotix.wms.inwarehouse

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.wms.find
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** A submission needs a store, then at least one container type. */
@RunWith(RobolectricTestRunner::class)
class RecycledMaterialChecksTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun submissionWithoutStoreOrTypeIsRefused() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:recyclable")
        val submit = screen.findViewById<View>(R.id.mSubmit)
        submit.performClick()
        wmsDialog(screen).find(BaseR.id.mWmsDialogConfirm).performClick()
        assertEquals(screen.getString(R.string.no_destination_id), latestToast())

        // The store typed into the search box and searched for is taken as it is.
        screen.findViewById<View>(R.id.mSearchRecycledView).performClick()
        val search = startNext()
        val words = search.findViewById<EditText>(R.id.search_value)
        words.requestFocus()
        shadowOf(search).setCurrentFocus(words) // the field typed into has the window's focus
        words.setText("徐汇门店")
        search.findViewById<View>(R.id.search_zoom).performClick()
        val result = shadowOf(search)
        shadowOf(screen).receiveResult(search.intent, result.resultCode, result.resultIntent)
        assertEquals("徐汇门店", screen.findViewById<TextView>(R.id.mSearchEdt).text.toString())

        Thread.sleep(600) // the submit button ignores a second tap within half a second (wall clock)
        submit.performClick()
        wmsDialog(screen).find(BaseR.id.mWmsDialogConfirm).performClick()
        waitUntil { latestToast() == screen.getString(R.string.no_choose_material_nums) }
    }
}
