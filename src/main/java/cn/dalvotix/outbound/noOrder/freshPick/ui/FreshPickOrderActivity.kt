/*
 * Shows a paged list of fresh-pick task groups for the group bean passed in the intent, with an
 * SKU filter, and lets the user claim a task. Each onResume or search completion resets to page 1
 * and asks the presenter for that page. The presenter answers through setOrderList, which replaces
 * or appends rows depending on mIsLoadMore. Scrolling to the end calls loadMoreData for the next
 * page. Claiming a row goes through presenter.receiveTask, and receiveSuccess opens the execute
 * screen. The getters hand the group's fields and the search text out, falling back to "" or 0
 * when the group is null.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.adapter.FreshPickOrderAdapter
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskGroupBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskList
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshPickOrderPresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickOrderView
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.activity_route_list.*

/**
 * 生鲜拣选订单列表
 */
class FreshPickOrderActivity<V : FreshPickOrderView> : BaseActivity<V, FreshPickOrderPresenter<V>>(), FreshPickOrderView {

    private lateinit var mAdapter: FreshPickOrderAdapter
    // Read from the "intentExtra" parcelable in initView.
    private var mGroupBean: TaskGroupBean? = null
    // One-based index of the last requested page.
    private var mPageIndex = 1
    // Set from each response in setOrderList and compared against mPageIndex in loadMoreData.
    private var mPageTotal = 1
    // True only while a next-page request is pending, so the response is appended instead of
    // replacing the list.
    private var mIsLoadMore = false

    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mRouteList)
            // A request is already running, so another scroll event must not ask for the same page
            // twice.
            if (state === LoadingFooter.State.Loading) {
                return
            } else {
                loadMoreData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtil.unregister(this)
        initView()
    }

    private fun initView() {
        mGroupBean = intent.getParcelableExtra("intentExtra")
        if (mGroupBean == null) {
            finish()
        }
        mAdapter = FreshPickOrderAdapter()
        // The adapter hands the chosen item to the presenter, whose success path ends in
        // receiveSuccess.
        mAdapter.setReceiveTaskListener {
            mPresenter.receiveTask(it)
        }
        mRouteList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRouteList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mRouteList.addOnScrollListener(pullOnScrollListener)
        setTitle(mGroupBean?.pickedshipgradename ?: "")
        // the SKU search is only shown for picking strategy 3
        mRouteSearch.show(mGroupBean?.pickingstrategy == FreshPickOrderAdapter.TYPE_SKU)
        mRouteSearch.inputState = 0
        mRouteSearch.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                // A new SKU search starts over at page 1 in replace mode, discarding pages already
                // loaded.
                mPageIndex = 1
                mIsLoadMore = false
                mPresenter.getOrderList(mPageIndex)
                mRouteSearch.setSelectColor(true)
            }
        })
        mRouteSearch.hintText = getString(R.string.no_pick_input_sku)
    }

    private fun loadMoreData() {
        // With mPageTotal 3 and mPageIndex 2, page 3 is requested; once mPageIndex reaches 3 the
        // footer switches to TheEnd and nothing is requested.
        if (mPageIndex < mPageTotal) {
            // Set before the request so setOrderList appends the rows that come back.
            mIsLoadMore = true
            mPageIndex++
            mPresenter.getOrderList(mPageIndex)
            RvFooterViewStateUtils.setFooterViewState(mContext, mRouteList, LoadingFooter.State.Loading)
        } else {
            mIsLoadMore = false
            RvFooterViewStateUtils.setFooterViewState(mContext, mRouteList, LoadingFooter.State.TheEnd)
        }
    }

    override fun getMainContentResId(): Int = R.layout.activity_route_list

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun setOrderList(data: TaskList?) {
        // Page size is 20: totalcount 45 gives (45 + 19) / 20 = 3 pages; a null list gives 0 pages.
        mPageTotal = ((data?.totalcount ?: 0) + 19) / 20
        if (mIsLoadMore) {
            mAdapter.addData(data?.fulfiltaskgrouphubbeans)
        } else {
            mAdapter.setData(data?.fulfiltaskgrouphubbeans)
        }
    }

    override fun setLoadingNormal() {
        RvFooterViewStateUtils.setFooterViewState(mContext, mRouteList, LoadingFooter.State.Normal)
    }

    override fun receiveSuccess(task: TaskResponse.TaskBean) {
        val intent = Intent(this, FreshPickExecuteActivity::class.java)
        // Copies the claimed task's identifiers into the bean the execute screen reads from
        // "intentExtra"; the last two fields are left empty.
        val execBean = ReceiveTaskResult(task.id, task.shardingkeyfieldvalue, task.shardingkeyfieldtype, task.fulfilrequireid, task.pickingstrategy, task.pickingstrategy, "", "")
        intent.putExtra("intentExtra", execBean)
        startActivity(intent)
        // Closes the list, so pressing back on the execute screen does not return here.
        finish()
    }

    override fun getShardingKeyFieldValue(): String = mGroupBean?.shardingkeyfieldvalue ?: ""

    override fun getShardingKeyFieldType(): Int = mGroupBean?.shardingkeyfieldtype ?: 0

    override fun onResume() {
        super.onResume()
        // Runs on first start and on every return to the foreground, so the list is always
        // reloaded from page 1.
        mPageIndex = 1
        mIsLoadMore = false
        mPresenter.getOrderList(mPageIndex)
    }

    // Read when the presenter builds a request, so it reflects the current input text.
    override fun getSkuCode(): String = mRouteSearch.inputText

    override fun getTaskGroupType(): Int = mGroupBean?.taskgrouptype ?: 0

    override fun getPickedShipType(): String = mGroupBean?.pickedshipgradetype ?: ""

    override fun createPresenter(): FreshPickOrderPresenter<V> = FreshPickOrderPresenter<V>()

    override fun onDestroy() {
        BusUtil.unregister(this)
        super.onDestroy()
    }

    override fun clearSku() {
        mRouteSearch.setText("")
    }
}
