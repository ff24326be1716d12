/*
 * Shows a paged list of the pick tasks for the task group that is stored in the session under
 * "DATA_MODEL", with the rows loaded through TaskListPresenter. refreshData asks for page 1, and
 * loadMoreData asks for the next page when the scroll listener reaches the end of the list. The
 * presenter then calls back taskListLoading, setTaskList or getTaskListError, and the mIsLoadMore
 * flag tells each of them whether to append rows or replace them. onResume reloads the list each
 * time the screen becomes visible. A tapped task opens the execute screen that matches the picking
 * strategy, and the menu filter narrows the loaded rows by state.
 */
package cn.dalvotix.outbound.pickGoods.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.pickGoods.adapter.TaskListAdapter
import cn.dalvotix.outbound.pickGoods.bean.PickListReqModel
import cn.dalvotix.outbound.pickGoods.bean.PickListResModel
import cn.dalvotix.outbound.pickGoods.bean.PickTask
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.constant.PickTaskConstant
import cn.dalvotix.outbound.pickGoods.presenter.TaskListPresenter
import cn.dalvotix.outbound.pickGoods.shop.ActivityPickExecuteShop
import cn.dalvotix.outbound.pickGoods.view.TaskListView
import kotlinx.android.synthetic.main.wms_activity_pick_task_list.*

/**
 * 描述:拣货任务列表
 */
