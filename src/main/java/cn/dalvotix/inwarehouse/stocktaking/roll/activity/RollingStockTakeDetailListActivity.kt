/*
 * Lists the details of one rolling stocktake, for either the first or the second count, a page at
 * a time and filtered by status. onCreate injects stocktakeid and isfirst through ARouter and
 * builds the adapter, listeners and filter options; the first load then comes from onResume.
 * refreshData always asks for page 1 with the current status, and loadMoreData asks for the next
 * page. onGetDetailListSuccess appends or replaces rows according to mIsLoadMore, then updates the
 * header totals and the menu title. The filter dialog reads getCheckPosition and reports back
 * through setCheckPosition, which reloads with the new status.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.RollStockHelpDialog
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockTakeDetailAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollExcuteAdjustModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingStockTakeDetailPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollingDetailListView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerView
import cn.dalvotix.wms_native.basebean.BaseItemModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.wms_activity_rolling_firstly_detail.*

/**
 * 滚动盘点任务明细(仓库): 一盘或二盘的盘点明细, 可按状态过滤并修正实盘数量.
 */
@Route(path = "/stocktaking/task/detail")
class RollingStockTakeDetailListActivity : BaseActivity<IRollingDetailListView, RollingStockTakeDetailPresenter<IRollingDetailListView>>(), IRollingDetailListView {

    private val DIALOG_TAG_HELP = "help"
    private val PAGE_INSEX_DEFAULT = 1
    // Advanced before a next-page request, and moved back if that request fails.
    private var mPageIndex = PAGE_INSEX_DEFAULT
    private var mPageTotal = 0
    // True only while a next-page request is out; it decides whether the response appends or
    // replaces rows.
    private var mIsLoadMore = false
    // Status id sent with every request. It starts at all and changes only through
    // setCheckPosition.
    private var mCurrentStatus = RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL
    // Filter options. Each id is a status constant, and a row's index is the position the filter
    // dialog uses.
    private var mFilterData = ArrayList<BaseItemModel>()
    private lateinit var mAdapter: RollingStockTakeDetailAdapter

    // Finished and total counts for the menu title, filled from each successful response.
    private var mMenuItemLeft = ""
    private var mMenuItemRight = ""

    @Autowired(name = "stocktakeid")
    @JvmField
    var stockTakeId: String = ""

    // Defaults to the first count when the intent has no isfirst extra.
    @Autowired(name = "isfirst")
    @JvmField
    var isFirstTake: Boolean = true

    override fun createPresenter(): RollingStockTakeDetailPresenter<IRollingDetailListView> {
        return RollingStockTakeDetailPresenter()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_rolling_firstly_detail

    override fun getToolbarTitle(): Int = R.string.rolling_detail_list_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the extras are used, because the empty check, the adapter and the filter
        // options all depend on them.
        ARouter.getInstance().inject(this)
        if (TextUtils.isEmpty(stockTakeId)) {
            finish()
        }
        mAdapter = RollingStockTakeDetailAdapter(this, isFirstTake, mPresenter)
        mRollingFirstDetailList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRollingFirstDetailList.adapter = mAdapter

        mRollFirstDetailRefresh.setOnRefreshListener {
            refreshData()
        }
        mRollingFirstDetailList.setOnRefreshAndLoadMoreListener(object : BaseRefreshRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onLoadMore() {
                loadMoreData()
            }
        })
        mRollFirstDetailHelp.setOnClickListener {
            RollStockHelpDialog().show(supportFragmentManager, DIALOG_TAG_HELP)
        }
        mRollFirstDetailListFilterContainer.setOnClickListener {
            mPresenter.showFilterDialog(this, mFilterData, this)
        }

        mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL.toLong(), getString(R.string.rolling_detail_list_all)))
        if (isFirstTake) {
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_TODO.toLong(), getString(R.string.rolling_detail_list_todo)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
        } else {
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_TODO.toLong(), getString(R.string.rolling_detail_list_todo)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
        }
    }

    // Reloads page 1 every time the screen comes back, including right after onCreate, which
    // therefore makes no request of its own.
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun refreshData() {
        mPageIndex = PAGE_INSEX_DEFAULT
        mIsLoadMore = false
        mPresenter.getRollTaskList(stockTakeId, mCurrentStatus, isFirstTake, mPageIndex)
    }

    private fun loadMoreData() {
        // With page 1 of 3, page 2 is requested, and at 3 of 3 load-more completes. A larger index
        // ends in errorLoadMore; for example, before any response mPageTotal is still 0.
        if (mPageIndex < mPageTotal) {
            mIsLoadMore = true
            mPageIndex++
            mPresenter.getRollTaskList(stockTakeId, mCurrentStatus, isFirstTake, mPageIndex)
        } else if (mPageIndex == mPageTotal) {
            mRollingFirstDetailList.completeLoadMore()
        } else {
            mRollingFirstDetailList.errorLoadMore()
        }
    }

    override fun setCheckData(data: String) {
        mRollFirstDetailListFilterBtn.text = data
    }

    // Returns the index of the option whose id equals the current status, or 0 (the all option) if
    // none matches.
    override fun getCheckPosition(): Int {
        for (item in mFilterData) {
            if (item.id == mCurrentStatus.toLong()) {
                return mFilterData.indexOf(item)
            }
        }
        return 0
    }

    override fun setCheckPosition(position: Int) {
        // Turns the dialog position back into a status id and reloads from page 1 with it.
        mCurrentStatus = mFilterData[position].id!!.toInt()
        refreshData()
    }

    override fun onGetDetailListError() {
        // Undoes the increment from loadMoreData, so the next load-more asks for the same page
        // again. A failed refresh only stops the spinner.
        if (mIsLoadMore) {
            mIsLoadMore = false
            mPageIndex--
            mRollingFirstDetailList.errorLoadMore()
        }
        mRollFirstDetailRefresh.isRefreshing = false
    }

    override fun onGetDetailListSuccess(data: RollStockTaskModel) {
        mPageTotal = data.totalpage
        // hasPlan is set before rows are added or replaced, so the rebinding that follows uses the
        // new value.
        mAdapter.hasPlan = data.hasplan
        if (mIsLoadMore) {
            mAdapter.addData(data.details)
            mAdapter.notifyDataSetChanged()
            mRollingFirstDetailList.completeLoadMore()
            mIsLoadMore = false
        } else {
            mAdapter.setData(data.details)
            mAdapter.notifyDataSetChanged()
            mRollingFirstDetailList.refreshUpdateFooter()
        }
        mRollFirstDetailOrderNo.setRightText(data.businessno ?: "")
        mRollFirstDetailTitleViewLeft.setTopText(data.countskukind.toString())
        mRollFirstDetailTitleViewMiddle.setTopText(UiUtil.detailNumNullForLine(data.totaldiffqty))
        mRollFirstDetailTitleViewRight.setTopText(UiUtil.detailNumNullForLine(data.totaldiffprice))
        // Null counts show as 0. invalidateOptionsMenu then makes onPrepareOptionsMenu format the
        // title with the new values.
        mMenuItemLeft = data.countfinished ?: "0"
        mMenuItemRight = data.total ?: "0"
        invalidateOptionsMenu()
        mRollFirstDetailRefresh.isRefreshing = false
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // With 3 finished out of 10 in total, dynamic_menu_title is formatted with "3" and "10".
        menu?.findItem(R.id.mMenuDynamicTaskTitle)?.title = getString(R.string.dynamic_menu_title, mMenuItemLeft, mMenuItemRight)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.wms_menu_dynamic_task_list_title, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun correctQtySuccess() {
        // A successful correction reloads from page 1, so the row, the header totals and the menu
        // counts are all refreshed.
        refreshData()
        UiUtil.showToast(R.string.dynamic_correct_qty_success)
    }

    override fun onGetSecondTakeListSuccess(model: RollStockTaskModel) {
    }

    override fun toSecondSuccess() {
    }

    override fun onExcuteAdjustSuccess(adjustModel: RollExcuteAdjustModel) {
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        closeLoadingDialog()
    }

    override fun getCtx(): Context {
        return this
    }
}
