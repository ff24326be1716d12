/*
 * Shows the routes passed in the launching intent and, when one is tapped, asks the presenter for
 * that route's pick task. The tapped route's routesn is kept in routeId and handed back through
 * getRouteParam. On success the task model is put into YHSession under "DATA_MODEL", and this
 * screen hands off to either the overview or the pick execution screen. It finishes itself after
 * the hand-off. A missing or empty task list shows an error dialog instead.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.adapter.RouteAdapter
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.bean.RouteBean
import cn.dalvotix.outbound.pickGoods.bean.RouteListBean
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.TaskPresenter
import cn.dalvotix.outbound.pickGoods.shop.ActivityPickExecuteShop
import cn.dalvotix.outbound.pickGoods.view.TaskView
import kotlinx.android.synthetic.main.activity_route_list.*

class ActivityRouteList<V : TaskView> : BaseActivity<V, TaskPresenter<V>>(), TaskView {

    // Route list read from the "id" extra; it may be null if that extra is absent.
    private var mData: java.util.ArrayList<RouteBean>? = null
    private lateinit var mAdapter: RouteAdapter
    private var mDialog: WmsDialog? = null
    // Empty until a route is tapped, so getRouteParam returns "" before any selection.
    private var routeId: String = ""

    override fun getToolbarTitle(): Int {
        return R.string.receive_by_route
    }


    override fun createPresenter(): TaskPresenter<V> {
        return TaskPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_route_list
    }

    private fun initView() {
        // The !! throws if the activity was started with no extras at all.
        mData = intent.extras!!.getParcelableArrayList("id")
        mAdapter = RouteAdapter()
        mAdapter.setData(mData)
        mRouteList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRouteList.adapter = mAdapter
        // Saves the tapped route before calling the presenter, so the presenter can read it
        // through getRouteParam.
        mAdapter.setItemClickCallBack {
            routeId = it.routesn.toString()
            mPresenter.getTaskOverview("")
        }
    }

    override fun getTaskSuccess(taskModel: ReceiveTaskResModel) {
        // A null list and an empty list are both treated as "no task" and show the error dialog.
        if (taskModel.taskvolist == null || taskModel.taskvolist.isNullOrEmpty()) {
            loadError()
        } else {
            // Stores the model under "DATA_MODEL" before navigating, because ActivityTaskOverview
            // reads it back from the session.
            YHSession.getSession().putAttribute("DATA_MODEL", taskModel)
            if (needOverView(taskModel)) {
                loadToOverView()
            } else {
                loadToPickExecute(taskModel)
            }
        }
    }

    /**
     * 获取任务失败
     */
    override fun loadError() {
        // The dialog is created once and reused; its arguments are replaced on each failure.
        if (mDialog == null) {
            mDialog = buildWmsDialog()
        }
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.no_pick_goods_task))
        mDialog?.arguments = bundle
        mDialog?.display(supportFragmentManager)
        // Closes the loading dialog so it is not left open under the error dialog.
        closeLoadingDialog()
    }

    /**
     * 跳转到拣货详细界面
     */
    private fun loadToPickExecute(taskModel: ReceiveTaskResModel) {
        val pickingstrategy = taskModel.pickingstrategy
        // Only the shop strategy opens ActivityPickExecuteShop; a null or any other strategy opens
        // ActivityPickTaskExecute.
        val nextIntent = if (pickingstrategy != null && pickingstrategy == PickTaskConstant.PICK_STRATEGY_SHOP) {
            Intent(this@ActivityRouteList, ActivityPickExecuteShop::class.java)
        } else {
            Intent(this@ActivityRouteList, ActivityPickTaskExecute::class.java)
        }
        startActivity(nextIntent)
        // Finishes this screen so Back does not return to the route list after hand-off.
        finish()
    }

    /**
     * 跳转到拣货概览界面
     */
    private fun loadToOverView() {
        this.startActivity(Intent(this, ActivityTaskOverview::class.java))
        this.finish()
    }

    /**
     * 是否是需要展示拣货概览
     */
    private fun needOverView(taskModel: ReceiveTaskResModel?): Boolean {
        // A null flag counts as false, so the overview is shown. For example,
        // isskippicktaskpreview = true gives !true = false, and the task goes straight to
        // execution.
        return !(taskModel?.isskippicktaskpreview ?: false)
    }

    override fun loading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun getIdString(id: Int): String {
        return getString(id)
    }

    // Returns the routesn of the most recently tapped route.
    override fun getRouteParam(): String {
        return routeId
    }

    override fun setRouteList(list: RouteListBean, isClick: Boolean) {
    }

    override fun hasPermission(has: Boolean, permission: String) {
    }

}
