/*
 * Shows the quality-check package list one page at a time, with pull-to-refresh and load-more on
 * scroll. onCreate wires the views, then onRefresh asks the presenter for page 1 with 10 rows.
 * When the list is scrolled to its end, the scroll listener requests mCurrentPage + 1 while that
 * page is within mTotalPage, and otherwise marks the footer as the end. setPackageList is the
 * single place where the page counters change: page 1 replaces the adapter data and later pages
 * append to it. Tapping a package opens ActivityQcExecute with the package number as "externno".
 */
package cn.dalvotix.inwarehouse.qc.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.qc.adapter.PackageListAdapter
import cn.dalvotix.inwarehouse.qc.model.QcPackageListResponse
import cn.dalvotix.inwarehouse.qc.presenter.QcPackagePresenter
import cn.dalvotix.inwarehouse.qc.view.QcPackageView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener

class ActivityQcPackageList<V : QcPackageView> : BaseActivity<V, QcPackagePresenter<V>>(),
    QcPackageView, PackageListAdapter.OnPackageItemClickListener {
    private lateinit var mAdapter: PackageListAdapter
    /**
     * Set only from a non-empty response, so it stays 0 until the first page arrives, and any
     * scroll before then ends in TheEnd because 1 + 1 > 0.
     */
    private var mTotalPage = 0
    private var model: QcPackageListResponse? = null
    /**
     * Pages are numbered from 1; this value is both the refresh request and the marker that tells
     * setPackageList to replace rather than append.
     */
    private val FIRST_PAGE_INDEX = 1
    private var mCurrentPage = FIRST_PAGE_INDEX

    override fun getToolbarTitle(): Int {
        return R.string.qc_package_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        onRefresh()
    }

    fun initView() {
        mAdapter = PackageListAdapter()
        findViewById<RecyclerView>(R.id.mRvQcPackageList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRvQcPackageList).adapter =
            BasePullRecyclerViewAdapter(mAdapter)
        findViewById<RecyclerView>(R.id.mRvQcPackageList).addOnScrollListener(pullOnScrollListener)

        findViewById<SwipeRefreshLayout>(R.id.mQcPackageSwipeRefresh).setOnRefreshListener {
            onRefresh()
        }

        mAdapter.setOnItemClickListener(listener = this)
    }

    override fun onItemClick(position: Int, packageNo: String) {
        val nextIntent = Intent(this, ActivityQcExecute::class.java)
        nextIntent.putExtra("externno", packageNo)
        startActivity(nextIntent)
    }

    fun onRefresh() {
        // Skips the request when no presenter is set, leaving the refresh spinner untouched.
        if (mPresenter == null) {
            return
        }
        // The spinner stays on until setPackageList or getListError turns it off.
        findViewById<SwipeRefreshLayout>(R.id.mQcPackageSwipeRefresh).isRefreshing = true
        mPresenter.getPackageList(FIRST_PAGE_INDEX, 10)
    }

    // Loads the next page when the list is scrolled to its end
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val currentState =
                RvFooterViewStateUtils.getFooterViewState(
                    findViewById<RecyclerView>(
                        R.id.mRvQcPackageList
                    )
                )
            // While a page request is pending the footer stays Loading, so repeated end-of-list
            // events do not send duplicate requests.
            if (currentState == LoadingFooter.State.Loading) {
                return
            }
            // Example: with mCurrentPage 2 and mTotalPage 3, page 3 is requested; after it arrives
            // mCurrentPage is 3 and the next scroll finds 4 > 3 and shows TheEnd.
            if (mCurrentPage + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(
                    mContext,
                    findViewById<RecyclerView>(R.id.mRvQcPackageList),
                    LoadingFooter.State.Loading
                )
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(
                    mContext,
                    findViewById<RecyclerView>(R.id.mRvQcPackageList),
                    LoadingFooter.State.TheEnd
                )
            }
        }
    }

    private fun loadNextPage() {
        if (mPresenter == null) {
            return
        }
        // The next page is requested; setPackageList later sets mCurrentPage to the page the
        // response reports.
        mPresenter.getPackageList(mCurrentPage + 1, 10)
    }

    override fun createPresenter(): QcPackagePresenter<V> = QcPackagePresenter()

    override fun getMainContentResId(): Int = R.layout.wms_activity_qc_package_list

    override fun setPackageList(data: QcPackageListResponse, page: Int) {
        // Both the refresh spinner and the footer are reset here whichever request produced the
        // response.
        findViewById<SwipeRefreshLayout>(R.id.mQcPackageSwipeRefresh).isRefreshing = false
        RvFooterViewStateUtils.setFooterViewState(
            findViewById<RecyclerView>(R.id.mRvQcPackageList),
            LoadingFooter.State.Normal
        )

        model = data
        // An empty result resets the page to the first page and shows the no-data toast and
        // container, without touching the adapter rows.
        if (data.total == 0) {
            mCurrentPage = FIRST_PAGE_INDEX
            showNoDataPage()
        } else {
            mCurrentPage = page
            mTotalPage = data.totalpage
            // A refresh therefore discards any pages appended earlier, while a later page adds its
            // rows after them.
            if (page == FIRST_PAGE_INDEX) {
                mAdapter.mData = data.rows
            } else {
                mAdapter.addData(data.rows)
            }
            mAdapter.notifyDataSetChanged()

        }
    }

    fun showNoDataPage() {
        UiUtil.showToast(R.string.qc_package_list_no_data)
        setNoDataContainerVisible()
    }

    /**
     * The footer goes back to Normal so the next scroll to the end can try loading again.
     */
    override fun getListError() {
        findViewById<SwipeRefreshLayout>(R.id.mQcPackageSwipeRefresh).isRefreshing = false
        RvFooterViewStateUtils.setFooterViewState(
            findViewById<RecyclerView>(R.id.mRvQcPackageList),
            LoadingFooter.State.Normal
        )
        setErrorContainerVisible()
    }

}
