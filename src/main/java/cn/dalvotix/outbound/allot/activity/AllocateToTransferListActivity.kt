/*
 * Lists the cartons still to be transferred for the delivery hub in the passed
 * TransferCheckDeliverHubRes, page by page. onRefresh asks the presenter for page 1, both on open
 * and on a swipe. The scroll listener asks for the following page while mCurrentPage is below
 * mTotalPage. onLoadDataFinished replaces the list for page 1 and appends to it for later pages,
 * while onLoadDataFailed shows the error page. The footer state on the recycler view keeps
 * requests for the same page from overlapping.
 */
package cn.dalvotix.outbound.allot.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.bean.TransferTodoListRes
import cn.dalvotix.outbound.allot.presenter.AllocateToTransferListPresenter
import cn.dalvotix.outbound.allot.view.AllocateToTransferListView
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import cn.dalvotix.outbound.pickGoods.adapter.AllocateTodoAdapter
import kotlinx.android.synthetic.main.wms_activity_allocate_todo.*

class AllocateToTransferListActivity : BaseActivity<AllocateToTransferListView, AllocateToTransferListPresenter<AllocateToTransferListView>>(), AllocateToTransferListView, BaseNoNetOrDataClickListener {


    companion object {
        fun createNewIntent(from: Context, checkDeliverHubRes: TransferCheckDeliverHubRes) {
            val intent = Intent(from, AllocateToTransferListActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

    override fun createPresenter(): AllocateToTransferListPresenter<AllocateToTransferListView> {
        return AllocateToTransferListPresenter()
    }

    override fun getMainContentResId(): Int = R.layout.wms_activity_allocate_todo

    // Only its deliveryhubno is used here, and an empty string is sent when it is null.
    private lateinit var mCheckDeliverHubRes: TransferCheckDeliverHubRes

    private fun getIntentExtra() {
        val bundle = intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        mCheckDeliverHubRes = bundle.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        initView()
    }

    override fun getToolbarTitle(): Int = R.string.allot_title_todo



    private lateinit var mAdapter:AllocateTodoAdapter

    // mTotalPage starts at 1, so until the first answer arrives a scroll to the end marks the list
    // as finished instead of loading more.
    private var PAGE_INDEX_DEFAULT = 1
    private var mCurrentPage = PAGE_INDEX_DEFAULT
    private var mTotalPage = 1
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mAllocateTodoRecyclerView)
            // A page request is already in flight, so another request for the same page is not
            // sent.
            if (state === LoadingFooter.State.Loading) {
                return
            }
            // With mCurrentPage 2 and mTotalPage 3, page 3 is requested; once mCurrentPage is 3,
            // the footer shows TheEnd.
            if (mCurrentPage + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mAllocateTodoRecyclerView, LoadingFooter.State.Loading)
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mAllocateTodoRecyclerView, LoadingFooter.State.TheEnd)
            }
        }
    }

    fun initView() {
        setOnNoNetOrDataListener(this)
        mAllocateTodoRecyclerView.setLayoutManager(LinearLayoutManager(this))
        mAdapter = AllocateTodoAdapter()
        mAllocateTodoRecyclerView.setAdapter(BasePullRecyclerViewAdapter(mAdapter as RecyclerView.Adapter<AllocateTodoAdapter.AllocateTodoViewHolder>?))
        mAllocateTodoRecyclerView.addOnScrollListener(pullOnScrollListener)
        allot_swipe_layout.setOnRefreshListener { onRefresh() }
        // The first load happens at once, with the swipe spinner shown.
        onRefresh()
    }

    override fun ctx(): Context? = this


    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }


    // Clears both the swipe spinner and the footer's Loading state. A total of 0 resets the page
    // to 1 and shows the no-data page while leaving the adapter's data as it was; otherwise the
    // page and page count come from the answer.
    override fun onLoadDataFinished(transferTodoList: TransferTodoListRes, page: Int) {
        allot_swipe_layout.setRefreshing(false)
        RvFooterViewStateUtils.setFooterViewState(mAllocateTodoRecyclerView, LoadingFooter.State.Normal)

        if (transferTodoList.total ==0) {
            mCurrentPage = PAGE_INDEX_DEFAULT
            showNoDataPage()
        } else {
            mCurrentPage = page
            mTotalPage = transferTodoList.totalpage
            if (page == PAGE_INDEX_DEFAULT) {
                mAdapter.mData = transferTodoList.transferorderresponsevolist
            } else {
                mAdapter.addData(transferTodoList.transferorderresponsevolist)
            }
            mAdapter.notifyDataSetChanged()
        }
    }


    private fun onRefresh() {
        if (null == mPresenter) {
            return
        }
        allot_swipe_layout.setRefreshing(true)
        // Always page 1; mCurrentPage changes only when the answer arrives in onLoadDataFinished.
        mPresenter!!.requestTotransfercartonlist(WmsPreference.instance().wareHouseId, mCheckDeliverHubRes.deliveryhubno ?:"", PAGE_INDEX_DEFAULT)
    }


    private fun loadNextPage() {
        if (null == mPresenter) {
            return
        }
        // The page is advanced before the request. After a failure it stays advanced, so
        // noNetClickListener retries that same page rather than page 1.
        mCurrentPage += 1
        mPresenter!!.requestTotransfercartonlist(WmsPreference.instance().wareHouseId, mCheckDeliverHubRes.deliveryhubno?:"", mCurrentPage)
    }



    // The error page is shown whether the first page or a later page failed.
    override fun onLoadDataFailed(message: String?) {
        allot_swipe_layout.setRefreshing(false)
        RvFooterViewStateUtils.setFooterViewState(mContext, mAllocateTodoRecyclerView, LoadingFooter.State.Normal)
        showErrorPage()
    }

    override fun showErrorPage() {
        setErrorContainerVisible()
    }

    override fun showNoDataPage() {
        setNoDataContainerVisible()
    }

    override fun noDataClickListener() {
        if (null == mPresenter) {
            return
        }
        onRefresh()
    }

    // Unlike a tap on the no-data page, which reloads from page 1, this retries the page held in
    // mCurrentPage.
    override fun noNetClickListener() {
        if (null == mPresenter) {
            return
        }
        mPresenter!!.requestTotransfercartonlist(WmsPreference.instance().wareHouseId, mCheckDeliverHubRes.deliveryhubno?:"", mCurrentPage)
    }

}
