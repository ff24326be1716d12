/*
 * Moves 5 pieces from the first line of carton XH0001 into the empty box ZZX0005, going through
 * the source, line and target screens. It then reads both cartons back from the test server. The
 * line screen lists 2 lines, and only the first is given a quantity and checked before merge.
 * Scanning the target ends the flow on the completion screen.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeBoxComplete
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeBoxExecute
import cn.dalvotix.outbound.mergeBox.ui.ActivityMergeTarget
import cn.dalvotix.wms.enter
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.OutboundRoutes
import standin.wms.WmsServer

/** Part of one line of a carton moved into an empty box. */
@RunWith(RobolectricTestRunner::class)
class MergeBoxTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun checkedQuantityIsMovedIntoTheTargetBox() {
        loginAndChooseWarehouse()
        val source = openFromHome("wms:pda:menu:mergebox")
        source.findViewById<WmsInputView>(R.id.mInputFromCover).enter("XH0001")

        val lines = startNext() as ActivityMergeBoxExecute
        val list = lines.findViewById<RecyclerView>(R.id.mCheckProductRecycler)
        assertEquals(2, list.adapter!!.itemCount)
        val row = rowView(list, 0)
        row.findViewById<EditText>(R.id.mEdtMergeCount).setText("5")
        row.findViewById<CompoundButton>(R.id.mItemProductCheckBox).isChecked = true
        lines.findViewById<View>(R.id.mCheckProductMerge).performClick()

        val target = startNext() as ActivityMergeTarget
        target.findViewById<WmsInputView>(R.id.mTaskExecuteInputView).enter("ZZX0005")
        assertTrue(startNext() is ActivityMergeBoxComplete)
        val routes = server.module(OutboundRoutes::class.java)
        // S1001 drops from 12 to 7 (12 - 5), while S1002 keeps all 6 because its line was not
        // checked.
        assertEquals(mapOf("S1001" to "7", "S1002" to "6"), routes.cartonContents("XH0001"))
        // The target holds only the 5 moved pieces of S1001, and no S1002.
        assertEquals(mapOf("S1001" to "5"), routes.cartonContents("ZZX0005"))
    }
}
