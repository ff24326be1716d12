/*
 * Lists the received items of one receipt, several receipts or a virtual-warehouse transfer, and
 * lets the user tick rows and cancel their receipt, either by container or by product. initView
 * reads the intent extras that shape the query, and each onResume loads the header and calls
 * getList. The presenter answers with setCancelAcceptList or getListError. Adapter checkbox events
 * keep mCount current, which gates the cancel button; checkIds turns the adapter's checked flags
 * into ids on mRequest before the presenter call, and a successful cancel resets the count and
 * reloads the list.
 */
package cn.dalvotix.inbound.cancelAccept.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.cancelAccept.adapter.CancelAcceptProductAdapter
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptDetail
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptListReq
import cn.dalvotix.inbound.cancelAccept.bean.CancelAcceptReq
import cn.dalvotix.inbound.cancelAccept.presenter.CancelAcceptPresenter
import cn.dalvotix.inbound.cancelAccept.view.CancelAcceptView
import cn.dalvotix.inbound.header.CommonHeaderView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.resource.constant.QueryExtra

class ActivityCancelAcceptProduct<V> : BaseActivity<V, CancelAcceptPresenter<V>>(), CancelAcceptProductAdapter.OnCheckBoxChangedListener, CancelAcceptView where  V : CancelAcceptView {

    private lateinit var mAdapter: CancelAcceptProductAdapter
    private var orderList: ArrayList<String>  = java.util.ArrayList<String>()

    private var mCurrentPage = 1
    /**
     * Read from the "lpnid" extra; getList sends it only when neither a receipt list nor a virtual
     * warehouse number is present.
     */
    private var mLpnId: String? = ""
    private var mReceiptId = ""
    private lateinit var mListReq: CancelAcceptListReq
    private lateinit var mRequest: CancelAcceptReq
    private var mCount = 0

    private var mCancelAcceptType = -1;  //  1 按容器取消收货   2 按商品取消收货

    private var mReceiptType: Int = 0

    private var mFromVirtualWhNo: String? = null

