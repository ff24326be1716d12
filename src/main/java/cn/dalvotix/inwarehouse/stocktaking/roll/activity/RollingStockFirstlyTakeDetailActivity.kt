/*
 * Shows the item list of one rolling stocktake pass, first or second as chosen by isFirstTake,
 * with filtering, paging, and adjust and retake buttons. ARouter injects the stocktake id, pass
 * flag and order info in onCreate, before the adapter and listeners are built. Each onResume,
 * pull-to-refresh or filter change calls refreshData, which asks the presenter for page 1. The
 * presenter answers through onGetDetailListSuccess or onGetDetailListError, which update the
 * adapter, header, menu counts and bottom buttons. mPageIndex, mPageTotal and mIsLoadMore are
 * shared by these calls to track paging, and adjustment results arrive in onExcuteAdjustSuccess,
 * which picks the next screen or dialog.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.RollStockConfirmDialog
import cn.dalvotix.inwarehouse.stocktaking.roll.RollStockHelpDialog
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockFirstTakeDetailAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollExcuteAdjustModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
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
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.setTextColor
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.wms_activity_rolling_firstly_detail.*

import kotlin.jvm.JvmField

@Route(path = "/stocktaking/firstly/detail")
class RollingStockFirstlyTakeDetailActivity : BaseActivity<IRollingDetailListView, RollingStockTakeDetailPresenter<IRollingDetailListView>>(), IRollingDetailListView {

    /**
     * Built in initView, so it is usable only after onCreate has run.
     */
    private lateinit var mAdapter: RollingStockFirstTakeDetailAdapter
    /**
     * True only while a load-more request is pending; the success and error callbacks read it to
     * choose between appending and replacing, then reset it.
     */
    private var mIsLoadMore = false
    /**
     * Holds the total page count from the last successful response and stays 0 until one arrives.
     * With mPageIndex at 1 and this at 0, loadMoreData takes its errorLoadMore branch.
     */
    private var mPageTotal: Int = 0
    val DIALOG_TAG_HELP = "help"
    val DIALOG_TAG_ADJUST_SUCCESS = "adjust_success"

    /**
     * Filled by inject and may stay null, in which case every diffsecondstock read falls back to
     * false.
     */
    @Autowired(name = "order_info")
    @JvmField
    var mOrderInfo: RollStockOrderBean? = null

    /**
     * Paging is 1-based, and this is the page every refresh starts from.
     */
    private val PAGE_INSEX_DEFAULT = 1
    private var mPageIndex = PAGE_INSEX_DEFAULT
    /**
     * This status code is sent to the presenter as the filter, and it must equal the id of one
     * entry in mFilterData for getCheckPosition to find it.
     */
    private var mCurrentStatus = RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL
    /**
     * Holds the options shown by the filter dialog, each carrying a status constant as a Long id.
     * The list index is the position the dialog passes back.
     */
    private var mFilterData = ArrayList<BaseItemModel>()

    /**
     * Finished and total counts for the menu title. setHeaderInfo writes them and
     * onPrepareOptionsMenu reads them, and both start empty until the first response.
     */
    private var mMenuItemLeft = ""
    private var mMenuItemRight = ""


    override fun getMainContentResId(): Int = R.layout.wms_activity_rolling_firstly_detail
    override fun getToolbarTitle(): Int = R.string.rolling_detail_list_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, which reads stockTakeId, isFirstTake and
        // mOrderInfo.
        ARouter.getInstance().inject(this)
        initView()
        initData()
    }

    /**
     * Injected by the same inject call in onCreate as mOrderInfo.
     */
    @Autowired(name = "stocktakeid")
    @JvmField
    var stockTakeId: String = ""

    @Autowired(name = "isfirst")
    @JvmField
    var isFirstTake: Boolean = true

    private fun initView() {
        // finish() only schedules the close, so the rest of initView still runs with an empty id.
        if (TextUtils.isEmpty(stockTakeId)) {
            this.finish()
        }

        // The adapter gets no-op click handlers, the pass flag, the presenter and diffsecondstock,
        // which falls back to false when no order info was passed.
        mAdapter = RollingStockFirstTakeDetailAdapter(object : RollingStockFirstTakeDetailAdapter.OnStockTakeEventListener {
            override fun onStockTakeClick(model: RollStockDetailModel) {
            }

            override fun onItemClick(model: RollStockDetailModel) {
            }

        },
                this,
                isFirstTake,
                mPresenter,
                mOrderInfo?.diffsecondstock ?: false)
        mRollingFirstDetailList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRollingFirstDetailList.adapter = mAdapter

        initListener()

        // The presenter gets this activity as its view, so the dialog reads the current selection
        // through getCheckPosition and reports a new one through setCheckPosition and
        // setCheckData.
        mRollFirstDetailListFilterContainer.setOnClickListener {
            //show filter dialog

            mPresenter.showFilterDialog(this, mFilterData, this)
        }
    }

    fun initData() {
        initFilterData()
    }

    private fun initFilterData() {
        if (isFirstTake) {
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL.toLong(), getString(R.string.rolling_detail_list_all)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_TODO.toLong(), getString(R.string.rolling_detail_list_todo)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_FIRST_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
        } else {
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_ALL.toLong(), getString(R.string.rolling_detail_list_all)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_TODO.toLong(), getString(R.string.rolling_detail_list_todo)))
            mFilterData.add(BaseItemModel(RollStockTakeConstant.ROLL_DEATIL_STATUS_SECOND_COMPLETE.toLong(), getString(R.string.rolling_detail_list_done)))
        }
    }


    /**
     * Runs on the first start too, so the first request is sent here rather than in onCreate, and
     * returning from another screen reloads page 1 with the current filter.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    private fun initListener() {
        mRollFirstDetailRefresh.setOnRefreshListener {
            refreshData()
        }

        // The list calls onLoadMore when scrolled to its end, and loadMoreData then decides
        // whether a next page exists.
        mRollingFirstDetailList.setOnRefreshAndLoadMoreListener(object : BaseRefreshRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onLoadMore() {
                loadMoreData()
            }
        })

        mRollFirstDetailHelp.setOnClickListener {

            val dialog = RollStockHelpDialog()
            dialog.show(parentSupportFragmentManager, DIALOG_TAG_HELP)
        }

        //按钮在明细加载完成前不可点击
        mRollBottomBtnAdjust.isClickable = false
        mRollBottomBtnRetake.isClickable = false

    }


    /**
     * Shows the label of the option chosen in the filter dialog.
     */
    override fun setCheckData(data: String) {
        mRollFirstDetailListFilterBtn.text = data
    }

    /**
     * Returns the index of the entry whose id equals mCurrentStatus, or 0 for the ALL entry if
     * none matches. For example, in a second pass with mCurrentStatus set to SECOND_TODO, it
     * returns 1.
     */
    override fun getCheckPosition(): Int {
        for (item in mFilterData) {
            if (item.id == mCurrentStatus.toLong()) {
                return mFilterData.indexOf(item)
            }
        }
        return 0
    }

    /**
     * Throws if the chosen entry has a null id, and otherwise restarts from page 1 with the new
     * filter.
     */
    override fun setCheckPosition(position: Int) {
        mCurrentStatus = mFilterData[position].id!!.toInt()
        refreshData()
    }

    /**
     * With mIsLoadMore false, the success callback replaces the adapter data instead of appending
     * to it.
     */
    private fun refreshData() {
        mPageIndex = PAGE_INSEX_DEFAULT
        mIsLoadMore = false
        mPresenter.getRollTaskList(stockTakeId, mCurrentStatus, isFirstTake, mPageIndex)
    }

    /**
     * Example: page 2 of 3 requests page 3; page 3 of 3 only ends the footer with
     * completeLoadMore. Any index above the total, such as before the first response or after a
     * refresh returns fewer pages, shows errorLoadMore.
     */
    private fun loadMoreData() {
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

    /**
     * Any null field falls back: an empty order number, "-" for SKU kinds, UiUtil's placeholder
     * for the diff values and "0" for both counts. invalidateOptionsMenu then makes
     * onPrepareOptionsMenu redraw the title with the new counts.
     */
    private fun setHeaderInfo(data: RollStockTaskModel?) {
        mRollFirstDetailOrderNo.setRightText(data?.businessno ?: "")
        mRollFirstDetailTitleViewLeft.setTopText((data?.countskukind ?: "-").toString())
        mRollFirstDetailTitleViewMiddle.setTopText(UiUtil.detailNumNullForLine(data?.totaldiffqty))
        mRollFirstDetailTitleViewRight.setTopText(UiUtil.detailNumNullForLine(data?.totaldiffprice))

        mMenuItemLeft = data?.countfinished ?: "0"
        mMenuItemRight = data?.total ?: "0"
        invalidateOptionsMenu()
    }


    /**
     * A failed load-more takes mPageIndex back one step, so the next scroll asks for the same page
     * again. The refresh spinner is stopped in every case.
     */
    override fun onGetDetailListError() {
        if (mIsLoadMore) {
            mIsLoadMore = false
            mPageIndex--
            mRollingFirstDetailList.errorLoadMore()
        }
        mRollFirstDetailRefresh.isRefreshing = false
    }

    override fun onGetDetailListSuccess(data: RollStockTaskModel) {

        // Updated on every response, so a refresh can make the page total smaller than the page
        // reached earlier.
        mPageTotal = data.totalpage
        // 设置hasplan的值
        mAdapter.hasPlan = data.hasplan
        // hasPlan is set before the data, so rows bound by notifyDataSetChanged already see the
        // new value.
        if (mIsLoadMore) {
            //load more has data
            mAdapter.addData(data.details)
            mAdapter.notifyDataSetChanged()
            mRollingFirstDetailList.completeLoadMore()
            mIsLoadMore = false
        } else {
            //refresh
            mAdapter.setData(data.details)
            mAdapter.notifyDataSetChanged()
            mRollingFirstDetailList.refreshUpdateFooter()
        }
        setHeaderInfo(data)
        initButtonViews(data)
        mRollFirstDetailRefresh.isRefreshing = false
    }

    /**
     * Both containers are shown first, and initBottomBtnListeners may then hide the outer one when
     * the task has a plan.
     */
    private fun initButtonViews(data: RollStockTaskModel) {

        mRollBottomBtnContainer.visibility = View.VISIBLE
        mRollBottomBtnInnerContainer.visibility = View.VISIBLE

        initBottomBtnListeners(data)

    }


    /**
     * Runs after every successful response, so the dialog and click listeners are rebuilt each
     * time and the retake handler uses that response's flags.
     */
    private fun initBottomBtnListeners(data: RollStockTaskModel) {
        // A fresh confirm dialog is built on each load. Confirming it calls excuteRollAdjustment,
        // whose result comes back through onExcuteAdjustSuccess.
        val mDialog = buildWmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.rolling_stocktake_adjust_msg))
        mDialog?.arguments = bundle
        mDialog.setConfirmClick(View.OnClickListener {
            mPresenter.excuteRollAdjustment(stockTakeId)
        })
        mRollBottomBtnAdjust.setOnClickListener {
            mDialog?.display(supportFragmentManager)
        }

        mRollBottomBtnRetake.setOnClickListener {
            if (data.hasreleasefirststock) {
                mPresenter.getRollSecondTakeToDoList(stockTakeId, PAGE_INSEX_DEFAULT)
            } else {
                mPresenter.toSecondTakeRequest(stockTakeId, mRollBottomBtnRetake)
            }
        }

        // setOnClickListener above makes a view clickable, so only the isClickable assignments
        // below decide whether the buttons respond. When a plan exists, the whole bar is gone
        // instead.
        if (data.hasplan) {
            mRollBottomBtnContainer.gone()
        } else {
            mRollBottomBtnContainer.show()

            if (data.permitpdaadjust) {
                mRollBottomBtnAdjust.isClickable = true
                mRollBottomBtnAdjust.setBackgroundResource(R.drawable.wms_bg_border_blue)
                mRollBottomBtnAdjust.setTextColor(ContextCompat.getColor(this,R.color.primary))
            } else {
                mRollBottomBtnAdjust.isClickable = false
                mRollBottomBtnAdjust.setBackgroundResource(R.drawable.wms_bg_combine_gray)
                mRollBottomBtnAdjust.setTextColor(ContextCompat.getColor(this,R.color.black_a54))
            }

            // Retake is enabled only when the server allows the second pass and at least one SKU
            // kind was counted. For example, countskukind 0 leaves it gray and not clickable.
            if (data.showtosecondstock && data.countskukind > 0) {
                mRollBottomBtnRetake.isClickable = true
                mRollBottomBtnRetake.setBackgroundResource(R.drawable.wms_bg_shape_blue)
            } else {
                mRollBottomBtnRetake.isClickable = false
                mRollBottomBtnRetake.setBackgroundResource(R.drawable.wms_bg_shape_gray)
            }
        }
    }

    override fun showLoading() {
        this.showLoadingDialog()
    }

    override fun hideLoading() {
        this.closeLoadingDialog()
    }

    /**
     * The branch depends on the result type. Both ALL types open the completion page and finish,
     * the PARTIAL_FIRST and PARTIAL_BOTH types show a dialog and then reload, and the
     * PARTIAL_SECOND types show a dialog and then return to the task list. Any other result type
     * does nothing.
     */
    override fun onExcuteAdjustSuccess(adjustModel: RollExcuteAdjustModel) {
        //all success finish current page and back to take list page
        val mDialog = buildWmsDialog()
        val bundle = Bundle()

        when (adjustModel.resulttype) {
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_ALL -> {
                val intent = Intent()
                intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                // When the completion page fires this intent, CLEAR_TOP removes the activities
                // above an existing task-list instance instead of stacking a new one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                // The return intent travels as a Parcelable extra, so the completion page itself
                // decides when to open the task list.
                ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                        .withString("extra_common_complete_page_title", getString(R.string.roll_take_complete_title))
                        .withInt("extra_common_complete_icon_id", R.string.icon_stock_take_complete)
                        .withString("extra_common_complete_tips", getString(R.string.rolling_stock_take_complete_msg_success))
                        .withParcelable("extra_common_complete_jump_intent", intent)
                        .navigation()

                finish()
            }
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_FIRST, RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_BOTH -> {
                // adjust success dialog
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_success))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_success))
                // Confirming closes the dialog and reloads from page 1, so rows changed by the
                // adjustment are shown again.
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    //refresh current detail list
                    refreshData()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            RollExcuteAdjustModel.RESULT_TYPE_SUCCESS_PARTIAL_SECOND -> {

                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_success))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_success))
                // The second pass is finished at this point, so this screen sends the user back to
                // the task list instead of reloading.
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    //skip to main list
                    val intent = Intent()
                    intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_ALL -> {
                val intent = Intent()
                intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                ARouter.getInstance().build("/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
                        .withString("extra_common_complete_page_title", getString(R.string.roll_take_complete_title))
                        .withInt("extra_common_complete_icon_id", R.string.icon_stock_take_complete)
                        .withString("extra_common_complete_tips", getString(R.string.rolling_stock_take_complete_msg_close))
                        .withParcelable("extra_common_complete_jump_intent", intent)
                        .navigation()

                finish()
            }

            // These cases match the partial success ones above and differ only in the title and
            // message strings used.
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_FIRST, RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_BOTH -> {
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_congratulation))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_congratulation))
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    //refresh current detail list
                    refreshData()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
            RollExcuteAdjustModel.RESULT_TYPE_CLOSE_PARTIAL_SECOND -> {
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
                bundle.putString(WmsDialog.TITLE, getString(R.string.rolling_stock_take_dialog_title_congratulation))
                bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.rolling_stock_take_dialog_msg_congratulation))
                mDialog.setTimeConfirmClick(View.OnClickListener {
                    mDialog.dismiss()
                    //skip to main list
                    val intent = Intent()
                    intent.setClass(mContext, RollingStockTakeListActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                })
                mDialog.arguments = bundle
                mDialog.show(supportFragmentManager, DIALOG_TAG_ADJUST_SUCCESS)
            }
        }

    }

    /**
     * Puts the finished and total counts into the title, for example "0" and "0" before the first
     * response arrives.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.mMenuDynamicTaskTitle)?.title = getString(R.string.dynamic_menu_title, mMenuItemLeft, mMenuItemRight)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Inflates the menu that holds the title item filled in by onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.getMenuInflater()?.inflate(R.menu.wms_menu_dynamic_task_list_title, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Pending second-pass details lead to a confirm dialog carrying the stocktake id, this model
     * and the order info. A null or empty list goes straight to the second-pass screen.
     */
    override fun onGetSecondTakeListSuccess(model: RollStockTaskModel) {
        val details = model.details
        if (details != null && details.size > 0) {
            val mConfirmDialog = RollStockConfirmDialog()
            var bundle = Bundle()
            bundle.putString("stocktakeid", stockTakeId)
            bundle.putParcelable(RollStockConfirmDialog.PARAM_KEY_DATA, model)
            bundle.putParcelable("order_info", mOrderInfo)
            mConfirmDialog.arguments = bundle
            mConfirmDialog.show(supportFragmentManager, RollStockConfirmDialog::class.java.simpleName)
        } else {
            loadToSecondStock()
        }
    }

    override fun toSecondSuccess() {
        loadToSecondStock()
    }

    /**
     * diffsecondstock picks the route, and a null order info leads to the detail route. This
     * screen finishes after navigating, so going back skips it.
     */
    private fun loadToSecondStock() {
        //根据参数 跳转相应的页面
        when {
            mOrderInfo?.diffsecondstock ?: false -> {
                ARouter.getInstance().build("/stocktaking/take/second")
                        .withParcelable("order_info", mOrderInfo)
                        .navigation()
            }
            else -> {
                ARouter.getInstance().build("/stocktaking/secondly/detail")
                        .withString("stocktakeid", stockTakeId)
                        .withParcelable("order_info", mOrderInfo)
                        .navigation()
            }
        }
        finish()
    }

    /**
     * Reloads from page 1 so the corrected quantity appears before the confirmation toast.
     */
    override fun correctQtySuccess() {
        refreshData()
        UiUtil.showToast(R.string.dynamic_correct_qty_success)
    }


    /**
     * Builds the presenter instance typed to this activity's view interface.
     */
    override fun createPresenter(): RollingStockTakeDetailPresenter<IRollingDetailListView> {
        return RollingStockTakeDetailPresenter()
    }

    override fun getCtx(): Context {
        return this
    }

}
