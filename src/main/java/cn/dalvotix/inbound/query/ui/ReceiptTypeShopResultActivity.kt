/*
 * Lists receipt orders of one receipt type for a chosen vendor, page by page, and sends one or
 * several ticked orders on to a receiving screen. Loads start from onResume, pull-to-refresh, the
 * search box or the no-data and no-network buttons. Each calls the presenter's
 * getReceiptOrderList, whose answer comes back in setReceiptOrderList and fills the adapter, while
 * scrolling to the end asks for the next page. The vendor comes back from
 * ReceiptSelectVendorActivity through onActivityResult, and the later onResume then loads orders
 * for it. Routing either opens GoodsReceiptScanActivity directly or runs checkNewGoods, then
 * onCheckNewGoods, then checkAutoCreateLpn, then onCheckBoxGenerate.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.containerreceipt.CheckGoodsAttributesActivity
import cn.dalvotix.inbound.containerreceipt.LpnInputActivity
import cn.dalvotix.inbound.containerreceipt.RecordOrderScanGoodsActivity
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
import cn.dalvotix.inbound.query.adapter.ReceiptTypeShopResultAdapter
import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean
import cn.dalvotix.inbound.query.presenter.ReceiptTypeShopPresenter
import cn.dalvotix.inbound.query.view.ReceiptTypeShopView
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.resource.constant.QueryExtra
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.wms_activity_receipt_type_shop_result.*

/*
 *描述：收货类型查询结果界面
 */

