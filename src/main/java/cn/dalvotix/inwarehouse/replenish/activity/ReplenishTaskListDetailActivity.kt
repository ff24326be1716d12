/*
 * Shows one replenishment task group as a paged list with pull-to-refresh, and opens a chosen task
 * for execution. onCreate checks the intent extras. initView wires the adapter, scroll listener
 * and swipe refresh, and initData reads the warehouse and user ids from WmsPreference before
 * requesting page one. The presenter answers through onLoadDataFinished or onLoadDataFailed, which
 * clear the spinner and footer, then replace or append rows or show an empty or error page. The
 * scroll listener, loadNextPage and the retry handlers share mCurrentPage and mTotalPage to decide
 * which page to fetch next.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.replenish.adapter.ReplenishListAdapter
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.presenter.ReplenishTaskDetailListPresenter
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataModel
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskListDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import kotlinx.android.synthetic.main.wms_activity_replenish_task_list.*

class ReplenishTaskListDetailActivity<V : ReplenishTaskListDetailView>
    : BaseActivity<V, ReplenishTaskDetailListPresenter<V>>(), ReplenishTaskListDetailView,
        ReplenishListAdapter.OnTaskItemClickListener, BaseNoNetOrDataClickListener {

    // Pages are numbered from 1, and a response for this page replaces the adapter data instead of
    // being appended to it.
    private val FIRST_PAGE_INDEX = 1
    private lateinit var mAdapter: ReplenishListAdapter

    private var mCurrentPage = FIRST_PAGE_INDEX
    private var mTotalPage: Int = 0
    private var taskGroupId: String? = null
    // Read from the PAGE_SIZE extra and sent to the presenter as the page size on every request.
    private var taskCount: Int? = null
    private lateinit var loginUser: String
    private var wareHouseId: String? = null
    // Holds the most recently received response, which is passed whole to the execute screen on
    // item click.
    private lateinit var model: ReplenishDetailDataList

    override fun createPresenter(): ReplenishTaskDetailListPresenter<V> {
        return ReplenishTaskDetailListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskGroupId = intent.getStringExtra(ReplenishConstant.TASK_GROUP_ID)
        taskCount = intent.getIntExtra(ReplenishConstant.PAGE_SIZE, 0)

        // getIntExtra falls back to 0, so a missing page size ends the screen here just as a
        // missing group id does.
        if (TextUtils.isEmpty(taskGroupId) || taskCount!!<=0) {
            finish()
        } else {
            initView()
            initData()
        }
    }

    private fun initView() {
        setOnNoNetOrDataListener(this)
        mAdapter = ReplenishListAdapter()
        mReplenishTaskList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.setOnItemClickListener(this)
        mReplenishTaskList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mReplenishTaskList.addOnScrollListener(pullOnScrollListener)
        mReplenishSwipeRefresh.setOnRefreshListener { onRefresh() }

    }

    private fun initData() {
        wareHouseId = WmsPreference.instance().wareHouseId
        loginUser = WmsPreference.instance().userId
        onRefresh()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_replenish_task_list
    }

    override fun finishActivity() {
        finish()
    }

    override fun onItemClick(view: View, replenishDataModel: ReplenishDetailDataModel) {
        var mIntent = Intent(this, ReplenishTaskExecuteActivity::class.java)
        mIntent.putExtra(ReplenishConstant.REPLENISH_TASK, replenishDataModel)
        mIntent.putExtra(ReplenishConstant.REPLENISH_TASK_LIST, model)
        startActivity(mIntent)
        // The list screen finishes after launching the execute screen, so it is not left on the
        // back stack.
        finish()

    }

    override fun onLoadDataFinished(mDataDetail: ReplenishDetailDataList, page: Int) {
        mReplenishSwipeRefresh.isRefreshing = false
        RvFooterViewStateUtils.setFooterViewState(mReplenishTaskList, LoadingFooter.State.Normal)
        model = mDataDetail
        setTitle(getString(R.string.replenish_task_list_detail, model.total))
        // An empty group resets paging to the first page and shows the no-data page without
        // changing the adapter.
        if (mDataDetail.total ==0) {
            mCurrentPage = FIRST_PAGE_INDEX
            showNoDataPage()
            return
        }
        mCurrentPage = page
        mTotalPage = mDataDetail.totalpage
        // Example: with totalpage 3, page 1 replaces the list, pages 2 and 3 are added by addData,
        // and notifyDataSetChanged then redraws every row.
        if (page == FIRST_PAGE_INDEX) {
            mAdapter.mData = mDataDetail.tasks
        } else {
            mAdapter.addData(mDataDetail.tasks)
        }
        mAdapter.notifyDataSetChanged()

    }

    fun onRefresh() {
        if (mPresenter == null) return
        // If any input is missing, the code shows a generic error toast and stops the spinner
        // instead of sending a request.
        if (taskCount!!<=0 || loginUser == null || TextUtils.isEmpty(taskGroupId)) {
            mReplenishSwipeRefresh.isRefreshing = false
            UiUtil.showToast(getString(R.string.default_error_msg))
        } else {
            mReplenishSwipeRefresh.isRefreshing = true
            // This request always asks for the first page, and onLoadDataFinished then sets
            // mCurrentPage from the returned page number.
            mPresenter!!.requestReplenishListData(loginUser, FIRST_PAGE_INDEX, taskCount!!,taskGroupId!!)

        }

    }

    private fun loadNextPage() {
        if (mPresenter == null) return
        // The counter moves forward before the response arrives. If the request fails it stays
        // forward, so noNetClickListener retries that same page.
        mCurrentPage++
        mPresenter!!.requestReplenishListData(loginUser, mCurrentPage,taskCount!!, taskGroupId!!)
    }

    // Loads the next page when scrolled to the bottom, or marks the list end when no pages remain
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val currentState = RvFooterViewStateUtils.getFooterViewState(mReplenishTaskList)
            // A footer already in Loading means a request is in flight, so repeated bottom-scroll
            // events send no duplicate requests.
            if (currentState === LoadingFooter.State.Loading) {
                return
            } else if (mCurrentPage + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mReplenishTaskList, LoadingFooter.State.Loading)
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mReplenishTaskList, LoadingFooter.State.TheEnd)
            }
        }

    }

    override fun onLoadDataFailed(message: String?) {
        mReplenishSwipeRefresh.isRefreshing = false
        // Resetting the footer to Normal lets a later scroll to the bottom try loading again.
        RvFooterViewStateUtils.setFooterViewState(mContext, mReplenishTaskList, LoadingFooter.State.Normal)
        showErrorPage()
    }

    override fun noDataClickListener() {
        if (mPresenter == null) return
        onRefresh()
    }

    override fun noNetClickListener() {
        if (mPresenter == null) return
        // Retries mCurrentPage instead of refreshing, unlike the no-data handler, which starts
        // again from page one.
        mPresenter!!.requestReplenishListData(loginUser, mCurrentPage,taskCount!!, taskGroupId!!)
    }

    fun showErrorPage() {
        setErrorContainerVisible()
    }

    fun showNoDataPage() {
        UiUtil.showToast(R.string.replenish_no_task_list)
        setNoDataContainerVisible()

    }
}
