/*
 * Shows the lines of one inventory order, page by page, and lets the user close the order. The
 * order id comes from the launching intent and is exposed through getOrderId. Loading is driven by
 * refreshData, which runs on every onResume, on pull-to-refresh and on InventoryChangeEvent. It
 * resets to page 1, while scrolling to the end calls loadMoreData for the next page. setData
 * either replaces or appends rows depending on mIsLoadMore. showLoading(false) clears the refresh
 * spinner and the footer's Loading state so that further pages can be requested.
 */
package cn.dalvotix.product.inventory.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.adpater.AdapterInventoryDetails
import cn.dalvotix.product.inventory.model.InventoryChangeEvent
import cn.dalvotix.product.inventory.model.InventoryDetailList
import cn.dalvotix.product.inventory.presenter.InventoryDetailsPresenter
import cn.dalvotix.product.inventory.view.InventoryDetailsView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.product_activity_inventory_details.*
import org.greenrobot.eventbus.Subscribe

class ActivityInventoryDetails<V : InventoryDetailsView> : BaseActivity<V, InventoryDetailsPresenter<V>>(), InventoryDetailsView {

    private var mAdapter: AdapterInventoryDetails? = null
    private var mData: InventoryDetailList? = null
    /**
     * Set by refreshData and loadMoreData before each request, and read by setData to decide
     * between replacing and appending rows.
     */
    private var mIsLoadMore = false
    /**
     * Page count from the last non-empty response; loadMoreData stops once mCurrentIndex reaches
     * it.
     */
    private var mPageTotal = 0
    private var mOrderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        if (intent.hasExtra("INVENTORY_ORDER_ID")) {
            mOrderId = intent.getStringExtra("INVENTORY_ORDER_ID")
        } else {
            // finish() does not stop this method, so the rest of the setup still runs and mOrderId
            // stays empty.
            finish()
        }
        mInventoryDetailsClose.click { confirmClose() }
        mAdapter = AdapterInventoryDetails()
        mInventoryDetailsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The row adapter is wrapped so the list can show a loading footer.
        mInventoryDetailsList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mInventoryDetailsRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                refreshData()
            }

        })
        mInventoryDetailsList.addOnScrollListener(pullOnScrollListener)
    }

    private fun confirmClose() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, getString(R.string.product_inventory_close_confirm))
        // A confirm-type dialog; only the confirm click asks the presenter to close the order, and
        // closeSuccess handles the result.
        buildWmsDialog().apply {
            arguments = bundle
        }.display(supportFragmentManager).setConfirmClick(View.OnClickListener {
            mPresenter.closeOrder()
        })
    }

    override fun setData(data: InventoryDetailList) {
        mData = data
        mInventoryDetailsKind.setRightText(data.skukindcount.toString())
        mInventoryDetailsQty.setRightText(UiUtil.detailNum(data.totalskuqty))

        // An empty or null page hides the list and shows the empty view, and mPageTotal keeps its
        // previous value in that case.
        if (data.details == null || data.details.isNullOrEmpty()) {
            mInventoryContent.gone()
            mInventoryNoContent.show()
        } else {
            mInventoryContent.show()
            mInventoryNoContent.gone()
            if (mIsLoadMore) {
                mAdapter?.addData(data.details)
            } else {
                mAdapter?.setData(supportFragmentManager, data.details)
            }
            mPageTotal = data.totalpage
        }
    }

    /**
     * Called through EventBus whenever an InventoryChangeEvent is posted, and reloads from page 1
     * so the updated quantities appear.
     */
    @Subscribe
    fun onEvent(event: InventoryChangeEvent) {
        UiUtil.showToast(R.string.product_inventory_update_qty)
        refreshData()
    }

    private fun refreshData() {
        mIsLoadMore = false
        mCurrentIndex = 1
        mPresenter.getDetails(mCurrentIndex)
    }

    private fun loadMoreData() {
        // Example: with mPageTotal 3, pages 2 and 3 are requested in turn, and a scroll while on
        // page 3 shows the end footer instead.
        if (mCurrentIndex < mPageTotal) {
            mIsLoadMore = true
            mCurrentIndex++
            mPresenter.getDetails(mCurrentIndex)
            // Marks the footer as Loading, which makes onLoadNextPage ignore further scroll
            // triggers until showLoading(false) resets it.
            RvFooterViewStateUtils.setFooterViewState(mContext, mInventoryDetailsList, LoadingFooter.State.Loading)
        } else {
            mIsLoadMore = false
            RvFooterViewStateUtils.setFooterViewState(mContext, mInventoryDetailsList, LoadingFooter.State.TheEnd)
        }
    }

    override fun closeSuccess() {
        startActivity(Intent(this, ActivityInventoryOrders::class.java))
        finish()
    }

    /**
     * Also performs the first load, so data is fetched again every time the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Returns the id read from the intent, or empty if the extra was missing.
     */
    override fun getOrderId(): String = mOrderId

    override fun showLoading(show: Boolean) {
        if (show) {
            mInventoryDetailsClose.isClickable = false
            showLoadingDialog()
        } else {
            closeLoadingDialog()
            mInventoryDetailsRefresh.isRefreshing = false
            // Only a Loading footer is reset, so a TheEnd footer set by loadMoreData is left in
            // place.
            if (RvFooterViewStateUtils.getFooterViewState(mInventoryDetailsList) === LoadingFooter.State.Loading) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mInventoryDetailsList, LoadingFooter.State.Normal)
            }
            mInventoryDetailsClose.isClickable = true
        }
    }

    /**
     * Current page number, starting at 1; refreshData resets it and loadMoreData advances it.
     */
    private var mCurrentIndex = 1
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {

        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mInventoryDetailsList)
            // Skips the request while a page is still loading, which prevents duplicate requests
            // for the same page.
            if (state === LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }

    override fun createPresenter(): InventoryDetailsPresenter<V> = InventoryDetailsPresenter()

    override fun getMainContentResId(): Int = R.layout.product_activity_inventory_details

    override fun getToolbarTitle(): Int = R.string.product_detail
}
