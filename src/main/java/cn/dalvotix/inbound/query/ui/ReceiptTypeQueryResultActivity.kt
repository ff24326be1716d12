/*
 * Shows paged receipt query results for one receipt type and sends a tapped receipt to the
 * matching receiving screen. The query presenter reads the type and page back through getQueryType
 * and getPageIndex, then reports through showLoading, hideLoading, showData and showError.
 * mCurrentPage, mTotalPageCount and mLoadState are shared by swipe refresh, onResume, the scroll
 * listener and those callbacks, and decide whether a response replaces or extends the list.
 * Tapping a receipt with flag 1 starts a presenter check; its callbacks onCheckNewGoods and
 * onCheckBoxGenerate choose the next screen using the receipt saved in currentSelectReceipt. For
 * box receipts (fromType 3), flag 3 asks the combine presenter for linked numbers and opens the
 * box list directly or through a choice dialog.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.ui.ActivityCombineBoxList
import cn.dalvotix.inbound.containerreceipt.CheckGoodsAttributesActivity
import cn.dalvotix.inbound.containerreceipt.LpnInputActivity
import cn.dalvotix.inbound.containerreceipt.RecordOrderScanGoodsActivity
import cn.dalvotix.inbound.containerreceipt.presenter.ReceiptCheckPresenter
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.IReceiptCheckView
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
import cn.dalvotix.inbound.query.adapter.ReceiptTypeQueryResultAdapter
import cn.dalvotix.inbound.query.bean.ReceiptBodyBean
import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean
import cn.dalvotix.inbound.query.bean.ReceiptTypeBodyBean
import cn.dalvotix.inbound.query.presenter.QueryCombinePresenter
import cn.dalvotix.inbound.query.presenter.ReceiptTypeQueryResultPresenter
import cn.dalvotix.inbound.query.view.IReceiptTypeQueryResultView
import cn.dalvotix.inbound.query.view.QueryCombineView
import cn.dalvotix.inbound.wholereceipt.WholeOrderDetailActivity
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import kotlinx.android.synthetic.main.wms_activity_in_query_result.*

class ReceiptTypeQueryResultActivity : BaseActivity<IReceiptCheckView, ReceiptCheckPresenter<IReceiptCheckView>>(),
        IReceiptTypeQueryResultView, ReceiptTypeQueryResultAdapter.OnItemClickListener, QueryCombineView,
        IReceiptCheckView, BaseNoNetOrDataClickListener {

    // Built in initData with fromType, so it exists before onResume's first requestData.
    private lateinit var mReceiptResultPresenter: ReceiptTypeQueryResultPresenter
    private lateinit var mQueryCombinePresenter: QueryCombinePresenter
    private lateinit var mAdapter: ReceiptTypeQueryResultAdapter

    // Holds the most recent response that had rows; empty responses leave it unchanged.
    private var receiptBodyListBean: ReceiptBodyListBean? = null

    // Starts at 1 and is replaced first by the QUERY_TYPE extra, then by the type bean's code when
    // a bean is passed (0 if that code is null).
    private var mQueryType = 1
    private var mCurrentPage = 1
    // Starts at 2 so a scroll may ask for page 2 before any response arrives; afterwards it takes
    // totalpage from each non-empty response.
    private var mTotalPageCount = 2
    private val STATE_LOADING_NORMAL = 1
    private val STATE_LOADING_MORE = 2
    // STATE_LOADING_MORE makes the next showData append rather than replace; showData and
    // showError both set it back to normal.
    private var mLoadState = STATE_LOADING_NORMAL
    private var fromType = 1
    // Set on every tap and read by the later check callbacks, so a second tap before a callback
    // arrives changes which receipt they use.
    private var currentSelectReceipt: ReceiptBodyBean? = null
    override fun noDataClickListener() {
        requestData()
    }

    override fun noNetClickListener() {
        requestData()
    }

    override fun createPresenter(): ReceiptCheckPresenter<IReceiptCheckView> {
        return ReceiptCheckPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_in_query_result
    }

    override fun getToolbarTitle(): Int {
        return R.string.receive_goods_order_num_type_query_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        // The bean read next overrides this value, so the bean's code wins when both are present.
        mQueryType = intent.getIntExtra("QUERY_TYPE", mQueryType)
        val typeBean = intent.getParcelableExtra<ReceiptTypeBodyBean>("QUERY_TYPE_BEAN")
        fromType = intent.getIntExtra("inboundtype", 1)
        typeBean?.also { rtb ->
            mQueryType = rtb.code ?: 0
            type_query_tv.text = rtb.name
        }
        mReceiptResultPresenter = ReceiptTypeQueryResultPresenter(this, fromType)
    }

    private fun initView() {
        setOnNoNetOrDataListener(this)
        mAdapter = ReceiptTypeQueryResultAdapter(this)
        mQueryResultRV.layoutManager = LinearLayoutManager(this@ReceiptTypeQueryResultActivity)
        mQueryResultRV.adapter = BasePullRecyclerViewAdapter(mAdapter)
        mQueryResultRV.addOnScrollListener(pullOnScrollListener)
        // Swipe refresh returns to page 1 in normal state so the reply replaces the whole list.
        mSwipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mCurrentPage = 1
                mLoadState = STATE_LOADING_NORMAL
                requestData()
            }
        })
        mAdapter.setOnItemClickListener(this)
        mQueryCombinePresenter = QueryCombinePresenter(this)
    }

    // Reloads from page 1 each time the screen returns to the front.
    override fun onResume() {
        super.onResume()
        mCurrentPage = 1
        mLoadState = STATE_LOADING_NORMAL
        requestData()
    }

    private fun requestData() {
        // When offline, the error container is shown and no query is sent.
        val isNetWorkActive = NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance() as Context)
        if (isNetWorkActive) {
            mReceiptResultPresenter.queryResult()
        } else {
            setErrorContainerVisible()
        }
    }


    private val pullOnScrollListener: pullRecyclerOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View?) {
            super.onLoadNextPage(view)
            // A footer already in Loading means a page request is in flight, so further scroll
            // events are ignored until it ends.
            val state = RvFooterViewStateUtils.getFooterViewState(mQueryResultRV)
            if (state == LoadingFooter.State.Loading) {
                return
            }
            // With mCurrentPage 1 and mTotalPageCount 2 this loads page 2; at page 2 the check 3
            // <= 2 fails and the footer shows TheEnd.
            if (mCurrentPage + 1 <= mTotalPageCount) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultRV, LoadingFooter.State.Loading)
                loadMoreData()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultRV, LoadingFooter.State.TheEnd)
            }
        }
    }

    override fun showLoading() {
        // The dialog appears only for page 1 and only when the swipe spinner is not already
        // showing; later pages rely on the footer.
        if (!mSwipeRefresh.isRefreshing && mCurrentPage == 1) showLoadingDialog()
    }

    override fun hideLoading() {
        // Clears both indicators whichever one was shown.
        mSwipeRefresh.isRefreshing = false
        closeLoadingDialog()
    }

    override fun showError() {
        // Undoes the page increment from loadMoreData, so a failed page 3 leaves mCurrentPage at 2
        // and the next scroll asks for page 3 again; the Normal footer lets that scroll trigger.
        if (mLoadState == STATE_LOADING_MORE) {
            mCurrentPage--
            mLoadState = STATE_LOADING_NORMAL
            RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultRV, LoadingFooter.State.Normal)
        }
    }

    override fun getQueryType(): Int {
        return mQueryType
    }

    override fun showData(receiptBodyListBean: ReceiptBodyListBean) {
        // Box receipt lists override the type title set in initData.
        if (fromType == 3) {
            type_query_tv.setText(getString(R.string.receive_query_by_type_result_box_receipt_title))
        }
        // An empty page 1 shows the no-data container, while an empty later page only marks the
        // footer as the end.
        if (0 == receiptBodyListBean.rows.size) {
            if (mCurrentPage == 1) {
                setNoDataContainerVisible()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultRV, LoadingFooter.State.TheEnd)
            }
        } else {
            this@ReceiptTypeQueryResultActivity.receiptBodyListBean = receiptBodyListBean
            // The page total changes only on non-empty responses.
            mTotalPageCount = receiptBodyListBean.totalpage
            if (mLoadState == STATE_LOADING_MORE) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultRV, LoadingFooter.State.Normal)
                // If the adapter has no list yet, the null-safe call appends nothing.
                mAdapter.data?.addAll(receiptBodyListBean.rows)
            } else {
                mAdapter.data = receiptBodyListBean.rows
            }
            mAdapter.notifyDataSetChanged()
        }
        // Reset on every response, empty or not, so a following refresh replaces the list.
        mLoadState = STATE_LOADING_NORMAL
    }

    override fun getPageIndex(): Int {
        return mCurrentPage
    }

    override fun itemClick(view: View, receiptBodyBean: ReceiptBodyBean) {
        currentSelectReceipt = receiptBodyBean
        // Flags other than 1 to 4 do nothing on tap.
        when (receiptBodyBean.receiptflag) {
            // A null receiptid is sent as an empty string; the result returns through
            // onCheckNewGoods.
            1 -> mPresenter.checkNewGoods(receiptBodyBean.receiptid ?: "", ArrayList());
            2 -> {
                var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, GoodsReceiptScanActivity::class.java)
                nextIntent.putExtra("receiptid", receiptBodyBean.receiptid)
                startActivity(nextIntent)
            }
            3 -> {
                if (fromType == 3) {
                    // The linked numbers come back through associateReceiptSuccess; a null
                    // receiptno is sent as an empty string.
                    mQueryCombinePresenter.associateReceiptNum(receiptBodyBean.receiptno ?: "")
                } else {
                    var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, GoodsReceiptScanActivity::class.java)
                    nextIntent.putExtra("receiptid", receiptBodyBean.receiptid)
                    startActivity(nextIntent)
                }

            }
            4 -> {
                var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, WholeOrderDetailActivity::class.java)
                nextIntent.putExtra("receiptid", receiptBodyBean.receiptid)
                startActivity(nextIntent)
            }
        }
    }

    private fun loadCombineDetailUI(refNo: String) {
        val nextIntent = Intent(this, ActivityCombineBoxList::class.java)
        nextIntent.putExtra(ActivityCombineBoxList.RECEIPT_ID, refNo)
        startActivity(nextIntent)
    }

    override fun associateReceiptSuccess(data: ArrayList<String>) {
        closeLoadingDialog()
        // One linked number opens the box list at once; several show a choice dialog whose pick
        // returns through setCheckData; an empty list only closes the loading dialog.
        if (data.size == 1) {
            loadCombineDetailUI(data[0])
        } else if (data.size > 1) {
            var dialog = BaseCheckDialog(this@ReceiptTypeQueryResultActivity, this, data)
            dialog.notifyDataSetChanged(data)
            dialog.setTitle(getString(R.string.combine_choose_carton))
            dialog.show()
        }

    }

    override fun onCheckNewGoods(hasNew: Boolean, receiptId: String, ids: ArrayList<String>) {
        // New goods go to attribute checking first; otherwise the LPN check runs using the receipt
        // number of the tapped row.
        if (hasNew) {
            var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, CheckGoodsAttributesActivity::class.java)
            nextIntent.putExtra("receiptid", receiptId)
            nextIntent.putExtra("pdareceiptno", currentSelectReceipt?.receiptno)
            startActivity(nextIntent)
        } else {
            mPresenter.checkAutoCreateLpn(currentSelectReceipt?.receiptno ?: "", ArrayList())
        }
    }

    override fun onCheckBoxGenerate(scanBoardResponse: ScanBoardResponse?, ids: ArrayList<String>) {
        // A null response opens manual LPN entry; otherwise the scan screen gets the LPN code, and
        // the id passed as a string.
        if (scanBoardResponse == null) {
            var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, LpnInputActivity::class.java)
            nextIntent.putExtra("receiptid", currentSelectReceipt?.receiptid)
            startActivity(nextIntent)
        } else {
            var nextIntent = Intent(this@ReceiptTypeQueryResultActivity, RecordOrderScanGoodsActivity::class.java)
            nextIntent.putExtra("receiptid", currentSelectReceipt?.receiptid)
            nextIntent.putExtra("lpncode", scanBoardResponse.code)
            nextIntent.putExtra("lpnid", scanBoardResponse.id.toString())
            startActivity(nextIntent)
        }
    }

    // Called with the number chosen in the dialog from associateReceiptSuccess.
    override fun setCheckData(data: String) {
        loadCombineDetailUI(data)
    }

    // -1 means no row is preselected in the dialog; setCheckPosition below ignores what it is
    // given.
    override fun getCheckPosition(): Int {
        return -1
    }

    override fun setCheckPosition(position: Int) {
    }

    // Only closes the loading dialog; no message or state change happens here.
    override fun getError() {
        closeLoadingDialog()
    }

    override fun loading() {
        showLoadingDialog()
    }

    private fun loadMoreData() {
        // State is set before the page is bumped and the request sent, so getPageIndex returns the
        // new page and showData appends.
        mLoadState = STATE_LOADING_MORE
        mCurrentPage++
        requestData()
    }
}
