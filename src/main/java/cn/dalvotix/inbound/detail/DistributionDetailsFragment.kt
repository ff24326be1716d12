/*
 * Shows one tab of distribution package details as a paged list. It reads its tab position and
 * receipt-finish flag from arguments, wraps a detail adapter in a pull-to-load adapter, and asks
 * its presenter for page 1 when the view is created and on swipe refresh. Reaching the end of the
 * list asks for the next page, unless the footer is already loading or the presenter's total page
 * count is used up. The receipt, lpn, order and warehouse values the presenter asks for come from
 * the host set as mListener in onAttach, with fallbacks when the host is not an
 * IPackageDetailsView. onDetach clears pending handler work and detaches the presenter.
 */
package cn.dalvotix.inbound.detail

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.detail.constants.DetailParamsConstants
import cn.dalvotix.inbound.detail.presenter.DistributionFragmentDetailsPresenter
import cn.dalvotix.inbound.detail.view.HidingScrollListener
import cn.dalvotix.inbound.detail.view.IPackageDetailsView
import cn.dalvotix.inbound.detail.view.IPackageFragmentDetailsView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils

class DistributionDetailsFragment : BaseWmsFragment<IPackageFragmentDetailsView, DistributionFragmentDetailsPresenter<IPackageFragmentDetailsView>>(), IPackageFragmentDetailsView {

    /**
     * Tab index read from arguments; notifyModifyTitle sends it back to the host together with the
     * item count.
     */
    private var mPosition: Int? = null
    private var mIsreceiptfinish: String? = null
    private var rvPackageDetails: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private lateinit var mAdapter: DistributionPackageDetailsAdapter
    private lateinit var mBasePullRvAdapter: BasePullRecyclerViewAdapter
    /**
     * Read by the presenter through isRefresh(); the swipe handler sets it to true through
     * setRefresh.
     */
    private var isRefresh: Boolean = true
    private var mPageAdapter: DistributionDetailsPageAdapter? = null

    /**
     * 1-based page index: onRefresh resets it to 1 and loadNextPage increments it before each
     * request.
     */
    private var mCurrentPage: Int = 1
    /**
     * Lets notifyModifyTitle pass a title count to the host only once per fragment instance.
     */
    private var isFirstEnter = true

    /**
     * Used only for the delayed scroll-distance reset; onDetach sets it to null and
     * setScrolledDistance recreates it when needed.
     */
    private var mHandler: Handler? = Handler()

    private var mCtx: Context? = null
    var mListener: IPackageDetailsView? = null

