/*
 * Screen where the user scans an LPN code, sees the carton's contents and prints them. Completing
 * input calls scanLpn, which asks the presenter for the detail. The presenter answers through the
 * LpnDetailView callbacks, which switch the input state and show or hide the address and list. A
 * successful fetch stores the model in mData and makes the print button clickable, and the button
 * passes mData to WmsPrintUtil. An error hides the result views and clears clickability but leaves
 * mData unchanged.
 */
package cn.dalvotix.printmoudle.printvessel.detail.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.base.WmsPrintUtil
import cn.dalvotix.printmoudle.model.LpnDetailModel
import cn.dalvotix.printmoudle.printvessel.detail.adapter.PrintLpnDetailAdapter
import cn.dalvotix.printmoudle.printvessel.detail.presenter.LpnDetailPresenter
import cn.dalvotix.printmoudle.printvessel.detail.view.LpnDetailView

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_print_vessel_detail.*

/**
 * 打印LPN 详情
 */
@Route(path = "/printmoudle/cn.dalvotix.printmoudle.LPN_DETAILS")
class ActivityPrintVesselDetail<V : LpnDetailView> : BaseActivity<V, LpnDetailPresenter<V>>(), LpnDetailView {

    private lateinit var mAdapter: PrintLpnDetailAdapter

    // Last successfully fetched detail. It is null until the first success and is kept after a
    // later error.
    private var mData: LpnDetailModel? = null

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_print_vessel_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.print_vessel_detail_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mBtnPrintLpnDetail.isClickable = false
        mPrintLpnCode.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                scanLpn()
            }
        })
        mAdapter = PrintLpnDetailAdapter()
        mRvVesselDetail.adapter = mAdapter
        mRvVesselDetail.layoutManager = LinearLayoutManager(this)
        mRvVesselDetail.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST))
        mBtnPrintLpnDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                print()
            }
        })
        // setOnClickListener makes the view clickable, so clickability is cleared again after the
        // listener is attached; the reset at the top of initView alone would be undone.
        mBtnPrintLpnDetail.isClickable = false
    }

    private fun print() {
        val printUtil = WmsPrintUtil.getInstance(this)
        // Prints whatever mData holds, which is the last successful result and not necessarily the
        // code now in the input.
        printUtil.printLpnDetail(mData)
    }

    override fun createPresenter(): LpnDetailPresenter<V> {
        return LpnDetailPresenter<V>()
    }

    override fun getLpnDetailLoading() {
        mPrintLpnCode.setInputState(WmsInputView.State_search)
    }

    override fun getLpnDetailError() {
        mPrintLpnCode.setInputState(WmsInputView.State_search_fail)
        mTargetAddress.visibility = View.GONE
        mRvVesselDetail.visibility = View.GONE
        mBtnPrintLpnDetail.isClickable = false
    }

    override fun getLpnDetailSuccess(detail: LpnDetailModel) {
        mPrintLpnCode.setInputState(WmsInputView.State_INIT)
        // Selecting all on focus lets the next scan overwrite the previous code instead of
        // appending to it.
        mPrintLpnCode.getEditInputView().setSelectAllOnFocus(true)
        mPrintLpnCode.getEditInputView().setHighlightColor(ContextCompat.getColor(this, R.color.bg_input_complete))
        setData(detail)
        mBtnPrintLpnDetail.isClickable = true
    }

    private fun setData(detail: LpnDetailModel) {
        mTargetAddress.visibility = View.VISIBLE
        mRvVesselDetail.visibility = View.VISIBLE
        // The adapter ignores an empty list, so a detail with no rows leaves the previous rows
        // showing.
        mAdapter.notifyDataChanged(detail.printcartondetailbodylist)
        mTargetAddress.text = getString(R.string.target_place, detail.shopname)
        mData = detail
        setRvHeader(detail)
    }


    private fun scanLpn() {
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(mPrintLpnCode.getInputText())) {
            UiUtil.showToast(R.string.please_scan_container)
            return
        }
        mPresenter.getLpnDetail(mPrintLpnCode.getInputText())

    }

    // A new header view is inflated on each successful fetch and handed to the adapter, replacing
    // the earlier one.
    private fun setRvHeader(detail: LpnDetailModel) {
        val headerView = LayoutInflater.from(this).inflate(R.layout.wms_layout_print_vessel_header, mRvVesselDetail, false)
        val mHeaderSktKindCount = headerView.findViewById<TextView>(R.id.mPrintLpnHeaderCount)
        // The header shows the number of SKU rows; for example, three entries in
        // printcartondetailbodylist give a count of 3.
        mHeaderSktKindCount.text = getString(R.string.print_header_skt_kind, detail.printcartondetailbodylist.size)
        mAdapter.setHeaderView(headerView)
    }
}
