/*
 * Shows a searchable vendor list for a receipt and returns the chosen vendor to the calling
 * screen. initView reads the inbound type from the "inboundtype" extra, asks the presenter for
 * vendors, and sets up the list and the search box. Vendors arrive through setVendorList and are
 * kept in mVendorList. dealSearchString filters that copy on each text change. A tap calls
 * dataBack, which sets the result and closes the screen.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.query.adapter.ReceiptSelectVendorAdapter
import cn.dalvotix.inbound.query.bean.VendorModel
import cn.dalvotix.inbound.query.presenter.SelectVendorPresenter
import cn.dalvotix.inbound.query.view.SelectVendorView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.wms_activity_select_vendor.*

/**
 * 选择供应商
 */
class ReceiptSelectVendorActivity<V : SelectVendorView> : BaseActivity<V, SelectVendorPresenter<V>>(), SelectVendorView {

    private lateinit var mAdapter: ReceiptSelectVendorAdapter
    // Stays 0 when the launching intent has no "inboundtype" extra. The value is passed straight
    // to the presenter.
    private var mReceiptType: Int = 0
    // Search source holding every vendor. It stays empty until setVendorList runs.
    private var mVendorList: List<VendorModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_receiving_create_supplier_hint
    }

    override fun createPresenter(): SelectVendorPresenter<V> {
        return SelectVendorPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_select_vendor
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    // 1.初始化页面
    private fun initView() {
        mReceiptType = intent.getIntExtra("inboundtype", mReceiptType)

        mPresenter.getVendorList(mReceiptType)

        mAdapter = ReceiptSelectVendorAdapter()

        // A tap on any row ends this screen through dataBack.
        mAdapter.setItemClickListener {
            dataBack(it)
        }

        mSelectVendorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSelectVendorList.adapter = mAdapter
        mSelectVendorList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        mSelectVendorSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dealSearchString(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    // 2.处理搜索字符串
    private fun dealSearchString(search: String) {
        // Edits made before the vendors have loaded change nothing.
        if (mVendorList.isNullOrEmpty()) return

        if (!TextUtils.isEmpty(search)) {
            val filterSearchString = UiUtil.getLowerCasePinYin(search)
            // The query and each vendor's showContent are converted the same way before the
            // contains test. An empty query skips this branch and shows every vendor.
            val showList = mVendorList.filter { UiUtil.getLowerCasePinYin(it.showContent).contains(filterSearchString) }

            mAdapter.setData(showList)
        } else {
            mAdapter.setData(mVendorList)
        }
    }

    // 点击item的回调，返回所选供应商
    private fun dataBack(data:VendorModel){
        val intent = Intent()
        intent.putExtra("vendorcode", data.vendorcode)
        intent.putExtra("vendorname", data.vendorname)
        // This is a custom result code, not RESULT_OK, so the caller must check for
        // VENDOR_RESULT_CODE before reading vendorcode and vendorname.
        setResult(InboundConstants.VENDOR_RESULT_CODE, intent)
        finish()
    }

    override fun setVendorList(list: MutableList<VendorModel>) {
        // The vendors are stored before they are shown, so later searches filter the full list.
        mVendorList = list
        mAdapter.setData(list)
    }
}
