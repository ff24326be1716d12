/*
 * Robolectric test of fresh picking by SKU task group. The grade list is awaited and its first
 * row, A级, is opened. The first group, TG001, is taken after confirming a dialog, which opens the
 * execute screen. For each task the test waits for the station line to name the hub, then scans
 * that hub's code and the quantity, which moves on to the next hub. After the last hub the
 * completion page shows the total picked. The server is then read for each detail line's fulfilled
 * quantities, the user who took the group and the requirement status.
 */
package cn.dalvotix.wms.outbound

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.LeftRightTextView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.ui.FreshPickExecuteActivity
import cn.dalvotix.outbound.noOrder.freshPick.ui.FreshPickGroupActivity
import cn.dalvotix.outbound.noOrder.freshPick.ui.FreshPickSowingCompleteActivity
import cn.dalvotix.wms.clickRow
import cn.dalvotix.wms.find
import cn.dalvotix.wms.latestToast
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.scan
import cn.dalvotix.wms.shownRight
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
import org.robolectric.shadows.ShadowDialog
import standin.wms.OutboundRoutes
import standin.wms.WmsServer
import cn.dalvotix.libbase.R as BaseR

/** A SKU task group taken and sown hub by hub (hub code confirmed, quantity), up to the completion page. */
@RunWith(RobolectricTestRunner::class)
class FreshPickTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun takenGroupIsSownToEachHub() {
        loginAndChooseWarehouse()
        val grades = openFromHome("wms:pda:menu:freshpick") as FreshPickGroupActivity<*>
        val gradeList = grades.findViewById<RecyclerView>(R.id.mRouteList)
        // itemCount falls back to 0 while the adapter is still null, so the wait simply keeps
        // polling.
        waitUntil { (gradeList.adapter?.itemCount ?: 0) > 0 }
        assertEquals("A级", rowView(gradeList, 0).findViewById<TextView>(R.id.mFreshPickGroupName).text.toString())
        clickRow(gradeList, 0)
        val groups = startNext()
        val groupList = groups.findViewById<RecyclerView>(R.id.mRouteList)
        // At least two groups are awaited, though only row 0 is used.
        waitUntil { (groupList.adapter?.itemCount ?: 0) >= 2 }
        clickRow(groupList, 0)                                     // TG001: 红富士苹果 to H001 (10), H002 (8)
        wmsDialog(groups).find(BaseR.id.mWmsDialogConfirm).performClick()

        val execute = startNext() as FreshPickExecuteActivity<*>
        val hub = execute.findViewById<WmsMultiInputView>(R.id.mFreshPickExecuteInput)
        val qty = execute.findViewById<WmsMultiInputView>(R.id.mFreshPickRealQty)
        val station = execute.findViewById<LeftRightTextView>(R.id.mFreshPickExecuteName)
        waitUntil { station.shownRight == "H001-浦东一店" }
        assertEquals("10", qty.getInputText())                    // W001 fills in the requested quantity
        hub.scan("H002")                                          // another hub's code is refused
        assertEquals(execute.getString(R.string.fresh_pick_station_confirm_tips), latestToast())
        // The refused hub code is also cleared from the input.
        assertEquals("", hub.getInputText())
        hub.scan("H001")
        // Scanning the quantity submits the first task, after which the station line moves to
        // H002.
        qty.scan("10")
        waitUntil { station.shownRight == "H002-浦东二店" }
        // The second task asks to confirm the SKU first.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.findViewById<View>(R.id.mFreshPickSkuConfirmBtn)!!.performClick()
        // The SKU dialog must close on its own once the SKU is confirmed.
        assertTrue(!confirm.isShowing)
        hub.scan("H002")
        // The fractional 7.5 against H002's 8 is kept as entered: the total of 10 + 7.5 gives the
        // 17.5 shown on the completion page.
        qty.scan("7.5")

        val complete = startNext() as FreshPickSowingCompleteActivity<*>
        val picked = complete.findViewById<TextView>(R.id.mFreshCompletePickQty)
        waitUntil { picked.text.toString() == "分拣数量: 17.5" }
        val routes = server.module(OutboundRoutes::class.java)
        // Each fulfilQty list holds the entered quantity first and a second value that stays null;
        // D001 got 10 and D002 got 7.5.
        assertEquals(listOf("10", null), routes.fulfilQty("D001"))
        assertEquals(listOf("7.5", null), routes.fulfilQty("D002"))
        // The user who took the group must equal the logged-in user id read from WmsPreference.
        assertEquals(WmsPreference.instance().getUserId(), routes.fulfilGroupUser("TG001"))
        assertEquals(1, routes.requireStatus("SQ0001"))
    }
}
