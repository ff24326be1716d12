/*
 * Lists shop receive orders page by page and offers a create action that opens
 * ShopReceiveCreateActivity. Other modules can reach it by its ARouter path. The presenter fetches
 * pages and hands them to setOrderList, and the scroll listener asks for the next page when the
 * list reaches its end. pageIndex is shared state: the listener advances it before calling
 * getOrders, getPageIndex exposes it, and each response overwrites it with the server's page
 * number.
 */
package cn.dalvotix.store.shopreceive.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.baseorder.BaseOrderActivity
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.adapter.ShopReceiveOrderAdapter
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderListBean
import cn.dalvotix.store.shopreceive.presenter.ShopReceiveOrderPresenter
import cn.dalvotix.store.shopreceive.view.ShopReceiveOrderView

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/store/cn.dalvotix.store.SHOP_RECEIVE")
class ShopReceiveOrdersActivity<V : ShopReceiveOrderView> : BaseOrderActivity<V, ShopReceiveOrderPresenter<V>>(), ShopReceiveOrderView {

    private var pageIndex = 1
    private var mTotalPage = 1
    private lateinit var mAdapter: ShopReceiveOrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

    private fun initView() {
        mAdapter = ShopReceiveOrderAdapter()
        mContentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The list shows the pull wrapper around mAdapter, but rows are still changed through
        // mAdapter itself.
        mContentList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mContentList.addOnScrollListener(pullOnScrollListener)
    }

    override fun onResume() {
        // Each return to the screen starts again from page 1, so the next setOrderList replaces
        // the rows rather than appending them.
        pageIndex = 1
        showLoadingDialog()
        super.onResume()
    }

    override fun setOrderList(data: ShopReceiveOrderListBean) {
        // The server's page number and total replace the local values. Resetting the footer to
        // Normal lets onLoadNextPage request again.
        pageIndex = data.pageindex
        mTotalPage = data.totalpage
        LoadingFooter.State.Normal.let { RvFooterViewStateUtils.setFooterViewState(mContentList, it) }
        // Page 1 replaces the rows, e.g. after onResume; later pages are appended below the
        // existing ones.
        if (pageIndex == 1) {
            mAdapter.setData(data.rows)

        } else {
            mAdapter.addData(data.rows)
        }
    }

    override fun getPageIndex(): Int = pageIndex

    override fun createPresenter() = ShopReceiveOrderPresenter<V>()

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun getToolbarTitle() = R.string.shop_receive

    override fun getCreateHintId() = R.string.shop_receive_create_title

    override fun goToCreatePage() {
        startActivity(Intent(this, ShopReceiveCreateActivity::class.java))
    }

    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)

            val state = RvFooterViewStateUtils.getFooterViewState(mContentList)
            // A footer still in Loading means a request is in flight, so a second scroll to the
            // end does not fetch the same page twice.
            if (state == LoadingFooter.State.Loading) {
                return
            }

            // E.g. on page 2 of 3 this loads page 3. On page 3 of 3, 4 > 3, so the footer shows
            // TheEnd and nothing is fetched.
            if (pageIndex + 1 <= mTotalPage) {
                LoadingFooter.State.Loading.let { RvFooterViewStateUtils.setFooterViewState(mContext, mContentList, it) }
                // Incremented before getOrders so that getPageIndex returns the new page while
                // that request is made.
                pageIndex += 1
                if (mPresenter != null) {
                    mPresenter!!.getOrders()
                }

            } else {
                LoadingFooter.State.TheEnd.let { RvFooterViewStateUtils.setFooterViewState(mContext, mContentList, it) }
            }
        }
    }
}
