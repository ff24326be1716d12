/*
 * Shows the detail of one whole-order receipt and its paged list of lines. onCreate reads the
 * receipt id from the intent and closes at once if it is absent. Otherwise it asks the presenter
 * for the header and the first page. Results come back through the view callbacks, such as
 * showHeadData, onLoadDataFinished and onLoadDataFailed. mCurrentPage and mTotalPage are shared
 * between the scroll listener and those callbacks, and the footer's Loading state keeps a second
 * page request from starting while one is pending.
 */
package cn.dalvotix.inbound.wholereceipt

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.adapter.WholeOrderDetailAdapter
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.wholereceipt.bean.PaginationDataBean
import cn.dalvotix.inbound.wholereceipt.presenter.WholeOrderDetailPresenter
import cn.dalvotix.inbound.wholereceipt.view.WholeOrderDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener

/**
 * @ Describe 整单收货详情页
 */
class WholeOrderDetailActivity : BaseActivity<WholeOrderDetailView?, WholeOrderDetailPresenter<WholeOrderDetailView?>?>(), WholeOrderDetailView, BaseNoNetOrDataClickListener {
    /**
     * Starts as the intent extra "receiptid", then showHeadData replaces it with the header's
     * receiptid, so later list requests and the confirm button use the header's value.
     */
    var mReceiptid //单据号
            : String? = null
    var mSwipeRefresh: SwipeRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    var mConfirm: TextView? = null
    val FIRST_PAGE = 1 //第一页
    var mCurrentPage = FIRST_PAGE //当前页
    /**
     * Stays 0 until a non-empty page arrives, so scrolling to the end before then shows TheEnd
     * instead of loading.
     */
    var mTotalPage = 0 //总页数
    /**
     * Assigned in initView, which must run before any load callback touches it.
     */
    lateinit var mAdapter: WholeOrderDetailAdapter
    var mMigoName: TextView? = null
    var mMigoNumber: TextView? = null
    var mMigoCategory: TextView? = null
    var mMigoNumberRight: TextView? = null

    override fun createPresenter(): WholeOrderDetailPresenter<WholeOrderDetailView?> {
        return WholeOrderDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mReceiptid = intent.getStringExtra("receiptid")
        // Closing before initView means no view is wired and no request is sent without an id.
        if (mReceiptid == null) {
            finish()
            return
        }
        initView()
        initData()
    }

