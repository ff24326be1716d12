/*
 * Shows no-order receipts one page at a time and opens the create screen. Each onResume resets to
 * page 1 and reloads, so the list is fresh after returning from creation. The adapter's load-more
 * callback requests the next page. setReceivingListOrders takes each response and, based on
 * mIsLoadMore, either replaces the adapter data or appends to it.
 */
package cn.dalvotix.inbound.noOrderReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.adapter.ReceivingOrdersAdapter
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptOrders
import cn.dalvotix.inbound.noOrderReceipt.presenter.NoSingleOrdersPresenter
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleOrdersView
import cn.dalvotix.libbase.base.BaseActivity
import cn.zenviro.android.sutils.extensions.click

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registers this screen with ARouter under this path, so other modules can open it by path.
 */
@Route(path = "/inbound/cn.dalvotix.inbound.NONE_ORDER_RECEIPT")
class NoneReceiptOrdersActivity<V : NoSingleOrdersView> :
  BaseActivity<V, NoSingleOrdersPresenter<V>>(), NoSingleOrdersView {

  private lateinit var mAdapter: ReceivingOrdersAdapter
  /**
   * Filled from the response's total and compared with the page index in loadMore, so it is used
   * as a page count.
   */
  private var mTotalPage: Int = 0
  private var mPageIndex: Int = 1
  /**
   * True while pages are being appended; only onResume sets it back to false.
   */
  private var mIsLoadMore = false
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
  }

  private fun initView() {
    findViewById<LinearLayout>(R.id.mLlCreateReceiving).click {
      // 跳转创建收货
      createNoSingle()
    }

    mAdapter = ReceivingOrdersAdapter()
    mAdapter.setLoadMoreListener {
      // 加载下一页
      loadMore()
    }
    findViewById<RecyclerView>(R.id.mWmsReceivingList).layoutManager =
      LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    findViewById<RecyclerView>(R.id.mWmsReceivingList).adapter = mAdapter
  }

  override fun setReceivingListOrders(orders: NoneReceiptOrders) {
    mTotalPage = orders.total
    // The page index is taken from the response, so the next load-more continues from the page the
    // server reports.
    mPageIndex = orders.pageindex
    if(mIsLoadMore){
      mAdapter.addData(orders.rows)
    } else{
      mAdapter.setData(orders.rows)
    }
  }

  private fun loadMore() {
    // With page 2 of 3, page 3 is requested; at page 3 nothing is requested.
    if (mPageIndex < mTotalPage){
      mIsLoadMore = true
      mPageIndex++
      mPresenter.getReceivingListOrders(mPageIndex)
    }
  }

  override fun onResume() {
    super.onResume()
    mPageIndex = 1
    // Clearing the flag makes the page-1 response replace the list rather than add to it.
    mIsLoadMore = false
    mPresenter.getReceivingListOrders(mPageIndex)
  }

  private fun createNoSingle() {
    val intent = Intent(this, NoneReceiptCreateActivity::class.java)
    startActivity(intent)
  }

  override fun createPresenter(): NoSingleOrdersPresenter<V> {
    return NoSingleOrdersPresenter()
  }

  override fun getMainContentResId(): Int {
    return R.layout.wms_activity_orders_no_single
  }

  override fun showLoading(show: Boolean) {
    if(show){
      showLoadingDialog()
    } else {
      closeLoadingDialog()
    }
  }

  override fun getToolbarTitle(): Int {
    return R.string.wms_receiving_order_list_title
  }
}
