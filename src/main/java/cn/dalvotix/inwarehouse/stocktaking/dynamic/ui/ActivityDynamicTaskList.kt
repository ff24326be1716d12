/*
 * Shows the stocktaking tasks of one task group, whose id comes from the launching intent, as a
 * paged list with pull-to-refresh, a status filter and header counts. Pull-to-refresh, resume,
 * filter changes, retry clicks and a successful quantity correction all go through refreshData,
 * which restarts at the first page. Scrolling to the end goes through loadMoreData, which requests
 * the next page. The presenter answers through getTaskListSuccess or getTaskListError. Those
 * callbacks read the shared mIsLoadMore flag to decide whether to append rows or replace them,
 * then update the header, title and menu counts.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.adapter.AdapterDynamicTaskList
import cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter.DynamicTaskListPresenter
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicTaskListView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.BaseItemModel
import cn.dalvotix.wms_native.basebean.DynamicTask
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

import kotlinx.android.synthetic.main.wms_activity_dynamic_task_list.*

class ActivityDynamicTaskList : BaseActivity<DynamicTaskListView, DynamicTaskListPresenter<DynamicTaskListView>>(),
    DynamicTaskListView, AdapterDynamicTaskList.OnItemClickListener, BaseNoNetOrDataClickListener {
    // Index into mFilterData of the chosen filter; the presenter's filter dialog reads it back
    // through getCheckPosition.
    private var mCheckPosition = 0
    private lateinit var mAdapter: AdapterDynamicTaskList
    // Set just before a request and cleared in the callbacks; it only tells apart a page append
    // from a full reload, so it assumes one request in flight at a time.
    private var mIsLoadMore: Boolean = false
    // Taken from the last response's totalpage; it stays 0 until a response arrives, so
    // loadMoreData shows the end footer before then.
    private var mPageTotal: Int = 0
    private var mTaskGroup: DynamicTaskGroup? = null
    // Finished and total counts shown in the menu title; empty until the first response.
    private var mMenuItemLeft = ""
    private var mMenuItemRight = ""
    private var mTaskGroupId = ""
    // Page most recently requested; incremented before a load-more request and decremented again
    // if that request fails.
    private var mPageIndex = DynamicConstant.FIRST_PAGE_INDEX
    private var mStatus = DynamicConstant.TASK_STATUS_ALL

    // Fires when the list is scrolled to its end; while the footer is already Loading the call
    // returns, so a page is not requested twice.
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View?) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mDynamicTaskList)
            if (state == LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }
    // Filter options in the order All, To-do, Done; setCheckPosition uses a position in this list
    // to pick the status.
    private var mFilterData = java.util.ArrayList<BaseItemModel>()

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_dynamic_task_list
    }

    override fun createPresenter(): DynamicTaskListPresenter<DynamicTaskListView> {
        return DynamicTaskListPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.dynamic_task_list_title_null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        setOnNoNetOrDataListener(this)

        // With no group id there is nothing to load, so the activity is finished.
        mTaskGroupId = intent.getStringExtra("DYNAMIC_TASK_GROUP_ID")
        if (TextUtils.isEmpty(mTaskGroupId)) {
            finish()
        }


        mAdapter = AdapterDynamicTaskList(mPresenter!!, this)
        mAdapter.setOnItemClickListener(this)

        mDynamicTaskList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The pull adapter wraps the task adapter so that the loading footer can be shown below
        // the rows.
        mDynamicTaskList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mDynamicTaskList.addOnScrollListener(pullOnScrollListener)
        // Status ids are stored as Long here and turned back into Int in setCheckPosition.
        mFilterData.add(BaseItemModel(DynamicConstant.TASK_STATUS_ALL.toLong(), getString(R.string.rolling_detail_list_all)))
        mFilterData.add(BaseItemModel(DynamicConstant.TASK_STATUS_TO_DO.toLong(), getString(R.string.rolling_detail_list_todo)))
        mFilterData.add(BaseItemModel(DynamicConstant.TASK_STATUS_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
        mDynamicListFilterContainer.setOnClickListener {
            mPresenter!!.showFilterDialog(this, mFilterData, this)
        }
    }

    // Reloads on every resume, so returning from the execute screen shows fresh statuses and
    // counts.
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun initListener() {
        mDynamicRefresh.setOnRefreshListener {
            refreshData()
        }
    }

    // Resets paging and asks for the first page; when offline it only shows the error container
    // and leaves paging untouched.
    private fun refreshData() {
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            mPageIndex = DynamicConstant.FIRST_PAGE_INDEX
            mIsLoadMore = false
            mPresenter.getTaskList(mTaskGroupId, mPageIndex, mStatus)
            showLoadingDialog()
        } else {
            setErrorContainerVisible()
        }
    }

    private fun loadMoreData() {
        // With mPageTotal 3, a mPageIndex of 2 requests page 3; once mPageIndex reaches 3 the
        // footer switches to TheEnd instead.
        if (mPageIndex < mPageTotal) {
            if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
                mIsLoadMore = true
                // The pre-increment stores the new page number and sends it in the same step.
                mPresenter.getTaskList(mTaskGroupId, ++mPageIndex, mStatus)
                RvFooterViewStateUtils.setFooterViewState(
                    mContext,
                    mDynamicTaskList,
                    LoadingFooter.State.Loading
                )
            } else {
                setErrorContainerVisible()
            }
        } else {
            RvFooterViewStateUtils.setFooterViewState(
                mContext,
                mDynamicTaskList,
                LoadingFooter.State.TheEnd
            )
        }
    }

    override fun correctQtySuccess() {
        refreshData()
        UiUtil.showToast(R.string.dynamic_correct_qty_success)
    }


    // An empty or null page leaves the rows already loaded in place after a load-more, but clears
    // the list after a refresh; otherwise rows are appended or replaced to match.
    override fun getTaskListSuccess(data: DynamicTaskGroup?) {
        closeLoadingDialog()
        val list = data?.tasks
        if (list == null || data == null || data.tasks.isNullOrEmpty()) {
            if (mIsLoadMore) {
                mIsLoadMore = false
                RvFooterViewStateUtils.setFooterViewState(
                    mContext,
                    mDynamicTaskList,
                    LoadingFooter.State.Normal
                )
            } else {
                mAdapter.clearData()
                mDynamicRefresh.isRefreshing = false
            }
        } else {
            if (mIsLoadMore) {
                RvFooterViewStateUtils.setFooterViewState(
                    mContext,
                    mDynamicTaskList,
                    LoadingFooter.State.Normal
                )
                mPageTotal = data.totalpage ?: 0
                data.tasks?.let { mAdapter.addData(it) }
                mAdapter.notifyDataSetChanged()
                mIsLoadMore = false
            } else {
                mPageTotal = data.totalpage ?: 0
                data.tasks?.let { mAdapter.setData(it) }
                mAdapter.notifyDataSetChanged()
                mDynamicRefresh.isRefreshing = false
            }
        }
        // Runs in every case, so a null response clears the header and sets mPageTotal to 0, which
        // makes the next scroll show the end footer.
        mTaskGroup = data
        mPageTotal = data?.totalpage ?: 0
        setHeaderInfo(data)
    }

    private fun setHeaderInfo(data: DynamicTaskGroup?) {
        // Zone codes are joined with a trailing comma after each one, and the last character is
        // cut off, e.g. A and B give "A,B".
        mDynamicListGroupId.setRightText(data?.taskgroupno ?: "")
        var storageInfo = ""
        data?.zonecodes?.forEach {
            storageInfo += it
            storageInfo += getString(R.string.comma)
        }
        if (storageInfo.endsWith(getString(R.string.comma))) {
            storageInfo = storageInfo.substring(0, storageInfo.length - 1)
        }
        mDynamicListStorageId.setRightText(storageInfo)

        // The title shows the tasks left, e.g. taskcount 10 and finishedcount 4 give 6.
        setTitle(
            getString(
                R.string.dynamic_task_list_title,
                ((data?.taskcount ?: 0) - (data?.finishedcount ?: 0)).toString()
            )
        )

        mMenuItemLeft = data?.finishedcount?.toString() ?: ""
        mMenuItemRight = data?.taskcount?.toString() ?: ""
        // Makes onPrepareOptionsMenu run again so that it picks up the new counts.
        invalidateOptionsMenu()
    }

    override fun getTaskListLoading() {
    }

    // A failed load-more steps mPageIndex back, so the next scroll asks for the same page again.
    override fun getTaskListError() {
        closeLoadingDialog()
        if (mIsLoadMore) {
            mIsLoadMore = false
            mPageIndex--
            RvFooterViewStateUtils.setFooterViewState(
                mContext,
                mDynamicTaskList,
                LoadingFooter.State.Normal
            )
        } else {
            mDynamicRefresh.isRefreshing = false
        }
    }

    override fun onItemClick(data: DynamicTask) {
        // A completed task only gets a hint; any other task opens the execute screen with the
        // group, the task and the group's company id.
        if (data.status != null && data.status == DynamicConstant.TASK_STATUS_COMPLETE) {
            UiUtil.showToast(getString(R.string.dynamic_task_complete_hint))
        } else {
            val nextIntent = Intent(this, ActivityDynamicStocktakingExeCute::class.java)
            nextIntent.putExtra("DYNAMIC_TASK_GROUP", mTaskGroup)
            nextIntent.putExtra("DYNAMIC_TASK", data)
            nextIntent.putExtra("companyid", mTaskGroup?.companyid ?: "")
            startActivity(nextIntent)
        }
    }

    override fun setCheckData(data: String) {
        mDynamicListFilterBtn.text = data
    }

    override fun getCheckPosition(): Int {
        return mCheckPosition
    }

    // Maps the filter position to a status id, falling back to all statuses, and reloads from the
    // first page with that status.
    override fun setCheckPosition(position: Int) {
        mCheckPosition = position
        val model = mFilterData[position]
        mStatus = model?.id?.toInt() ?: DynamicConstant.TASK_STATUS_ALL
        refreshData()
    }

    override fun getIdString(id: Int): String {
        return this.getString(id)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wms_menu_dynamic_task_list_title, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Builds the menu title from the finished and total counts stored by setHeaderInfo.
        menu?.findItem(R.id.mMenuDynamicTaskTitle)?.title = getString(
            R.string.dynamic_menu_title,
            mMenuItemLeft,
            mMenuItemRight
        )
        return super.onPrepareOptionsMenu(menu)
    }

    // Both the no-data retry and the no-network retry reload from the first page.
    override fun noDataClickListener() {
        refreshData()
    }

    override fun noNetClickListener() {
        refreshData()
    }

    override fun getCtx(): Context = this
}