class ReceiptTypeShopResultActivity<V : ReceiptTypeShopView> : BaseActivity<V, ReceiptTypeShopPresenter<V>>(),
        ReceiptTypeShopView, BaseNoNetOrDataClickListener {

    private lateinit var mAdapter: ReceiptTypeShopResultAdapter
    // Replaced in initView by the "inboundtype" extra. Together with the WAREHOUSE_LPN_RECEIVE
    // preference it decides which receiving flow goToReceipt uses.
    private var mReceiptType: Int = QueryExtra.RECEIPT_BIZ_TYPE_SHOP_DELIVERY
    // Empty means no vendor is chosen: onResume then only shows a toast, and isSameSupplier
    // compares the ticked orders with each other instead of with this code.
    private var mVendorCode: String = ""
    // 1-based page of the list; refreshData and searchNo reset it to 1 before requesting.
    private var mPageIndex = 1
    // Taken from totalpage in every non-empty response. With totalpage 3, scrolling requests pages
    // 2 and 3, and the next scroll shows the end footer.
    private var mPageTotal = 1
    // Kept so that later pages of a search use the same number. refreshData clears it, which drops
    // the search filter.
    private var mSearchNo = ""
    /**
     * 搜索请求未返回时 onResume 不刷新
     */
    private var canResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // While a search is pending, returning to the screen must not start an unfiltered reload
        // that could overwrite the search results.
        if (!canResume) {
            return
        }
        if (TextUtils.isEmpty(mVendorCode)) {
            UiUtil.showToast(R.string.merge_choose_vendor)
        } else {
            refreshData()
        }
    }

    private fun initView() {
        mReceiptType = intent.getIntExtra("inboundtype", mReceiptType)
        // Opens the vendor picker as soon as the screen is created. Its result arrives before the
        // first onResume that follows.
        checkSupplier()
        mQueryResultShopCount.text = getString(R.string.merge_receive_count, 0)
        mAdapter = ReceiptTypeShopResultAdapter()
        mAdapter.setOnItemClickListener { id ->
            goToReceipt(id)
        }
        mAdapter.setCheckChangeListener {
            updateCheckCount()
        }
        mQueryResultShopRV.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Wrapped so that the pull-list footer can show Loading, Normal or TheEnd states.
        mQueryResultShopRV.adapter = BasePullRecyclerViewAdapter(mAdapter)

        mQueryResultShopRefresh.setOnRefreshListener {
            refreshData()
        }
        mQueryResultShopRV.addOnScrollListener(pullOnScrollListener)
        mQueryResultShopTop.click {
            checkSupplier()
        }
    }


    private fun refreshData() {
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            mPageIndex = 1
            mSearchNo = ""
            mQueryResultShopRefresh.isRefreshing = true
            // Page 1 with no search text. The last flag marks the request as not a search.
            mPresenter.getReceiptOrderList(mReceiptType, mPageIndex, mVendorCode, "", false)
        } else {
            setErrorContainerVisible()
        }
    }


    private fun initListener() {
        mQueryResultShopTop.click { checkSupplier() }
        mQueryResultShopAll.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mAdapter.setAllChecked()
            } else {
                mAdapter.clearAllChecked()
            }
        }
        mQueryResultShopMerge.click { mergeReceipt() }
        setOnNoNetOrDataListener(this)
        mQueryResultShopSearch.setOnCompleteListener {
            UiUtil.closeKeyBroad(mQueryResultShopSearch.getEditInputView())
            searchNo(it)
        }
    }

    private fun searchNo(no: String) {
        // Cleared again in setReceiptOrderList or showError, whichever the presenter calls back.
        canResume = false
        mPageIndex = 1
        mSearchNo = no
        mPresenter.getReceiptOrderList(mReceiptType, mPageIndex, mVendorCode, no, true)
        // The search text was already passed to the request and saved in mSearchNo, so clearing
        // the input does not affect paging.
        mQueryResultShopSearch.setText("")
    }

    private fun checkSupplier() {
        val nextIntent = Intent(this,
                ReceiptSelectVendorActivity::class.java)
        nextIntent.putExtra("inboundtype", mReceiptType)
        startActivityForResult(nextIntent, InboundConstants.VENDOR_REQUEST_CODE)
    }

    private fun updateCheckCount() {
        mQueryResultShopCount.text = getString(R.string.merge_receive_count, mAdapter.getCheckCount())
    }

    /**
     * 合并收货
     */
    private fun mergeReceipt() {
        // Merging needs at least one ticked order; otherwise only a toast is shown.
        if (mAdapter.getCheckCount() == 0) {
            UiUtil.showToast(R.string.merge_list_null)
        } else {
            if (isSameSupplier()) {
                goToReceipt(mAdapter.getCheckIds())
            } else {
                UiUtil.showToast(R.string.merge_type_error)
            }
        }
    }

    private fun isSameSupplier(): Boolean {
        var isSame = true
        val list = mAdapter.getCheckOrders()
        // With no vendor chosen, the ticked orders must share a single vendor code. For example,
        // codes A, A, B collect to [A, B], the size is 2, and the result is false.
        if (TextUtils.isEmpty(mVendorCode)) {
            val vendorCodes = ArrayList<String>()
            list.map {
                if (!vendorCodes.contains(it.vendorcode)) {
                    vendorCodes.add(it.vendorcode ?: "")
                }
            }
            isSame = vendorCodes.size <= 1
        } else {
            list.map {
                // With a vendor chosen, any ticked order whose code differs makes the result
                // false.
                if (it.vendorcode != mVendorCode) {
                    isSame = false
                }
            }
        }
        return isSame
    }

    private fun goToReceipt(id: String) {
        // Regular shop delivery without pallet (LPN) receiving goes straight to scanning. Every
        // other case asks the server first.
        if (mReceiptType == QueryExtra.RECEIPT_BIZ_TYPE_SHOP_DELIVERY && !WmsPreference.instance().getBool("WAREHOUSE_LPN_RECEIVE")) {
            //常规且非托盘收货 直接到收货界面
            val intent = Intent(this, GoodsReceiptScanActivity::class.java)
            intent.putExtra("receiptid", id)
            startActivity(intent)
        } else {
            //由接口返回结果 跳转界面
            val ids = ArrayList<String>()
            ids.add(id)
            // The single id is wrapped in a list so that both overloads share the presenter
            // callbacks.
            mPresenter.checkNewGoods(ids)
        }
    }

    private fun goToReceipt(ids: java.util.ArrayList<String>) {
        if (mReceiptType == QueryExtra.RECEIPT_BIZ_TYPE_SHOP_DELIVERY && !WmsPreference.instance().getBool("WAREHOUSE_LPN_RECEIVE")) {
            //常规且非托盘收货 直接到收货界面
            val intent = Intent(this, GoodsReceiptScanActivity::class.java)
            intent.putStringArrayListExtra("receiptids", ids)
            startActivity(intent)
        } else {
            //由接口返回结果 跳转界面
            mPresenter.checkNewGoods(ids)
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    // Reached after checkAutoCreateLpn. A null response opens pallet input, and a non-null one
    // goes straight to scanning goods onto that pallet.
    override fun onCheckBoxGenerate(scanBoardResponse: ScanBoardResponse?, ids: java.util.ArrayList<String>) {
        //托盘编码为空 需要创建托盘
        if (scanBoardResponse == null) {
            val nextIntent = Intent(this, LpnInputActivity::class.java)
            nextIntent.putStringArrayListExtra("receiptids", ids)
            startActivity(nextIntent)
        } else {
            val nextIntent = Intent(this, RecordOrderScanGoodsActivity::class.java)
            nextIntent.putStringArrayListExtra("receiptids", ids)
            nextIntent.putExtra("lpncode", scanBoardResponse.code)
            // The pallet id is sent as a string extra.
            nextIntent.putExtra("lpnid", scanBoardResponse.id.toString())
            startActivity(nextIntent)
        }
    }

    // New goods have their attributes checked first. Otherwise the flow continues to the automatic
    // pallet check, which ends in onCheckBoxGenerate.
    override fun onCheckNewGoods(hasNew: Boolean, receiptIds: java.util.ArrayList<String>) {
        //有新品
        if (hasNew) {
            val nextIntent = Intent(this, CheckGoodsAttributesActivity::class.java)
            //单据ID
            nextIntent.putStringArrayListExtra("receiptids", receiptIds)
            startActivity(nextIntent)
        } else {
            //无新品 验证是否生效自动建托
            mPresenter.checkAutoCreateLpn(receiptIds)
        }
    }

    override fun setReceiptOrderList(data: ReceiptBodyListBean, isSearch: Boolean) {
        // 数据返回后 允许 onResume 再次刷新
        canResume = true
        // An empty or null rows list shows the no-data container, whatever page was requested.
        if (data.rows?.isNotEmpty() == true) {
            // The first page replaces the list, so select-all and the ticked count are reset to
            // match the new rows.
            if (mPageIndex == 1) {
                mPageTotal = data.totalpage
                mAdapter.setData(data.rows)
                mQueryResultShopAll.isChecked = false
                mQueryResultShopCount.text = getString(R.string.merge_receive_count, 0)
            } else {
                // Later pages append rows and put the footer back from Loading to Normal.
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultShopRV, LoadingFooter.State.Normal)
                mPageTotal = data.totalpage
                mAdapter.addData(data.rows)
            }
        } else {
            showError()
        }
        // Runs for empty results too, so the refresh spinner started in refreshData always stops
        // here.
        mQueryResultShopRefresh.isRefreshing = false
    }

    override fun showError() {
        // Clears the search guard on failure as well, so onResume can reload again.
        canResume = true
        setNoDataContainerVisible()
    }


    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // While the footer shows Loading, a request is in flight. Returning here stops
            // repeated scroll events from asking for the same page twice.
            val state = RvFooterViewStateUtils.getFooterViewState(mQueryResultShopRV)
            if (state === LoadingFooter.State.Loading) {
                return
            } else {
                //加载更多
                loadMoreData()
            }
        }
    }

    private fun loadMoreData() {
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            // For example, with page 2 of 3, the page becomes 3 and is requested. On page 3 the
            // footer switches to TheEnd and no request is sent.
            if (mPageIndex < mPageTotal) {
                //去请求数据
                mPageIndex++
                mPresenter.getReceiptOrderList(mReceiptType, mPageIndex, mVendorCode, mSearchNo, false)
                // Set after the request is issued. setReceiptOrderList puts it back to Normal when
                // rows arrive.
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultShopRV, LoadingFooter.State.Loading)
            } else {
                //已请求全部
                RvFooterViewStateUtils.setFooterViewState(mContext, mQueryResultShopRV, LoadingFooter.State.TheEnd)
            }
        } else {
            setErrorContainerVisible()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a vendor picked in the picker counts. Any other result leaves the current vendor as
        // it is.
        if (requestCode == InboundConstants.VENDOR_REQUEST_CODE
                && resultCode == InboundConstants.VENDOR_RESULT_CODE) {
            // A missing extra gives an empty code, which puts onResume back into its "choose a
            // vendor" toast.
            mVendorCode = data?.getStringExtra("vendorcode") ?: ""
            mQueryResultShopSupplier.text = "${data?.getStringExtra("vendorcode") ?: ""}-" +
                    "${data?.getStringExtra("vendorname") ?: ""}"
        }
    }

    override fun createPresenter(): ReceiptTypeShopPresenter<V> {
        return ReceiptTypeShopPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_receipt_type_shop_result
    }

    override fun noDataClickListener() {
        refreshData()
    }

    override fun noNetClickListener() {
        refreshData()
    }

    override fun getToolbarTitle(): Int {
        return R.string.receive_goods_order_num_type_query_result
    }
}