    private fun initView() {
        setOnNoNetOrDataListener(this)
        mSwipeRefresh = findViewById<View>(R.id.whole_order_detail_swipe) as SwipeRefreshLayout
        mRecyclerView = findViewById<View>(R.id.whole_oredr_recyclerView) as RecyclerView
        mConfirm = findViewById<View>(R.id.wod_bottom_confirm) as TextView
        mMigoName = findViewById<View>(R.id.migoName) as TextView
        mMigoNumber = findViewById<View>(R.id.migoNumber) as TextView
        mMigoCategory = findViewById<View>(R.id.migoCategory) as TextView
        mMigoNumberRight = findViewById<View>(R.id.migoNums) as TextView
        if (mRecyclerView != null) {
            mRecyclerView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        mAdapter = WholeOrderDetailAdapter()
        if (mRecyclerView != null) {
            // The list adapter is wrapped for the pull footer, and mAdapter keeps the inner
            // adapter so rows are set on it directly.
            mRecyclerView!!.adapter = BasePullRecyclerViewAdapter(mAdapter)
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.addOnScrollListener(pullOnScrollListener)
        }
        if (mConfirm != null) {
            mConfirm!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) { //点击开始验货
                    if (mReceiptid != null) {
                        // Asks the presenter to start the order for the current receipt id; the
                        // presenter's reply may lead to scanCompleteActivity or finishActivity.
                        mPresenter!!.requestStartOrder(mReceiptid)
                    }
                }
            })
        }
        if (mSwipeRefresh != null) {
            mSwipeRefresh!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Pull-to-refresh and the first load share the same first-page request.
                    this@WholeOrderDetailActivity.onRefresh()
                }
            })
        }
    }

    private fun initData() {
        // The list and the header are requested separately, so either may be shown first.
        onRefresh()

        //获取头部信息
        mPresenter!!.requestHeadInformation(mReceiptid)
    }

    override fun showHeadData(model: HeadByIdResopnse) { //头部信息数据
        if (mMigoName != null) {
            mMigoName!!.text = model.receipttypename
        }
        // Non-empty refnos wins, with its trailing comma removed; only when it is empty does
        // receiptnos show.
        if (TextUtils.isEmpty(model.refnos)) {
            if (mMigoNumber != null) {
                mMigoNumber!!.text = model.receiptnos
            }
        } else {
            if (mMigoNumber != null) {
                mMigoNumber!!.text = UiUtil.deleteLastComma(model.refnos)
            }
        }
        if (mMigoCategory != null) {
            // Shows received SKU types against total SKU types; the !! throws if either count is
            // null.
            mMigoCategory!!.text = getString(R.string.migo_category_results, model.skureceivedtypeqty!!.toString(), model.skutypeqty!!.toString())
        }
        if (mMigoNumberRight != null) {
            // Both quantities go through centToYuanDeleteZeroString before formatting.
            mMigoNumberRight!!.text = getString(R.string.migo_nums_results,
                    UiUtil.centToYuanDeleteZeroString(model.receivedqty),
                    UiUtil.centToYuanDeleteZeroString(model.expectedqty))
        }
        mReceiptid = model.receiptid
    }


    override fun onLoadDataFinished(model: PaginationDataBean, page: Int) {
        if (mSwipeRefresh != null) {
            mSwipeRefresh!!.isRefreshing = false
        }
        // Resetting the footer to Normal clears the Loading guard so the next scroll-to-end can
        // load again.
        RvFooterViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal)
        // For example, total 0 resets to page 1 and shows the no-data page. Otherwise page 1
        // replaces the rows, and page 3 is appended to what is already there.
        if (model.total == 0) {
            mCurrentPage = FIRST_PAGE
            showNoDataPage()
        } else {
            mCurrentPage = page
            mTotalPage = model.totalpage
            if (page == FIRST_PAGE) {
                mAdapter.mData = model.rows
            } else {
                mAdapter.addData(model.rows)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Always requests page 1 and leaves mCurrentPage alone; onLoadDataFinished sets it when the
     * reply arrives.
     */
    fun onRefresh() {
        if (null == mPresenter) return
        if (mSwipeRefresh != null) {
            mSwipeRefresh!!.isRefreshing = true
        }
        mPresenter!!.requestOderListData(mReceiptid, FIRST_PAGE)

    }

    private val pullOnScrollListener: pullRecyclerOnScrollListener = object : pullRecyclerOnScrollListener() {
        public override fun onLoadNextPage(v: View) {
            super.onLoadNextPage(v)
            val state = RvFooterViewStateUtils.getFooterViewState(mRecyclerView)
            // A Loading footer means a page request is still pending, so another is skipped.
            if (state == LoadingFooter.State.Loading) {
                return
            }
            // For example, with mCurrentPage 2 and mTotalPage 3, page 3 is loaded; once on page 3,
            // the footer shows TheEnd.
            if (mCurrentPage + 1 <= mTotalPage) {
                RvFooterViewStateUtils.setFooterViewState(mContext, mRecyclerView, LoadingFooter.State.Loading)
                loadNextPage()
            } else {
                RvFooterViewStateUtils.setFooterViewState(mContext, mRecyclerView, LoadingFooter.State.TheEnd)
            }
        }
    }

    private fun loadNextPage() { //加载下一页
        if (null == mPresenter) return
        // The counter moves forward before the reply. onLoadDataFinished overwrites it with the
        // returned page, but after a failure it stays moved forward.
        mCurrentPage++
        mPresenter!!.requestOderListData(mReceiptid, mCurrentPage)
    }

    override fun onLoadDataFailed() { //加载失败
        if (mSwipeRefresh != null) {
            mSwipeRefresh!!.isRefreshing = false
        }
        // Back to Normal so a later scroll can try again.
        RvFooterViewStateUtils.setFooterViewState(mContext, mRecyclerView, LoadingFooter.State.Normal)
        showErrorPage()
    }

    /**
     * The no-data retry reloads from the first page.
     */
    override fun noDataClickListener() {
        if (null == mPresenter) return
        onRefresh()
    }

    override fun noNetClickListener() {
        if (null == mPresenter) return
        // The no-network retry asks again for mCurrentPage, which after a failed next-page load is
        // the page that failed.
        mPresenter!!.requestOderListData(mReceiptid, mCurrentPage)
    }

    override fun showErrorPage() {
        setErrorContainerVisible()
    }

    override fun showNoDataPage() {
        setNoDataContainerVisible()
    }

    override fun getToolbarTitle(): Int {
        return R.string.whole_order_detail_title
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_whole_order_detail
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override fun showErrorToast() {
        UiUtil.showToast(getString(R.string.default_error_msg))

    }

    /**
     * Only stops the spinner; the list and footer are left as they are.
     */
    override fun closeRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh!!.isRefreshing = false
        }
    }

    override fun scanCompleteActivity() {
        // Opens the completion screen with no extras, and this activity stays underneath it.
        val intent = Intent(this, WholeOrderCompleteActivity::class.java)
        startActivity(intent)
    }

    override fun finishActivity() {
        finish()
    }
}
