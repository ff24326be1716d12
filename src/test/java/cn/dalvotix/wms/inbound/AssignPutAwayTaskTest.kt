/*
 * Opens the put-away query from home and goes to the task list. On the fragment whose task group
 * status is "2", it finds the row for LPN 20100009 among its two rows. It opens the operator
 * choice for that row and picks the second operator. The row should then leave the list, and the
 * server should hold the task at status 3 owned by operator 10002.
 */
package cn.dalvotix.wms.inbound

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.putaway.ui.StayOnTaskActivity
import cn.dalvotix.inbound.putaway.ui.StayOnTaskFragment
import cn.dalvotix.wms.loginAndChooseWarehouse
import cn.dalvotix.wms.openFromHome
import cn.dalvotix.wms.rowView
import cn.dalvotix.wms.startNext
import cn.dalvotix.wms.startServer
import cn.dalvotix.wms.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.wms.InboundRoutes
import standin.wms.WmsServer

/** From the put-away query, a to-claim put-away task group is assigned to an operator. */
@RunWith(RobolectricTestRunner::class)
class AssignPutAwayTaskTest {
    private lateinit var server: WmsServer

    @Before fun start() { server = startServer() }
    @After fun stop() = server.stop()

    @Test
    fun taskGroupIsAssignedToTheChosenOperator() {
        loginAndChooseWarehouse()
        // type_query_root opens the task list rather than a single task.
        openFromHome("wms:pda:menu:shelved").findViewById<View>(R.id.type_query_root).performClick()

        val tasks = startNext() as StayOnTaskActivity
        val toClaim = (tasks as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<StayOnTaskFragment>().first { it.getTaskGroupStatus() == "2" }
        val list = toClaim.requireView().findViewById<RecyclerView>(R.id.rvPackageStayOnTask)
        waitUntil { list.adapter!!.itemCount == 2 }
        // The row is picked by the LPN text it shows, built from the put_sway_lpnno string, rather
        // than by its position.
        val row = (0 until 2).map { rowView(list, it) }.first { shows(it, tasks.getString(R.string.put_sway_lpnno, "20100009")) }
        clickForChoice(row.findViewById(R.id.mMan)) // the operators come in a request of their own
        // Position 1 is the operator the server then records as owner 10002.
        chooseInDialog(1)

        // An assigned group leaves the to-claim list, so 2 rows drop to 1.
        waitUntil { list.adapter!!.itemCount == 1 }
        val routes = server.module(InboundRoutes::class.java)
        assertEquals(3, routes.putawayStatus("20100009"))
        assertEquals("10002", routes.putawayOwner("20100009"))
    }
}
