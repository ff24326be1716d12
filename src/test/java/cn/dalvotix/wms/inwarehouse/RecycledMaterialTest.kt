/*
 * Submits a container return for one store. The search screen picks the store from the server's
 * suggestions, and its result is handed back to the return screen by hand. A container type is
 * then chosen and raised to 2, and the confirmed submit is checked both on the server and by the
 * screen closing. Holding the server's state lock delays its answer until the confirm dialog has
 * gone.
 */
package cn.dalvotix.wms.inwarehouse

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.ui.RecycledMaterialActivity
import cn.dalvotix.libbase.widget.flowLayout.TagFlowLayout
import cn.dalvotix.wms.find
import cn.dalvotix.wms.idleFor
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import cn.dalvotix.wms.wmsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.wms.InwarehouseRoutes
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** Pick the store the containers come back from, count them by type, submit. */
@RunWith(RobolectricTestRunner::class)
class RecycledMaterialTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun submittedCountsAreRecordedForTheStore() {
        loginAndChooseWarehouse()
        val screen = openFromHome("wms:pda:menu:recyclable") as RecycledMaterialActivity
        screen.findViewById<View>(R.id.mSearchRecycledView).performClick()

        val search = startNext()
        search.findViewById<EditText>(R.id.search_value).setText("浦东")
        val suggestions = search.findViewById<ListView>(R.id.search_candidate_content)
        // ListView creates row views only when it is laid out, so each poll measures and lays it
        // out at a fixed 720 × 2000 size until the suggestions appear as children.
        waitUntil {
            suggestions.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            suggestions.layout(0, 0, 720, 2000)
            suggestions.childCount > 0
        }
        suggestions.getChildAt(0).findViewById<View>(R.id.search_suggest_value_parent).performClick()
        val result = shadowOf(search)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Robolectric does not pass results between activities by itself, so the search screen's
        // result is handed to the return screen here.
        shadowOf(screen).receiveResult(search.intent, result.resultCode, result.resultIntent)
        assertEquals("浦东门店", screen.findViewById<TextView>(R.id.mSearchEdt).text.toString())

        // 周转箱 chosen (1), then one more with the row's plus.
        val types = screen.findViewById<TagFlowLayout>(R.id.mChooseMaterialView)
        waitUntil { types.childCount == 4 }
        types.getChildAt(0).performClick()
        val rows = screen.findViewById<RecyclerView>(R.id.mMaterialNumRv)
        rowView(rows, 0).findViewById<View>(R.id.mPlus).performClick()
        screen.findViewById<View>(R.id.mSubmit).performClick()
        val confirm = wmsDialog(screen).find(BaseR.id.mWmsDialogConfirm)
        // As over a real network, the answer comes after the confirm dialog has closed (a frame later).
        synchronized(server.state()) {
            confirm.performClick()
            idleFor(16)
        }

        val done = wmsDialog(screen).find(BaseR.id.mWmsDialogErrorMessage) as TextView
        waitUntil { done.text.toString() == screen.getString(R.string.submit_success) }
        // 2 = 1 from choosing the type plus 1 from the row's plus button.
        assertEquals(2, server.module(InwarehouseRoutes::class.java).recycledQty("H001", "1"))
        idleFor(3000) // the timed success dialog closes the screen
        assertTrue(screen.isFinishing)
    }
}
