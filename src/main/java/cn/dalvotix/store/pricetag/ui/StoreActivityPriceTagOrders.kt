/*
 * Lists price tag orders page by page and opens the screen for creating a new one. Every onResume
 * resets to page 1 and asks the presenter for it, so the list reloads after returning from other
 * screens. The presenter delivers results to setPriceTagList. The adapter's load-more callback
 * calls loadMore, which requests the next page and marks the response to be appended.
 */
package cn.dalvotix.store.pricetag.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.adapter.PriceTagOrdersAdapter
import cn.dalvotix.store.pricetag.bean.PriceTagOrders
import cn.dalvotix.store.pricetag.presenter.PriceTagOrdersPresenter
import cn.dalvotix.store.pricetag.view.PriceTagOrdersView
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.store_activity_price_tag_list.*

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The ARouter path lets other modules open this screen by route string.
 */
@Route(path = "/store/cn.dalvotix.store.PRICE_TAG")
class StoreActivityPriceTagOrders<V : PriceTagOrdersView> : BaseActivity<V, PriceTagOrdersPresenter<V>>(),
    PriceTagOrdersView {
    private lateinit var mAdapter: PriceTagOrdersAdapter
    private var mPageIndex: Int = 1
    private var mTotalPage: Int = 0
    private var mIsLoadMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Clearing mIsLoadMore makes the page-1 response replace the rows instead of appending
        // them.
        mPageIndex = 1
        mIsLoadMore = false
        mPresenter.getPriceTagOrders(mPageIndex)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setPriceTagList(orders: PriceTagOrders) {
        // The response's total is used as a page count by loadMore.
        mTotalPage = orders.total
        // The page index is synced from the response rather than kept only locally.
        mPageIndex = orders.pageindex
        // Paging values are updated even when rows is null; the list then stays unchanged.
        if (orders.rows != null) {
            if (mIsLoadMore) {
                mAdapter.addData(orders.rows)
            } else {
                mAdapter.setData(orders.rows)
            }
        }
    }

    private fun initView() {
        mLlCreatePriceTag.click {
            createPriceTag()
        }
        mAdapter = PriceTagOrdersAdapter()
        mAdapter.setLoadMoreListener {
            loadMore()
        }
        mStorePriceTagList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mStorePriceTagList.adapter = mAdapter
    }

    private fun loadMore() {
        // With mTotalPage 4 and mPageIndex 4, nothing is requested. At mPageIndex 2, page 3 is
        // requested and appended.
        if (mPageIndex < mTotalPage) {
            mIsLoadMore = true
            mPageIndex++
            mPresenter.getPriceTagOrders(mPageIndex)
        }
    }

    private fun createPriceTag() {
        val intent = Intent(this, StoreActivityCreatePriceTag::class.java)
        startActivity(intent)
    }

    override fun createPresenter(): PriceTagOrdersPresenter<V> {
        return PriceTagOrdersPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_price_tag_list
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_price_tag
    }

}
