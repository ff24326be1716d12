/*
 * Shows the second-pass detail list of a rolling stocktake order. It loads task rows page by page
 * through the presenter and fills the header totals, a progress title in the menu and an adjust
 * button. onCreate injects the router extras and builds the list, the listeners and the filter
 * options. onResume, pull-to-refresh and filter changes all call refreshData for page 1, and
 * scrolling calls loadMoreData for the next page. The presenter answers through
 * onGetDetailListSuccess or onGetDetailListError, and mIsLoadMore tells them whether to append or
 * replace rows. After an adjustment, onExcuteAdjustSuccess uses the result type to leave for a
 * completion screen, go back to the order list, or stay and reload.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.RollStockHelpDialog
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockFirstTakeDetailAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollExcuteAdjustModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.constant.RollStockTakeConstant
import cn.dalvotix.inwarehouse.stocktaking.roll.presenter.RollingStockTakeDetailPresenter
import cn.dalvotix.inwarehouse.stocktaking.roll.view.IRollingDetailListView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerView
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.BaseItemModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.wms_activity_rolling_firstly_detail.*

/**
 *  # @Description: 滚动盘点工单二盘界面
 *
 */
@Route(path = "/stocktaking/secondly/detail")
class RollingStockSecondlyTakeDetailActivity : BaseActivity<IRollingDetailListView, RollingStockTakeDetailPresenter<IRollingDetailListView>>(), IRollingDetailListView {
    //盘点dialog tag
    val DIALOG_TAG_STOCK_TAKE = "stockTake"
    //helpdialog tag
    val DIALOG_TAG_HELP = "help"
    //调整成功dialog
    val DIALOG_TAG_ADJUST_SUCCESS = "adjust_success"
    //列表加载默认页
    private val PAGE_INSEX_DEFAULT = 1
    //当前页
    private var mPageIndex = PAGE_INSEX_DEFAULT
    //总页数
    private var mPageTotal = 0
    //当前选中的盘点状态
    private var mCurrentStatus = RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL
    //单据号
    @Autowired(name = "stocktakeid")
    @JvmField
    var stockTakeId = ""

    // The presenter is typed to IRollingDetailListView, which this activity implements, so the
    // presenter's callbacks arrive at the overrides below.
    override fun createPresenter(): RollingStockTakeDetailPresenter<IRollingDetailListView> {
        return RollingStockTakeDetailPresenter()
    }

    //是否是加载更多
    private var mIsLoadMore = false

    //adapter
    private lateinit var mAdapter: RollingStockFirstTakeDetailAdapter