    companion object {

        var RECEIPT_ID = "RECEIPT_ID"

        var RECEIPT_IDS = "RECEIPT_IDS"

        var CANCEL_ACCEPT_TYPE = "CANCEL_ACCEPT_TYPE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {

        // With no extra the screen defaults to type 1, the container-based cancel.
        mCancelAcceptType = intent.getIntExtra(CANCEL_ACCEPT_TYPE, 1)
        if (intent.hasExtra(RECEIPT_IDS)) {
            orderList = intent.getStringArrayListExtra(RECEIPT_IDS)
        }

        if (intent.hasExtra(RECEIPT_ID)) {
            mReceiptId = intent.getStringExtra(RECEIPT_ID)
        }

        mLpnId = intent.getStringExtra("lpnid")
        mReceiptType = intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
        if (intent.hasExtra("fromvirtualwhno")) {
            mFromVirtualWhNo = intent.getStringExtra("fromvirtualwhno")
        }

        mAdapter = CancelAcceptProductAdapter()
        findViewById<TextView>(R.id.mTvChooseCount).text = getString(R.string.cancel_accept_choose, mCount)
        mAdapter.setOnCheckBoxChangedListener(this)
        findViewById<RecyclerView>(R.id.mRvCancelAcceptProducts).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRvCancelAcceptProducts).adapter = mAdapter
        mListReq = CancelAcceptListReq()
        mRequest = CancelAcceptReq()
    }

    private fun initListener() {

        // Pull-to-refresh reloads from the first page using the same request object.
        findViewById<SwipeRefreshLayout>(R.id.mCancelSwipeRefresh).setOnRefreshListener { getList() }
        findViewById<Button>(R.id.mBtnCancel).setOnClickListener {
            // With nothing ticked only a toast is shown and no request is sent.
            if (mCount == 0) {
                UiUtil.showToast(getString(R.string.accept_product_tips))
            } else {
                checkIds()
                // A type other than 1 or 2 builds the ids but sends nothing.
                if (mCancelAcceptType == 1) {
                    mPresenter.receptacleCancelAccept(mRequest)
                } else if (mCancelAcceptType == 2) {
                    mPresenter.productCancelAccept(mRequest)
                }
            }
        }
    }

    /**
     * find the ids choose by user
     */
    private fun checkIds() {
        // A fresh list on each press keeps ids from an earlier submission out of this one.
        mRequest.ids = ArrayList()
        val chooseList = mAdapter.mCheckList

        // The flags are matched to adapter rows by position, so flags [true, false, true] send the
        // ids of rows 0 and 2; a row with a null id adds an empty string.
        if (chooseList != null && chooseList!!.isNotEmpty()) {
            for (index in chooseList.indices) {
                if (chooseList[index]) {
                    mRequest.ids!!.add(mAdapter.mData.get(index).id ?: "")
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        if (orderList.isEmpty() && mReceiptType != QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
            //只有单个运单id时，用运单id来获取头部信息
            findViewById<CommonHeaderView>(R.id.mCancelHeaderView).getHeaderInfo(mReceiptId)
        } else {
            //传递进来多个运单号或单据类型为14时，用运单id列表来获取头部信息
            findViewById<CommonHeaderView>(R.id.mCancelHeaderView).getHeaderInfo(orderList, mReceiptType, mFromVirtualWhNo)
        }
        // The list is reloaded on every resume, not only on first creation.
        getList()
    }

    /**
     * 获取已收货列表
     */
    private fun getList() {
        findViewById<SwipeRefreshLayout>(R.id.mCancelSwipeRefresh).isRefreshing = true
        // mCurrentPage is only ever set to 1 in this class, so each load asks for the first page.
        mCurrentPage = 1
        mListReq.pageindex = mCurrentPage
        // mListReq is reused across loads, so a receipt id set once stays on later requests.
        if (!TextUtils.isEmpty(mReceiptId)) {
            mListReq.receiptid = mReceiptId
        }
        mListReq.lpnid = mLpnId
        // Later steps override earlier ones: a receipt list clears lpnid, and a virtual warehouse
        // number then clears receiptids and lpnid as well. With both a list and a warehouse
        // number, the request carries the warehouse number, the business type, null receiptids and
        // an empty lpnid.
        if (orderList.isNotEmpty()) {
            mListReq.receiptids = orderList
            mListReq.lpnid = ""
        }
        mFromVirtualWhNo?.apply {
            mListReq.fromvirtualwhno = this
            mListReq.receiptbusinesstype = mReceiptType
            mListReq.receiptids = null //查询虚拟仓调拨入库单据，不需要传receiptIds
            mListReq.lpnid = ""
        }
        mPresenter?.getCancelAcceptList(mListReq, mCancelAcceptType)
    }


    /**
     * 获取商品列表失败
     */
    override fun getListError() {
        findViewById<SwipeRefreshLayout>(R.id.mCancelSwipeRefresh).isRefreshing = false
    }

    /**
     * 设置取消收货列表
     */
    override fun setCancelAcceptList(data: ArrayList<CancelAcceptDetail>) {
        // Stopping the spinner here and in getListError ends the refresh that getList started,
        // whichever way the call ends.
        findViewById<SwipeRefreshLayout>(R.id.mCancelSwipeRefresh).isRefreshing = false
        mAdapter.notifyData(data)
    }

    /**
     * 取消收货成功
     */
    override fun cancelAcceptSuccess() {
        // The count is zeroed before reloading so the label and the cancel-button check start from
        // no selection.
        mCount = 0
        getList()
        findViewById<TextView>(R.id.mTvChooseCount).text = getString(R.string.cancel_accept_choose, mCount)
    }

    override fun onCheckBoxChanged(list: BooleanArray) {
        // The count is recomputed from the whole array on each change, so [true, true, false]
        // gives 2 rather than adding to an old total.
        mCount = 0
        list?.apply {
            forEach {
                if (it) {
                    mCount++
                }
            }
        }
        findViewById<TextView>(R.id.mTvChooseCount).text = getString(R.string.cancel_accept_choose, mCount)

    }

    override fun getToolbarTitle(): Int {
        return R.string.cancel_accept_product_title
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_cancel_accept_product
    }

    override fun createPresenter(): CancelAcceptPresenter<V> {
        return CancelAcceptPresenter();
    }
}
