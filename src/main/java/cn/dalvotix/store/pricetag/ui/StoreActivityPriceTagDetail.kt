/*
 * Shows the paged rows of one price tag order, named by the "id" extra, and lets the user delete
 * rows or close the order. initView wires the adapter and requests page 1 through the presenter.
 * The presenter answers through setDetails, deleteSuccess, closeSuccess and showLoading. Reaching
 * the list end fires pullOnScrollListener, which calls loadMoreData; that advances mPageIndex and
 * sets mIsLoadMore so setDetails appends instead of replacing. A second scroll listener hides or
 * shows the close button by scroll direction.
 */
package cn.dalvotix.store.pricetag.ui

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
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.adapter.PriceTagDetailAdapter
import cn.dalvotix.store.pricetag.bean.PriceTagDetails
import cn.dalvotix.store.pricetag.presenter.PriceTagDetailPresenter
import cn.dalvotix.store.pricetag.view.PriceTagDetailView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.store_activity_price_sku_details.*

/**
 * 价签详情列表
 */
class StoreActivityPriceTagDetail<V : PriceTagDetailView> : BaseActivity<V, PriceTagDetailPresenter<V>>(),
    PriceTagDetailView {
    private lateinit var mAdapter: PriceTagDetailAdapter
    private var mPriceTagId: String = ""
    // Page number of the most recent request, starting at 1; compared with mPageTotal from the
    // latest response.
    private var mPageIndex: Int = 1
    private var mPageTotal: Int = 0
    // Set once a next-page request is made; tells setDetails to append rows and reset the footer.
    private var mIsLoadMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        if (intent.hasExtra("id")) {
            mPriceTagId = intent.getStringExtra("id")
        } else {
            finish()
        }
        mAdapter = PriceTagDetailAdapter()
        // The adapter reports row position and item id; the position travels through the presenter
        // so deleteSuccess removes that same row.
        mAdapter.setDeleteCallBack { position, id ->
            mPresenter.delete(id, position)
        }
        mPriceTagDetails.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mPriceTagDetails.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mPriceTagDetails.addOnScrollListener(pullOnScrollListener)
        // First request, with mPageIndex still 1.
        mPresenter.getPriceTagDetail(mPageIndex, mPriceTagId)
        mPriceTagClose.click {
            mPresenter.closePriceTagOrder(mPriceTagId)
        }
    }

    private fun loadMoreData() {
        // With mPageTotal 3 and mPageIndex 2, page 3 is requested. At mPageIndex 3 the footer
        // switches to TheEnd. Before any response arrives mPageTotal is 0, so nothing is
        // requested.
        if (mPageIndex < mPageTotal) {
            mIsLoadMore = true
            mPageIndex++
            mPresenter.getPriceTagDetail(mPageIndex, mPriceTagId)
            RvFooterViewStateUtils.setFooterViewState(mContext, mPriceTagDetails, LoadingFooter.State.Loading)
        } else {
            mIsLoadMore = false
            RvFooterViewStateUtils.setFooterViewState(mContext, mPriceTagDetails, LoadingFooter.State.TheEnd)
        }
    }

    private fun initListener() {
        mPriceTagDetails.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scroll deltas within plus or minus 8 pixels per event leave the close button as
                // it is. Larger downward scrolls hide it and larger upward scrolls show it.
                val offset = 8
                if (dy > offset) {
                    mPriceTagClose.gone()
                }
                if (dy < -offset) {
                    mPriceTagClose.show()
                }

            }
        })
    }

    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(currentView: View) {
            super.onLoadNextPage(currentView)
            val state = RvFooterViewStateUtils.getFooterViewState(mPriceTagDetails)
            // Returns while the footer still shows Loading, so only one next-page request is
            // pending at a time.
            if (state === LoadingFooter.State.Loading) {
                return
            }
            loadMoreData()
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
            // The close button stays unclickable while a request is running.
            mPriceTagClose.isClickable = false
        } else {
            closeLoadingDialog()
            mPriceTagClose.isClickable = true
        }
    }

    override fun setDetails(data: PriceTagDetails) {
        // The total page count is refreshed from every response.
        mPageTotal = data.totalpage
        if (mIsLoadMore) {
            // Resetting the footer from Loading to Normal is what lets onLoadNextPage fire
            // loadMoreData again.
            RvFooterViewStateUtils.setFooterViewState(mContext, mPriceTagDetails, LoadingFooter.State.Normal)
            mAdapter.addData(data.rows)
        } else {
            mAdapter.setData(data.rows)
        }
    }

    override fun createPresenter(): PriceTagDetailPresenter<V> {
        return PriceTagDetailPresenter()
    }

    override fun deleteSuccess(position: Int) {
        mAdapter.deleteItem(position)
    }

    override fun closeSuccess() {
        // Opens the order list and finishes this screen, so Back does not return to the closed
        // order.
        val intent = Intent(this, StoreActivityPriceTagOrders::class.java)
        startActivity(intent)
        finish()
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_price_sku_details
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_price_detail_title
    }
}
