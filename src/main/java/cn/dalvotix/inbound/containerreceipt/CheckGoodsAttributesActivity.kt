/*
 * Shows goods attributes for the receipt orders named in the launching Intent, then on confirm
 * asks the presenter to auto-create an LPN. onCreate reads the extras, initView builds the views
 * and the header, and initData requests the list and attaches the adapter with that header.
 * Results come back through showListData and enterNextActivity, which forwards the same ids to the
 * next screen.
 */
package cn.dalvotix.inbound.containerreceipt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.adapter.CheckGoodsAttributesAdapter
import cn.dalvotix.inbound.containerreceipt.presenter.CheckGoodsAttributesPresenter
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsAttributesResponse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.CheckGoodsAttributesView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerView

class CheckGoodsAttributesActivity :
    BaseActivity<CheckGoodsAttributesView, CheckGoodsAttributesPresenter<CheckGoodsAttributesView>>(),
    CheckGoodsAttributesView {

    private var mRecyclerView: BaseRefreshRecyclerView? = null

    /**
     * Stays null unless the Intent carries the matching extra. A null value is passed on to the
     * presenter unchanged.
     */
    private var orderId: String? = null
    private var orderIds: ArrayList<String>? = null
    private var receiptNo // 操作单号
            : String? = null

    /** headerView  */
    private var mHeaderView: View? = null

    private lateinit var attributesAdapter: CheckGoodsAttributesAdapter
    private lateinit var mBottomConfirm: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each extra is read only when present, so a missing key leaves its field null instead of
        // overwriting it.
        if (intent.hasExtra("receiptid")) {
            orderId = intent.getStringExtra("receiptid")
        }
        if (intent.hasExtra("receiptids")) {
            orderIds = intent.getStringArrayListExtra("receiptids")
        }
        if (intent.hasExtra("pdareceiptno")) {
            receiptNo = intent.getStringExtra("pdareceiptno")
        }

        initView()
        initData()
    }

    private fun initView() {
        mRecyclerView = findViewById<View>(R.id.cca_check_recyclerView) as BaseRefreshRecyclerView
        mBottomConfirm = findViewById<View>(R.id.cp_bottom_confirm) as TextView
        attributesAdapter = CheckGoodsAttributesAdapter()
        mRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        initHeaderView()

        // 确定按钮
        mBottomConfirm.setOnClickListener {
            // Sends only the operation number and the id list. The single orderId is not part of
            // this request.
            mPresenter.requestAutoCreateLpn(receiptNo, orderIds)
        }
    }

    private fun initHeaderView() {
        mHeaderView = LayoutInflater.from(this)
            .inflate(R.layout.wms_activity_check_goods_item_header, mRecyclerView, false)
    }

    private fun initData() {
        // The request goes out before the adapter is attached. Its data arrives later through
        // showListData.
        mPresenter.requestListData(orderId, orderIds)

        mRecyclerView?.adapter = attributesAdapter
        // mHeaderView is set by initHeaderView inside initView, which onCreate runs first. Without
        // that order the !! would throw.
        attributesAdapter.setHeadView(mHeaderView!!)
    }

    // 整箱收货列表数据
    override fun showListData(t: CheckGoodsAttributesResponse) {
        val listData = t.result
        // Replaces the adapter's data with the response result, then redraws the whole list.
        attributesAdapter.setData(listData)
        attributesAdapter.notifyDataSetChanged()
    }

    // 跳转下一页面
    override fun enterNextActivity(model: ScanBoardResponse?) {
        // A null model routes to LPN entry. A non-null model goes straight to goods scanning,
        // carrying its LPN code and id.
        if (model == null) {
            val nextIntent = Intent(this, LpnInputActivity::class.java)
            // Ids are forwarded only if this screen received them, so the next screen's extras
            // mirror this one's.
            if (intent.hasExtra("receiptids")) {
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
            }
            if (intent.hasExtra("receiptid")) {
                nextIntent.putExtra("receiptid", orderId)
            }
            startActivity(nextIntent)
        } else {
            val nextIntent = Intent(this, RecordOrderScanGoodsActivity::class.java)
            if (intent.hasExtra("receiptids")) {
                nextIntent.putStringArrayListExtra("receiptids", orderIds)
            }
            if (intent.hasExtra("receiptid")) {
                nextIntent.putExtra("receiptid", orderId)
            }
            nextIntent.putExtra("lpncode", model.code)
            nextIntent.putExtra("lpnid", model.id)
            startActivity(nextIntent)
        }
        // Finishing after either branch removes this screen from the back stack.
        finish()
    }

    override fun createPresenter(): CheckGoodsAttributesPresenter<CheckGoodsAttributesView> {
        return CheckGoodsAttributesPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.inbound_check_goods_attrbutes
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_check_goods_attribute
    }

    override fun finishActivity() {
        this.finish()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }
}