    companion object {

        /**
         * getIntentData reads the values back under these same two keys.
         */
        fun newInstance(isreceiptfinish: String, position: Int): DistributionDetailsFragment {
            val fragment = DistributionDetailsFragment()
            val bundle = Bundle()
            bundle.putString("extra_isreceiptfinish", isreceiptfinish)
            bundle.putInt("extra_detail_position", position)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * 列表的滚动监听
     */
    private val pullOnScrollListener = object : HidingScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)

            // Skips the request while a page is still loading, so repeated end-of-list callbacks
            // do not advance mCurrentPage twice.
            val state = RvFooterViewStateUtils.getFooterViewState(rvPackageDetails)
            if (state === LoadingFooter.State.Loading) {
                return
            }

            // Example: on page 2 of 3, 3 <= 3, so page 3 loads; on page 3, 4 > 3, so the footer
            // shows the end. A null total counts as 0, so the end state is shown.
            if (mCurrentPage + 1 <= (mPresenter.getTotalPage() ?: 0)) {
                RvFooterViewStateUtils.setFooterViewState(mCtx, rvPackageDetails, LoadingFooter.State.Loading)
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mCtx, rvPackageDetails, LoadingFooter.State.TheEnd)
            }
        }

        override fun onHide() {
            mListener?.hideHeaderView()
        }

        override fun onShow() {
            mListener?.showHeaderView()
        }

        // Schedules resetScrolledDistance(true) on the listener after 400 ms and returns false.
        override fun setScrolledDistance(): Boolean {
            if (mHandler == null) {
                mHandler = Handler()
            }
            val listener = this

            mHandler!!.postDelayed(object : Runnable {
                override fun run() {
                    listener.resetScrolledDistance(true)
                }
            }, 400)
            return false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCtx = context
        if (context is IPackageDetailsView) {
            mListener = context
        }
    }


    fun searchSku(skuCode: String) {
        var result = -1
        // Every matching row scrolls the list, so the last row whose skucode or barcode matches
        // ends up at the top.
        mAdapter.mData?.mapIndexed { i, data ->
            if (data?.skucode == skuCode || data?.barcode == skuCode) {
                result = i
                (rvPackageDetails?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
            }
        }
        // With no match, the host activity, cast to DistributionPackageDetailsActivity, reports
        // the search error.
        if (result == -1) {
            (activity as DistributionPackageDetailsActivity).searchError()
        }
    }

    override fun notifyModifyTitle(num: String) {
        // Only the first call updates the tab title; later counts are ignored.
        if (!isFirstEnter) return
        isFirstEnter = false
        if (mListener != null) {
            mListener!!.setPageTitle(mPosition, num)
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_distribution_package_details
    }

    override fun createPresenter(): DistributionFragmentDetailsPresenter<IPackageFragmentDetailsView> {
        return DistributionFragmentDetailsPresenter()
    }

    override fun initContentView(layoutView: View?) {
        rvPackageDetails = layoutView?.findViewById(R.id.rvPackageDetails)
        refreshLayout = layoutView?.findViewById(R.id.refreshLayout)
        // Arguments are read here so that mPosition and mIsreceiptfinish are set before
        // onFinishCreateView starts the first load.
        getIntentData()
    }

    private fun getIntentData() {
        arguments?.let {
            mIsreceiptfinish = it.getString("extra_isreceiptfinish")
            mPosition = it.getInt("extra_detail_position")
        }
    }

    override fun onFinishCreateView() {
        rvPackageDetails?.layoutManager = LinearLayoutManager(mCtx, LinearLayoutManager.VERTICAL, false)
        if (mCtx != null) {
            mAdapter = DistributionPackageDetailsAdapter(mCtx!!)
        }
        // The pull adapter adds the footer whose Loading, Normal and TheEnd states the scroll
        // listener and showLoadMoreNormal read and set.
        mBasePullRvAdapter = BasePullRecyclerViewAdapter(mAdapter)
        rvPackageDetails?.adapter = mBasePullRvAdapter
        rvPackageDetails?.addOnScrollListener(pullOnScrollListener)
        // A swipe marks the load as a refresh and reloads page 1 without the loading dialog; the
        // first load below passes true to show it.
        refreshLayout?.setOnRefreshListener {
            setRefresh(true)
            onRefresh(false)
        }
        onRefresh(true)
    }

    override fun getReceiptId(): String {
        // Falls back to an empty id when the host does not implement IPackageDetailsView.
        if (mListener != null) {
            return mListener!!.getReceiptId()
        }
        return ""
    }

    override fun getReceiptType(): Int {
        if (mListener != null) {
            return mListener!!.getReceiptType()
        }
        return 0
    }

    override fun getFromType(): Int {
        if (mListener != null) {
            return mListener!!.getFromType()
        }
        // Without a host listener, the source type defaults to inbound container.
        return DetailParamsConstants.TYPE_FROM_INBOUND_CONTAINER
    }

    override fun getFromVirtualWhNo(): String? {
        return mListener?.getFromVirtualWhNo()
    }

    override fun getIsReceiptFinish(): String? {
        return mIsreceiptfinish
    }

    /**
     * With an active network, this always restarts at page 1; without one, only a toast is shown
     * and mCurrentPage keeps its value.
     */
    override fun onRefresh(isShowLoading: Boolean?) {
        if (mPresenter == null) {
            return
        }
        if (mListener != null) {
            mListener!!.showHeaderView()
        }
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            mCurrentPage = 1
            mPresenter.loadData(mCurrentPage, isShowLoading)
        } else {
            ToastUtil.showToast(R.string.network_error_retry_hint)
        }
    }

    override fun onRefreshComplete() {
        refreshLayout?.let {
            it.isRefreshing = false
        }
    }

    override fun isRefresh(): Boolean? {
        return this.isRefresh
    }

    override fun setRefresh(isRefresh: Boolean?) {
        // A null argument throws here, because the field is a non-null Boolean.
        this.isRefresh = isRefresh!!
    }

    override fun getContext(): Context? {
        return mCtx
    }

    override fun getAdapter(): DistributionPackageDetailsAdapter? {
        return mAdapter
    }

    override fun onShowLoadedPagesLoading() {
        showLoadingDialog()
    }

    override fun onHideLoadedPagesLoading() {
        closeLoadingDialog()
    }

    override fun getLpnId(): String {
        return mListener?.getLpnId() ?: ""
    }

    override fun getOrderIds(): ArrayList<String> {
        return mListener?.getOrderIds() ?: arrayListOf()
    }

    override fun showLoadMoreNormal() {
        RvFooterViewStateUtils.setFooterViewState(rvPackageDetails, LoadingFooter.State.Normal)
    }

    /**
     * Increments before requesting, so mCurrentPage already names the page in flight; the scroll
     * listener has set the footer to Loading first.
     */
    fun loadNextPage() {
        if (mPresenter == null) {
            return
        }
        mCurrentPage++
        mPresenter.loadData(mCurrentPage, false)
    }

    override fun onDetach() {
        super.onDetach()

        // Removes pending reset runnables so that none run after the fragment has left its
        // activity.
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
            mHandler = null
        }
        mPresenter.detach()
        mCtx = null
    }

}
