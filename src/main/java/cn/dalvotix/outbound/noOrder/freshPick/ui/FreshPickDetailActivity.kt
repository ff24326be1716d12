/*
 * Shows the detail rows of one fresh-pick task group passed in through the intent, lets the user
 * edit row quantities, and can hand off to a completion screen. The presenter fetches pages
 * through getDetails and returns them through setDetails, and it reads the task group's keys
 * through the getters backed by mTaskGroupBean. mPageIndex, mPageTotal and mIsLoadMore are shared
 * by onResume, the scroll listener and setDetails to decide which page to fetch and whether a
 * response replaces or extends the list. mIsComplete, taken from the intent, enables both the
 * complete menu item and the double-press back exit.
 */
package cn.dalvotix.outbound.noOrder.freshPick.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.adapter.FreshPickDetailAdapter
import cn.dalvotix.outbound.noOrder.freshPick.bean.CompleteBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskResult
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskDetailList
import cn.dalvotix.outbound.noOrder.freshPick.presenter.FreshPickDetailPresenter
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickDetailView
import kotlinx.android.synthetic.main.activity_fresh_pick_detail.*

class FreshPickDetailActivity<V : FreshPickDetailView> : BaseActivity<V, FreshPickDetailPresenter<V>>(), FreshPickDetailView {