    //当前工单
    @Autowired(name = "order_info")
    @JvmField
    var mOrderInfo: RollStockOrderBean? = null

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_rolling_firstly_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.roll_order_list_choose_second
    }

    // ARouter inject must run before initView, because initView reads stockTakeId and mOrderInfo,
    // which are filled from the "stocktakeid" and "order_info" extras; without it stockTakeId
    // stays "" and the screen finishes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //ARouter自动注入依赖
        ARouter.getInstance().inject(this)
        initView()
        // initData only fills the filter options; the first list request comes from onResume,
        // which runs after onCreate.
        initData()
    }

    private fun initView() {
        // finish() only schedules the activity to close, so the rest of initView still runs when
        // the id is empty.
        if (TextUtils.isEmpty(stockTakeId)) {
            finish()
        }
        //初始化列表
        mAdapter = RollingStockFirstTakeDetailAdapter(StockTakeEventListener(this), this, false, mPresenter,mOrderInfo?.diffsecondstock?:false)
        mRollingFirstDetailList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the presenter and the order's diffsecondstock flag, which falls back to
        // false when order_info was not passed.
        mRollingFirstDetailList.adapter = mAdapter
        //初始化listener
        initListener()
        //初始化ui
        mRollFirstDetailListFilterContainer.setOnClickListener {
            //显示过滤器
            mPresenter.showFilterDialog(this, mFilterData,this)
        }
    }

    /**
     * 初始化数据
     */
    fun initData() {
        //初始化过滤数据
        initFilterData()
    }

    /**
     * 初始化过滤数据状态
     */
    private fun initFilterData() {
        // The order of these entries fixes the filter positions: 0 is all, 1 is second-pass to-do
        // and 2 is second-pass done. The ids are the status constants widened to Long, which
        // getCheckPosition and setCheckPosition use to map between a position and mCurrentStatus.
        mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL.toLong(), getString(R.string.rolling_detail_list_all)))
        mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_TODO.toLong(), getString(R.string.rolling_detail_list_todo)))
        mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
    }

    override fun onResume() {
        // Runs on the first show and on every return to this screen. It reuses the current status
        // filter and reloads from page 1.
        super.onResume()
        //刷新调用
        refreshData()
    }

    /**
     * 过滤器数据
     */
    private var mFilterData = ArrayList<BaseItemModel>()

    /**
     * 初始化listener
     */
    private fun initListener() {
        //刷新
        mRollFirstDetailRefresh.setOnRefreshListener {
            //刷新
            refreshData()
        }
        //加载更多
        mRollingFirstDetailList.setOnRefreshAndLoadMoreListener(object : BaseRefreshRecyclerView.OnRefreshAndLoadMoreListener {
            // Only load-more is handled here; pull-to-refresh comes from the listener set on
            // mRollFirstDetailRefresh above.
            override fun onLoadMore() {
                //加载更多
                loadMoreData()
            }
        })

        //点击help图标，显示帮助
        mRollFirstDetailHelp.setOnClickListener {
            //帮助dialog
            val dialog = RollStockHelpDialog()
            // The tag DIALOG_TAG_HELP identifies the help dialog in the fragment manager.
            dialog.show(parentSupportFragmentManager, DIALOG_TAG_HELP)
        }
    }

    // The filter dialog passes in the label of the chosen entry, and it becomes the filter button
    // text.
    override fun setCheckData(data: String) {
        //设置选中状态
        mRollFirstDetailListFilterBtn.text = data
    }

    // Returns the position of the filter entry whose id equals mCurrentStatus; for example, the
    // second-pass done status gives 2. The return inside the inlined forEach leaves the whole
    // method at the first match.
    override fun getCheckPosition(): Int {
        //获取选中状态
        mFilterData.forEach {
            // The status is widened to Long because BaseItemModel ids are Long.
            if (it.id == mCurrentStatus.toLong()) {
                return mFilterData.indexOf(it)
            }
        }
        // When no entry matches the current status, position 0 (the "all" entry) is reported.
        return 0
    }

    /**
     * 过滤器点击设置当前盘点状态
     */
    override fun setCheckPosition(position: Int) {
        //设置选中状态
        mCurrentStatus = mFilterData[position].id!!.toInt()
        // A new status reloads from page 1, so rows from the old filter are replaced rather than
        // mixed with the new ones.
        refreshData()
    }

    /**
     * 刷新数据
     */
    internal fun refreshData() {
        // Resetting the page and clearing the load-more flag makes the success callback replace
        // the rows instead of appending them.
        mPageIndex = PAGE_INSEX_DEFAULT
        mIsLoadMore = false
        // Both paging paths call getRollTaskList with the same id, status and false argument; only
        // the page number differs.
        mPresenter.getRollTaskList(stockTakeId, mCurrentStatus, false, mPageIndex)
    }

    /**
     * 加载更多
     */
    private fun loadMoreData() {
        //加载更多,如果当前页数比总页数小
        if (mPageIndex < mPageTotal) {
            // The flag is set before the request so the callback appends. Example: page 1 of 3
            // requests page 2; when the page equals the total, load-more is marked complete.
            // Before any response mPageTotal is 0, so page 1 takes the error branch.
            mIsLoadMore = true
            // The page is advanced before the request; onGetDetailListError moves it back if the
            // request fails.
            mPageIndex++
            mPresenter.getRollTaskList(stockTakeId, mCurrentStatus, false, mPageIndex)
        } else if (mPageIndex == mPageTotal) {
            //全部完成
            mRollingFirstDetailList.completeLoadMore()
        } else {
            //错误
            mRollingFirstDetailList.errorLoadMore()
        }
    }

    /**
     * 设置title信息，包含单据号相关内容
     */
    private fun setHeaderInfo(data: RollStockTaskModel?) {
        //单据号
        mRollFirstDetailOrderNo.setRightText(data?.businessno ?: "")
        //商品种类
        mRollFirstDetailTitleViewLeft.setTopText(data?.countskukind?.toString() ?: "-")
        //盈亏数量
        mRollFirstDetailTitleViewMiddle.setTopText(UiUtil.detailNumNullForLine(data?.totaldiffqty))
        //盈亏金额
        mRollFirstDetailTitleViewRight.setTopText(UiUtil.detailNumNullForLine(data?.totaldiffprice))
        // The menu texts default to "0" when the model lacks them.
        mMenuItemLeft = data?.countfinished ?: "0"
        mMenuItemRight = data?.total ?: "0"
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which writes these two
        // values into the menu title.
        invalidateOptionsMenu()
    }

    /**
     * 请求错误
     */
    override fun onGetDetailListError() {
        // Only a failed load-more undoes paging. For example, page 2 goes back to 1 so the next
        // scroll retries page 2; after a failed refresh the existing rows are kept.
        if (mIsLoadMore) {
            mIsLoadMore = false
            mPageIndex--
            //加载错误，关闭加载更多
            mRollingFirstDetailList.errorLoadMore()
        }
        // The refresh spinner stops after every error, whether it came from a refresh or a
        // load-more.
        mRollFirstDetailRefresh.isRefreshing = false
    }

    /**
     * 成功请求数据
     */
    override fun onGetDetailListSuccess(data: RollStockTaskModel) {
        //设置总页数
        mPageTotal = data.totalpage
        //设置是否调整
        mAdapter.hasPlan = data.hasplan
        // mIsLoadMore, set by loadMoreData, decides between appending a page and replacing the
        // whole list.
        if (mIsLoadMore) {
            //添加数据
            mAdapter.addData(data.details)
            // The whole list is redrawn even though only the new page was appended.
            mAdapter.notifyDataSetChanged()
            mRollingFirstDetailList.completeLoadMore()
            mIsLoadMore = false
        } else {
            mAdapter.setData(data.details)
            mAdapter.notifyDataSetChanged()
            // After a full replace the list footer is reset so load-more can run again.
            mRollingFirstDetailList.refreshUpdateFooter()
        }
        //设置title
        setHeaderInfo(data)
        //展示按钮
        initButtonViews(data)
        // The spinner stops after the header and buttons have been updated.
        mRollFirstDetailRefresh.isRefreshing = false
    }

    /**
     * 初始化底部按钮
     */
    private fun initButtonViews(data: RollStockTaskModel) {
        //是否允许PDA调整
        if (data.permitpdaadjust && !data.hasplan) {
            //情况1，允许调整
            mRollBottomBtnContainer.visibility = View.VISIBLE
            // Only the single adjust button is shown; the inner button group stays hidden. The bar
            // appears only when PDA adjustment is permitted and there is no plan.
            mRollFirstDetailAdjust.visibility = View.VISIBLE
            mRollBottomBtnInnerContainer.visibility = View.GONE
            mRollFirstDetailAdjust.text = getText(R.string.rolling_stock_take_btn_adjust)
            //调整事件
            mRollFirstDetailAdjust.setOnClickListener(InitButtonViewsListener(this))
        } else {
            //情况2，不允许调整
            mRollBottomBtnContainer.visibility = View.GONE
        }
    }

    // The adjust button stops taking taps while a presenter request runs, so it cannot be
    // submitted twice.
    override fun showLoading() {
        showLoadingDialog()
        mRollFirstDetailAdjust.isClickable = false
    }

    // Clicks on the adjust button are allowed again once loading ends.
    override fun hideLoading() {
        closeLoadingDialog()
        mRollFirstDetailAdjust.isClickable = true
    }

    /**
     * 调整成功回调
     */
    override fun onExcuteAdjustSuccess(adjustModel: RollExcuteAdjustModel) {
        // One dialog is built per call, but only the confirm branches show it.
        val mDialog = buildWmsDialog()
        val bundle = Bundle()


        // The screen's next step depends on resulttype; any type not listed here does nothing and
        // leaves the screen as it is.
        when (adjustModel.resulttype) {
            //处理类型为盘点100%且无差异
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_ALL -> {
                //跳转到盘点结束页面
                val intent = Intent()
                // This intent opens the order list and is passed to the completion screen as the
                // extra_common_complete_jump_intent parcelable.
                intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                        .withString("extra_common_complete_page_title", getString(R.string.roll_take_complete_title))
                        .withInt("extra_common_complete_icon_id", R.string.icon_stock_take_complete)
                        .withString("extra_common_complete_tips", getString(R.string.rolling_stock_take_complete_msg_success))
                        .withParcelable("extra_common_complete_jump_intent", intent)
                        .navigation()
                // The detail screen closes once the completion screen has been requested.
                finish()
            }
            //处理类型为盘点100%有差异、当前工单部分处理(状态定义字段为部分处理)且还有待处理复核工单
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_SECOND, RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_BOTH -> {
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_success))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_success))
                // Confirming closes the dialog and reloads page 1, so the user stays on this order
                // to continue.
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    refreshData()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            //处理类型为盘点100%有差异、当前工单部分处理(状态定义字段为部分处理)且没有待处理复核工单
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_FIRST -> {
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_success))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_success))
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    val intent = Intent()
                    intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                    // With CLEAR_TOP, if the order list is already in the back stack, the
                    // activities above it are removed instead of a new list being added on top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    // The detail screen also finishes, so back does not return to this order.
                    finish()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            //处理类型为手中止且无差异
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_ALL -> {
                //跳转到关闭页面
                val intent = Intent()
                intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                // This is the same completion route as the full-success case, but with the close
                // message.
                ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                        .withString("extra_common_complete_page_title", getString(R.string.roll_take_complete_title))
                        .withInt("extra_common_complete_icon_id", R.string.icon_stock_take_complete)
                        .withString("extra_common_complete_tips", getString(R.string.rolling_stock_take_complete_msg_close))
                        .withParcelable("extra_common_complete_jump_intent", intent)
                        .navigation()
                finish()
            }
            //处理类型为手中止且有差异
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_SECOND, RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_BOTH -> {
                //停留在当前页面并刷新
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                // The close-with-difference cases use the congratulation title and message instead
                // of the success ones.
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_congratulation))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_congratulation))
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    refreshData()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            //处理类型为手中止有差异、当前工单部分处理(状态定义字段为部分处理)且还有待处理复核工单
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_FIRST -> {
                //提示后返回盘点列表
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_congratulation))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_congratulation))
                // Confirming returns to the order list the same way as the partial-first success
                // case.
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    val intent = Intent()
                    intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }

            else -> {
            }
        }

    }


    override fun onGetSecondTakeListSuccess(model: RollStockTaskModel) {

    }


    // The finished count shown in the menu title; it is "" until the first successful load.
    private var mMenuItemLeft: String = ""
    // The total count shown in the menu title; it is "" until the first successful load.
    private var mMenuItemRight: String = ""

    // The item's title is built from dynamic_menu_title with the finished and total counts, e.g.
    // "3" and "10". If the menu or the item is null, nothing is set.
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        (menu?.findItem(R.id.mMenuDynamicTaskTitle))?.title = getString(R.string.dynamic_menu_title, mMenuItemLeft, mMenuItemRight)
        return super.onPrepareOptionsMenu(menu)
    }

    // The inflated menu holds the mMenuDynamicTaskTitle item that onPrepareOptionsMenu fills.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //显示当前页面进度
        menuInflater.inflate(R.menu.wms_menu_dynamic_task_list_title, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // After a quantity correction the list reloads from page 1 with the current filter, and then
    // the toast is shown.
    override fun correctQtySuccess() {
        refreshData()
        UiUtil.showToast(R.string.dynamic_correct_qty_success)
    }

    override fun toSecondSuccess() {
    }

    // The presenter receives this activity as its Context.
    override fun getCtx(): Context {
        return this
    }


}
