/*
 * Lists fresh-pick task groups page by page in a RecyclerView with a loading footer, and reloads
 * the list from page 1 whenever the screen resumes. Scrolling to the end asks for the next page,
 * unless the footer already shows Loading. mPageIndex, mPageTotal and mIsLoadMore are shared
 * between loadMoreData, onResume and setGroupData. They decide which page is requested and whether
 * a response is appended to the list or replaces it. If the presenter reports an already received
 * task, hasReceivedTask opens FreshPickExecuteActivity with that task.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.adapter.FreshPickOrderGroupAdapter
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskGroupResponse
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshPickGroupPresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickGroupView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 新鲜蔬果分拣任务列表
 * */
@Route(path = "/outbound/cn.dalvotix.outbound.FRESH_PICK")
class FreshPickGroupActivity<V : FreshPickGroupView> : BaseActivity<V, FreshPickGroupPresenter<V>>(), FreshPickGroupView {

    /**
     * When true, setGroupData appends the response; when false, it replaces the list. It is set to
     * true only just before a next-page request.
     */
    private var mIsLoadMore: Boolean = false
    private var mPageIndex = 1
    /**
     * This stays 1 until the first response arrives. With the index also at 1, an early scroll
     * shows TheEnd instead of requesting data.
     */
    private var mPageTotal = 1
    private lateinit var mAdapter: FreshPickOrderGroupAdapter

    override fun createPresenter(): FreshPickGroupPresenter<V> {
        return FreshPickGroupPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_route_list
    }

    override fun getToolbarTitle(): Int {
        return R.string.fresh_pick_group_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = FreshPickOrderGroupAdapter()
        findViewById<RecyclerView>(R.id.mRouteList).run {
            layoutManager = LinearLayoutManager(this@FreshPickGroupActivity, RecyclerView.VERTICAL, false)
            adapter = BasePullRecyclerViewAdapter(mAdapter)
        }
        findViewById<RecyclerView>(R.id.mRouteList).addOnScrollListener(pullOnScrollListener)
    }

    /**
     * This property is initialized when the activity is constructed, so it is ready by the time
     * initView registers it during onCreate.
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {

        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(findViewById<RecyclerView>(R.id.mRouteList))
            // While a page request is still in flight, this check skips a second request for the
            // same page.
            if (state == LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }

    private fun loadMoreData() {
        // For example, with index 2 and total 3, page 3 is requested. With index 3 and total 3,
        // the footer switches to TheEnd.
        if (mPageIndex < mPageTotal) {
            mIsLoadMore = true
            mPageIndex += 1
            mPresenter.getGroupList(mPageIndex)
            RvFooterViewStateUtils.setFooterViewState(mContext, findViewById<RecyclerView>(R.id.mRouteList), LoadingFooter.State.Loading)
        } else {
            mIsLoadMore = false
            RvFooterViewStateUtils.setFooterViewState(mContext, findViewById<RecyclerView>(R.id.mRouteList), LoadingFooter.State.TheEnd)
        }
    }

    /**
     * This sets the footer back from Loading to Normal, so a later scroll can trigger loadMoreData
     * again.
     */
    override fun setLoadingNormal() {
        RvFooterViewStateUtils.setFooterViewState(mContext, findViewById<RecyclerView>(R.id.mRouteList), LoadingFooter.State.Normal)
    }

    /**
     * Runs on every return to this screen: checks for an already received task and reloads the
     * list from page 1.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.checkUserHasTask()
        mPageIndex = 1
        // Clearing this flag makes the page-1 response replace the list, so pages loaded earlier
        // are not kept on top of it.
        mIsLoadMore = false
        mPresenter.getGroupList(mPageIndex)
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun setGroupData(data: TaskGroupResponse.TaskGroupList?) {
        // Assumes 20 items per page: totalcount 45 gives 3 pages, 40 gives 2,
        // and 0 or null gives 1.
        mPageTotal = maxOf(1, ((data?.totalcount ?: 0) + 19) / 20)
        // The same response field feeds both branches. Only mIsLoadMore chooses between addData
        // and setData.
        if (mIsLoadMore) mAdapter.addData(data?.fulfiltaskskugradehubbeans) else mAdapter.setData(data?.fulfiltaskskugradehubbeans)
    }

    override fun hasReceivedTask(data: ReceiveTaskResult) {
        val intent = Intent(this, FreshPickExecuteActivity::class.java)
        intent.putExtra("intentExtra", data)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