    // Page most recently requested, counted from 1.
    private var mPageIndex = 1
    // Page count worked out from the last response; loadMoreData fetches more only while
    // mPageIndex is below it.
    private var mPageTotal = 1
    // When true, the next setDetails appends its rows instead of replacing the list.
    private var mIsLoadMore: Boolean = false
    // Task type from the bean, or 2 when the bean is null; 2 and 3 choose the header labels, and
    // any other value leaves the labels as they are in the layout.
    private var mType: Int = 1
    private var mIsComplete: Boolean = false
    // Time in milliseconds of the last back press that showed the exit toast; 0 until the first
    // press.
    private var exitTime: Long = 0
    // Task group from the intent; every getter below reads it and returns "" or 0 when it is null.
    private var mTaskGroupBean: ReceiveTaskResult? = null
    private lateinit var mAdapter: FreshPickDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_fresh_pick_detail
    }

    override fun createPresenter(): FreshPickDetailPresenter<V> {
        return FreshPickDetailPresenter()
    }

    override fun onResume() {
        super.onResume()
        // onCreate fetches nothing, so this is also the first load. Returning to the screen
        // reloads the list from the first page.
        mPageIndex = 1
        mIsLoadMore = false
        mPresenter.getDetails(mPageIndex)
    }

    override fun getToolbarTitle(): Int {
        return R.string.fresh_pick_details
    }

    private fun initView() {
        // finish() only schedules the close, so the rest of initView still runs with a null bean,
        // leaving type 2 and empty header text.
        mTaskGroupBean = intent.getParcelableExtra("intentExtra")
        if (mTaskGroupBean == null) {
            finish()
        }
        mType = mTaskGroupBean?.tasktype ?: 2
        when (mType) {
            2 -> {
                mFreshPickDetailName.setLeftText(getString(R.string.fresh_pick_delivery_code))
                mFreshPickDetailCode.setLeftText(getString(R.string.fresh_pick_merge_location))
            }
            3 -> {
                mFreshPickDetailName.setLeftText(getString(R.string.fresh_pick_sku_name))
                mFreshPickDetailCode.setLeftText(getString(R.string.fresh_pick_sku_code))
            }
        }
        mFreshPickDetailName.setRightText(mTaskGroupBean?.show1 ?: "")
        mFreshPickDetailCode.setRightText(mTaskGroupBean?.show2 ?: "")
        mAdapter = FreshPickDetailAdapter(mType)
        // The row position goes to the presenter with the new quantity, so updateSuccess or
        // updateError can refresh that same row.
        mAdapter.setUpdateQtyCallBack { qty, bean, position ->

            mPresenter.updateQty(qty, position, bean, 0)
        }
        mFreshPickDetails.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Wrapping the adapter gives the list the footer whose state the scroll listener checks
        // and loadMoreData sets.
        mFreshPickDetails.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mFreshPickDetails.addOnScrollListener(pullOnScrollListener)
        if (intent.hasExtra("complete")) {
            mIsComplete = intent.getBooleanExtra("complete", false)
        }
    }

    /**
     * 跳转完成界面
     */
    private fun loadToComplete() {
        // Type 2 opens the fruit completion screen; any other type, including a null bean, opens
        // the sowing one.
        val intent: Intent = if (mTaskGroupBean?.tasktype == 2) {
            Intent(this, FreshPickFruitCompleteActivity::class.java)
        } else {
            Intent(this, FreshPickSowingCompleteActivity::class.java)
        }
        val completeData = CompleteBean()
        // Values come from the getters, so a missing bean yields "" and 0 instead of nulls.
        completeData.apply {
            fulfilrequireid = getFulfilRequireId()
            shardingkeyfieldtype = getShardingKeyFieldType()
            shardingkeyfieldvalue = getShardingKeyFieldValue()
            taskgroupid = getTaskGroupId()
        }
        intent.putExtra("intentExtra", completeData)
        // The completion screen receives both the new CompleteBean and the original task group.
        intent.putExtra("taskGroup", mTaskGroupBean)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_fresh_pick_complete -> {
                loadToComplete()
                // This screen finishes right after starting the completion screen, so it is not
                // left underneath it.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The complete item appears only when the intent carried "complete" as true.
        return if (mIsComplete) {
            menuInflater.inflate(R.menu.wms_menu_fresh_pick_complete, menu)
            super.onCreateOptionsMenu(menu)
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }
    /**
     * 加载数据
     */
    private fun loadMoreData() {
        if (mPageIndex < mPageTotal) {
            mIsLoadMore = true
            // The index moves before the request so the page fetched matches the index kept for
            // the next page request.
            mPageIndex++
            mPresenter.getDetails(mPageIndex)
            RvFooterViewStateUtils.setFooterViewState(mContext, mFreshPickDetails, LoadingFooter.State.Loading)
        } else {
            this.mIsLoadMore = false
            RvFooterViewStateUtils.setFooterViewState(mContext, mFreshPickDetails, LoadingFooter.State.TheEnd)
        }
    }

    override fun setDetails(data: TaskDetailList?) {
        // Assumes ten rows per page: 25 rows gives 3 pages, 20 gives 2, and 0 gives 1, so the
        // first page is always requested.
        mPageTotal = maxOf(((data?.totalcount ?: 0) + 9) / 10, 1)
        if (mIsLoadMore) {
            mAdapter.addData(data?.fulfiltaskdetailhubdtolist)
        } else {
            mAdapter.setData(data?.fulfiltaskdetailhubdtolist)
        }
    }


    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {

        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // While the footer shows Loading, further scroll events are ignored, so only one page
            // request runs at a time.
            val state = RvFooterViewStateUtils.getFooterViewState(mFreshPickDetails)
            if (state === LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && mIsComplete) {
            // Only applies when mIsComplete. A press at 10000 ms after one at 8500 ms is 1500 ms
            // apart, which is within 2000, so it posts "home" and finishes; a press at 11000 ms
            // after 8500 ms is 2500 ms apart, so it shows the toast again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                UiUtil.showToast(R.string.fresh_pick_exit)
                exitTime = System.currentTimeMillis()
            } else {
                BusUtil.post(FlutterEvent("home"))
                finish()
            }
            true
        } else {
            // Other keys, and back when not complete, use the default handling.
            super.onKeyDown(keyCode, event)
        }
    }

    // Resetting the footer from Loading to Normal lets the scroll listener trigger the next page
    // again.
    override fun setLoadingNormal() {
        RvFooterViewStateUtils.setFooterViewState(mContext, mFreshPickDetails, LoadingFooter.State.Normal)
    }

    override fun getTaskGroupId(): String {
        return mTaskGroupBean?.taskgroupid ?: ""
    }

    // Returns the same field as getTaskGroupId.
    override fun getGroupId(): String {
        return mTaskGroupBean?.taskgroupid ?: ""
    }

    override fun getShardingKeyFieldValue(): String {
        return mTaskGroupBean?.shardingkeyfieldvalue ?: ""
    }

    override fun getShardingKeyFieldType(): Int {
        return mTaskGroupBean?.shardingkeyfieldtype ?: 0
    }

    // Always 0 for this screen.
    override fun getReceiptsType(): Int {
        return 0
    }

    override fun getFulfilRequireId(): String {
        return mTaskGroupBean?.fulfilrequireid ?: ""
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    // Writes the quantity the presenter confirmed into the row at that position.
    override fun updateSuccess(qty: String, position: Int) {
        mAdapter.updateItem(qty, position)
    }

    // Calls the overload that takes only the position, with no quantity, for the row whose update
    // failed.
    override fun updateError(position: Int) {
        mAdapter.updateItem(position)
    }

    override fun getActivity(): FragmentActivity = this
}
