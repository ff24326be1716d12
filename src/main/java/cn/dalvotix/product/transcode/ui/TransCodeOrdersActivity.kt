/*
 * Shows a paged list of transcode orders on the shared order screen, with a presenter fetching the
 * data. Startup sets up the list and asks for the auto-cancel hour count. The page number in
 * pageIndex is shared with the presenter, which reads it through getPageIndex and returns each
 * page through setOrderList. Resume resets the list to page 1, and scrolling to the end raises the
 * page number and requests the next page. Page 1 replaces the rows and later pages are appended to
 * them.
 */
package cn.dalvotix.product.transcode.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.baseorder.BaseOrderActivity
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.product.R
import cn.dalvotix.product.transcode.bean.TransCodeOrderList
import cn.dalvotix.product.transcode.presenter.TransCodeOrdersPresenter
import cn.dalvotix.product.transcode.view.TransCodeOrdersView

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/product/cn.dalvotix.product.PRODUCT_TRANS_CODE")
class TransCodeOrdersActivity<T : TransCodeOrdersView> : BaseOrderActivity<T, TransCodeOrdersPresenter<T>>(), TransCodeOrdersView {
    private lateinit var mAdapter: TransCodeOrdersAdapter
    /**
     * Page the presenter reads through getPageIndex; it is set back to 1 on resume and then
     * overwritten by the page number each response reports.
     */
    private var pageIndex = 1
    /**
     * Starts at 1, so no next-page request can be made until a response reports a larger total.
     */
    private var mTotalPage: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAdapter = TransCodeOrdersAdapter()
        mContentList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mContentList.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mContentList.addOnScrollListener(pullOnScrollListener)
        // Runs once per creation; the answer arrives in setOverdueAutoCancellation.
        mPresenter.getOverdueAutoCancellation()
    }

    // Requests the next page when the list is scrolled to the end, or marks the end when no pages are left
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // A footer that is already Loading means a request is still out, so repeated
            // end-of-list callbacks return here instead of asking for the same page twice.
            val state: LoadingFooter.State = RvFooterViewStateUtils.getFooterViewState(mContentList)
            when (state) {
                LoadingFooter.State.Loading -> return
                else -> {
                }
            }
            // Example: with pageIndex 2 and mTotalPage 3, 3 <= 3 passes, so the page becomes 3 and
            // is requested; on the next call 4 > 3, so the footer switches to TheEnd.
            if (pageIndex + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mContentList, LoadingFooter.State.Loading)
                // Incremented before getOrders because the presenter reads the page number back
                // through getPageIndex.
                pageIndex++
                mPresenter.getOrders()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mContentList, LoadingFooter.State.TheEnd)
            }
        }
    }
    override fun onResume() {
        // Resetting to page 1 makes the next setOrderList replace the list rather than append to
        // it; the dialog is shown before the base class resumes.
        pageIndex = 1
        showLoadingDialog()
        super.onResume()
    }

    override fun getPageIndex(): Int {
        return pageIndex
    }

    override fun setOrderList(data: TransCodeOrderList) {
        // The page number the response reports replaces the local counter.
        pageIndex = data.pageindex
        mTotalPage = data.totalpage
        RvFooterViewStateUtils.setFooterViewState(mContentList, LoadingFooter.State.Normal)
        // Page 1 replaces all rows and any other page is appended to them.
        if (pageIndex == 1) {
            mAdapter.setData(data.rows)
        } else {
            mAdapter.addData(data.rows)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setOverdueAutoCancellation(time: String?) {
        // Null, empty or "0" clears the header notice with empty text; any other value is placed
        // into the notice.
        if (TextUtils.isEmpty(time) || time.equals("0", false)) {
            showHeadNotice("")
        } else {
            showHeadNotice("超过${time}小时未提交会被自动作废")
        }
    }

    override fun goToCreatePage() {
        startActivity(Intent(this, CreateTransCodeActivity::class.java))
    }

    override fun getCreateHintId(): Int {
        // The create hint reuses the product_inventory_create string resource.
        return R.string.product_inventory_create;
    }
    override fun createPresenter(): TransCodeOrdersPresenter<T> = TransCodeOrdersPresenter()
    override fun getToolbarTitle(): Int = R.string.product_trans_code
}
