/*
 * Shows the lines of one no-order receipt and pages through them. onCreate reads the receipt id
 * and asks the presenter for page 1. Scrolling to the end calls loadMore, which asks for the next
 * page only when no page request is pending and more pages exist. Each response comes back through
 * setData, which records the page counters, clears the pending flag, and appends or replaces rows
 * according to mIsLoadMore. Quantity edits in the adapter go to the presenter's updateCount, and
 * updateSuccess refreshes just that row.
 */
package cn.dalvotix.inbound.noOrderReceipt.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.noOrderReceipt.adapter.ReceivingDetailAdapter
import cn.dalvotix.inbound.noOrderReceipt.bean.NoneReceiptDetails
import cn.dalvotix.inbound.noOrderReceipt.presenter.NoSingleDetailPresenter
import cn.dalvotix.inbound.noOrderReceipt.view.NoSingleDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener

/**
 * 无单收货明细: the lines of one no-order receipt (EXTRA_RECEIPT_ID), page by page, each line's
 * quantity can be changed.
 */
class NoneReceiptDetailActivity<V : NoSingleDetailView> :
  BaseActivity<V, NoSingleDetailPresenter<V>>(), NoSingleDetailView {

  private lateinit var mAdapter: ReceivingDetailAdapter
  private var mReceiptId: String = ""
  private var mTotalPage: Int = 0
  /**
   * Index of the page last received. It starts at 1 so the first request asks for page 1; after
   * that, setData takes it from each response.
   */
  private var mPageIndex: Int = 1
  /**
   * True means the next response is appended; false means it replaces the list.
   */
  private var mIsLoadMore = false
  /**
   * True while a next-page request has not finished yet.
   */
  private var mIsPageLoading = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mReceiptId = intent.getStringExtra("EXTRA_RECEIPT_ID") ?: ""
    initView()
    mPresenter.getReceivingDetail(mPageIndex, mReceiptId)
  }

  private fun initView() {
    mAdapter = ReceivingDetailAdapter(intent.getBooleanExtra("EXTRA_HAS_PO", false))
    mAdapter.setUpdateCallBack { detail, position, count ->
      mPresenter.updateCount(count, detail, position)
    }
    val list = findViewById<RecyclerView>(R.id.mWmsReceivingDetailList)
    list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    list.adapter = mAdapter
    list.addOnScrollListener(object : pullRecyclerOnScrollListener() {
      override fun onLoadNextPage(view: View?) {
        loadMore()
      }
    })
  }

  private fun loadMore() {
    // With mPageIndex 2 and mTotalPage 2 nothing is requested. Before any response mTotalPage is
    // 0, so no next page is asked for.
    if (!mIsPageLoading && mPageIndex < mTotalPage) {
      mIsLoadMore = true
      mIsPageLoading = true
      mPresenter.getReceivingDetail(mPageIndex + 1, mReceiptId)
    }
  }

  override fun setData(data: NoneReceiptDetails) {
    mTotalPage = data.totalpage
    mPageIndex = data.pageindex
    mIsPageLoading = false
    if (mIsLoadMore) {
      mAdapter.addData(data.rows)
    } else {
      mAdapter.setData(data.rows)
    }
  }

  override fun updateSuccess(position: Int, qty: String) {
    mAdapter.notifyItemUpdate(position, qty)
  }

  override fun closeSuccess() {
    finish()
  }

  override fun createPresenter(): NoSingleDetailPresenter<V> {
    return NoSingleDetailPresenter()
  }

  override fun getMainContentResId(): Int {
    return R.layout.wms_activity_detail_no_single
  }

  override fun showLoading(show: Boolean) {
    if (show) {
      showLoadingDialog()
    } else {
      // Closing the loading dialog also clears the pending flag, so a request that ends without
      // setData does not block later pages.
      mIsPageLoading = false
      closeLoadingDialog()
    }
  }

  override fun getToolbarTitle(): Int {
    return R.string.wms_receiving_detail_title
  }
}
