/*
 * Shows every detail of one move task group, loading one page at a time. The group id comes from
 * the intent extra move_task_group_id; without it the screen closes at once. Pull-to-refresh and
 * both retry clicks go through onRefresh, which always asks for page 1, while reaching the end of
 * the list asks for the page after mCurrentPage. Each response arrives in onLoadDataFinished,
 * which stops the spinner, resets the footer, puts the total in the title, and either replaces or
 * extends the adapter's data.
 */
package cn.dalvotix.inwarehouse.move.normal.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.normal.adapter.MoveTaskDetailListAdapter
import cn.dalvotix.inwarehouse.move.normal.model.MoveTaskToDoModel
import cn.dalvotix.inwarehouse.move.normal.presenter.MoveTaskDetailListPresenter
import cn.dalvotix.inwarehouse.move.normal.view.IMoveTaskDetailList
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.wms_activity_move_task_detail_list.*

/**
 * 一个移库任务组的全部明细 (待移 / 已移), 分页加载.
 */
@Route(path = "/move/task/detaillist")
class MoveTaskDetailListActivity : BaseActivity<IMoveTaskDetailList, MoveTaskDetailListPresenter>(),
        IMoveTaskDetailList, BaseNoNetOrDataClickListener {

    private val FIRST_PAGE_INDEX = 1
    private var mCurrentPage = FIRST_PAGE_INDEX
    private var mTotalPage = 0
    // Non-empty once onCreate gets past its check, which is why later calls can use taskGroupId!!.
    private var taskGroupId: String? = null
    private lateinit var mAdapter: MoveTaskDetailListAdapter

    override fun createPresenter(): MoveTaskDetailListPresenter {
        return MoveTaskDetailListPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_move_task_detail_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskGroupId = intent.getStringExtra("move_task_group_id")
        // Returning here skips initViews, so none of the list, refresh or retry listeners are set.
        if (TextUtils.isEmpty(taskGroupId)) {
            finish()
            return
        }
        initViews()
        onRefresh()
    }

    private fun initViews() {
        setTitle(getString(R.string.move_task_detail_list_title, ""))
        setOnNoNetOrDataListener(this)
        mAdapter = MoveTaskDetailListAdapter(this)
        mMoveTaskDetailList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mMoveTaskDetailList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mMoveTaskDetailList.addOnScrollListener(pullOnScrollListener)
        mMoveTaskDetailSwipeRefresh.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        mMoveTaskDetailSwipeRefresh.isRefreshing = true
        mPresenter.loadTaskData(taskGroupId!!, FIRST_PAGE_INDEX)
    }

    // This is a property initialiser, so the listener exists before onCreate runs initViews, which
    // adds it to the list.
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // A Loading footer marks a page request still in flight. Returning keeps the same page
            // from being requested twice.
            if (RvFooterViewStateUtils.getFooterViewState(mMoveTaskDetailList) === LoadingFooter.State.Loading) {
                return
            } else if (mCurrentPage + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mMoveTaskDetailList, LoadingFooter.State.Loading)
                mPresenter.loadTaskData(taskGroupId!!, mCurrentPage + 1)
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mMoveTaskDetailList, LoadingFooter.State.TheEnd)
            }
        }
    }

    override fun onLoadDataFinished(moveTaskDetails: MoveTaskToDoModel, page: Int) {
        mMoveTaskDetailSwipeRefresh.isRefreshing = false
        RvFooterViewStateUtils.setFooterViewState(mMoveTaskDetailList, LoadingFooter.State.Normal)
        setTitle(getString(R.string.move_task_detail_list_title, moveTaskDetails.total.toString()))
        // A total of 0 shows the no-data page and resets the page counter, leaving the adapter's
        // old rows and mTotalPage as they were.
        if (moveTaskDetails.total == 0) {
            mCurrentPage = FIRST_PAGE_INDEX
            showNoDataPage()
            return
        }
        setContentContainerVisible()
        // mCurrentPage only moves when a page has actually arrived. A failed request therefore
        // leaves it where it was, and the next scroll asks for the same page again.
        mCurrentPage = page
        mTotalPage = moveTaskDetails.totalpage
        // The first page replaces the list, later pages are appended.
        if (page == FIRST_PAGE_INDEX) {
            mAdapter.mData = moveTaskDetails.details ?: ArrayList()
        } else {
            mAdapter.addData(moveTaskDetails.details)
        }
        mAdapter.notifyDataSetChanged()
    }

    // Any failure, whether on the first page or a later one, switches to the error page, whose
    // retry clicks reload from page 1.
    override fun onLoadDataFailed(message: String?) {
        mMoveTaskDetailSwipeRefresh.isRefreshing = false
        RvFooterViewStateUtils.setFooterViewState(mMoveTaskDetailList, LoadingFooter.State.Normal)
        if (!TextUtils.isEmpty(message)) UiUtil.showToast(message)
        showErrorPage()
    }

    override fun getContext(): Context {
        return this
    }

    override fun showErrorPage() {
        mMoveTaskDetailSwipeRefresh.isRefreshing = false
        setErrorContainerVisible()
    }

    override fun showNoDataPage() {
        setNoDataContainerVisible()
    }

    override fun noDataClickListener() {
        onRefresh()
    }

    override fun noNetClickListener() {
        onRefresh()
    }
}