class ActivityPickTaskList<V : TaskListView> : BaseActivity<V, TaskListPresenter<V>>(), TaskListView, TaskListAdapter.OnTaskItemClickListener,
    BaseNoNetOrDataClickListener {

    // Task group read from the session; when it is null, onResume closes the screen instead of
    // loading.
    private var mModel: ReceiveTaskResModel? = null
    private var mAdapter: TaskListAdapter? = null
    // One request object is reused for every page: taskgroupid is set once, and only pageindex
    // changes between calls.
    private lateinit var mReqModel: PickListReqModel

    private var mTaskModel: PickListResModel? = null

    // True only while a next-page request is pending; setTaskList and getTaskListError read it to
    // choose between appending and replacing, then reset it.
    private var mIsLoadMore = false

    // Pages are 1-based, and mPageTotal stays 0 until a response arrives. With totalpage 3,
    // scrolling to the end fetches pages 2 and 3, and the next scroll sets the footer to TheEnd.
    private var mCurrentPage = 1
    private var mPageTotal = 0

    private var mFilterDialog: BaseCheckDialog<String>? = null
    private val mFilterList = arrayListOf("完成", "未完成", "全部")
    // -1 means no filter has been picked yet; otherwise it is an index into mFilterList.
    private var mCheckPosition = -1

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_pick_task_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // ActivityPickTaskStart writes this same key after a container is bound, so the header
        // below shows the current task group and wave.
        mModel = YHSession.getSession().getAttribute("DATA_MODEL") as ReceiveTaskResModel?
        mAdapter = TaskListAdapter()
        mAdapter?.setOnItemClickListener(this)
        mReqModel = PickListReqModel()
        mReqModel.taskgroupid = mModel?.taskgroupid

        mTaskListHeaderTaskNo.setRightText(mModel?.taskgroupno ?: "")
        mTaskListHeaderOrderNo.setRightText(mModel?.waveno ?: "")

        //initView
        mTaskList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The wrapper adds the footer whose state the RvFooterViewStateUtils calls read and set.
        mTaskList.adapter = BasePullRecyclerViewAdapter(mAdapter)

        // 下拉刷新
        mSwipeRefresh.setOnRefreshListener {
            refreshData()
        }

        mTaskList.addOnScrollListener(pullOnScrollListener)

        // Taps on the no-net or no-data container come back through noDataClickListener and
        // noNetClickListener, and both of them retry with refreshData.
        setOnNoNetOrDataListener(this)
    }

    private fun loadMoreData() {
        when {
            NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance()) -> {
                // 有网络执行请求
                if (mCurrentPage < mPageTotal) {
                    // 还有下一页数据继续加载
                    mIsLoadMore = true
                    // The page is advanced before the request is sent; getTaskListError steps it
                    // back if the request fails.
                    mCurrentPage += 1
                    mReqModel.pageindex = mCurrentPage
                    mPresenter!!.getTaskList(mReqModel)
                    // 表示正在加载数据，尾布局展示
                    RvFooterViewStateUtils.setFooterViewState(mContext, mTaskList, LoadingFooter.State.Loading)
                } else {
                    // 没有更多数据，尾布局展示到底状态
                    mIsLoadMore = false
                    RvFooterViewStateUtils.setFooterViewState(mContext, mTaskList, LoadingFooter.State.TheEnd)
                }
            }
            else -> {
                // 无网络页面
                setErrorContainerVisible()
            }
        }
    }

    // Rows are not cleared here; because mIsLoadMore is false, setTaskList replaces them through
    // setData when the response arrives.
    private fun refreshData() {
        when {
            NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance()) -> {
                //清除数据重新拉取
                mCurrentPage = 1
                // Clearing the flag makes the next response replace the rows, even if a load-more
                // request was still pending.
                mIsLoadMore = false
                mReqModel.pageindex = mCurrentPage
                mPresenter?.getTaskList(mReqModel)
            }
            else -> {
                // 无网络页面
                setErrorContainerVisible()
            }
        }
    }

    /**
     * 任务节点点击事件
     * @param view View
     * @param task 附加任务信息
     */
    override fun onItemClick(view: View, task: PickTask?) {
        val nextIntent = when {
            //分播
            mModel?.pickingstrategy == PickTaskConstant.PICK_STRATEGY_SHOP -> {
                Intent(this@ActivityPickTaskList, ActivityPickExecuteShop::class.java)
            }
            else -> {
                Intent(this@ActivityPickTaskList, ActivityPickTaskExecute::class.java)
            }
        }
        // The tapped task is passed as the "taskid" extra.
        nextIntent.putExtra("taskid", task)
        startActivity(nextIntent)
        // Closing the list keeps Back on the execute screen from returning to this list.
        finish()
    }

    // onResume also runs right after onCreate, so the first page is loaded here rather than in
    // initView.
    override fun onResume() {
        super.onResume()
        when {
            mModel != null -> {
                refreshData()
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * 加载更多执行监听
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state: LoadingFooter.State = RvFooterViewStateUtils.getFooterViewState(mTaskList)
            // While the footer shows Loading, a page request is already pending, so further scroll
            // events send no second request.
            if (state === LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }

    override fun setTaskList(model: PickListResModel) {
        mTaskModel = model
        closeLoadingDialog()
        // A response with no rows shows the no-data container instead of touching the adapter.
        if ((model.taskvolist?.size ?: 0) > 0) {
            when {
                mIsLoadMore -> {
                    //加载更多 Added Normal状态
                    RvFooterViewStateUtils.setFooterViewState(mContext, mTaskList, LoadingFooter.State.Normal)
                    // The page total is taken again from each response that has rows.
                    mPageTotal = model.totalpage ?: 0
                    mAdapter?.addData(model.taskvolist)
                    mIsLoadMore = false
                }
                else -> {
                    mPageTotal = model.totalpage ?: 0
                    mAdapter?.setData(model.taskvolist)
                    mSwipeRefresh.isRefreshing = false
                }
            }
            mAdapter?.notifyDataSetChanged()

        } else {
            setNoDataContainerVisible()
        }

        // The refresh spinner is stopped on every path, including an empty response.
        mSwipeRefresh.isRefreshing = false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wms_menu_pick_task_filter, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.mMenuPickTaskFilter -> {
                //发起筛选
                showFilterDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showFilterDialog() {
        // The filter only opens when rows are loaded. The dialog is built once and reused, and
        // mCheckPosition keeps its selection.
        if ((mAdapter?.getAllDataSize() ?: 0) > 0) {
            if (mFilterDialog == null) {
                mFilterDialog = BaseCheckDialog(this@ActivityPickTaskList, object : BaseBottomSheetView {
                    override fun setCheckData(data: String) {
                        // The picked text is not used; the selection is handled through
                        // setCheckPosition.
                        return
                    }

                    override fun getCheckPosition(): Int {
                        return mCheckPosition
                    }

                    override fun setCheckPosition(position: Int) {
                        mCheckPosition = position
                        //完成 -> 状态 2
                        //未完成 -> 状态 3
                        //全部 -> 状态 1
                        //发起筛选 调整adapter中数据
                        when (position) {
                            // Filtering works on the rows already in the adapter and sends no new
                            // request.
                            0 -> mAdapter?.showByState(TaskListAdapter.STATE_COMPLETE)
                            1 -> mAdapter?.showByState(TaskListAdapter.STATE_UNDO)
                            2 -> mAdapter?.showByState(TaskListAdapter.STATE_ALL)
                        }
                    }
                }, mFilterList)

            }
            mFilterDialog?.notifyDataSetChanged(mFilterList)
            mFilterDialog?.setTitle(getString(R.string.rolling_detail_list_filter_title))
            mFilterDialog?.show()
        }
    }

    override fun getTaskListError() {
        when {
            mIsLoadMore -> {
                // A failed next page keeps the current rows, steps the page back and resets the
                // footer to Normal, so the next scroll asks for the same page again.
                mIsLoadMore = false
                mCurrentPage -= 1
                mAdapter?.notifyDataSetChanged()
                RvFooterViewStateUtils.setFooterViewState(mContext, mTaskList, LoadingFooter.State.Normal)
            }
            else -> {
                // A failed first page or refresh shows the no-data container, and tapping it
                // retries through refreshData.
                mSwipeRefresh.isRefreshing = false
                setNoDataContainerVisible()
            }
        }
    }

    override fun noDataClickListener() {
        refreshData()
    }

    override fun noNetClickListener() {
        refreshData()
    }

    override fun createPresenter(): TaskListPresenter<V> {
        return TaskListPresenter()
    }

    override fun taskListLoading() {
        when {
            // The spinner appears only for refreshes; a load-more request shows its progress in
            // the footer.
            !mIsLoadMore -> {
                mSwipeRefresh.isRefreshing = true
            }
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.title_task_list
    }
}
