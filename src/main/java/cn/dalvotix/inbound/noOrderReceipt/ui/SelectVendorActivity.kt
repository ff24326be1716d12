/*
 * Shows the vendor list fetched by the presenter, lets the user narrow it with a pinyin-based
 * search, and returns the tapped vendor to the caller. initView asks the presenter for the list
 * and connects row clicks to dataBack. It also sets up the search watcher. The presenter delivers
 * the list through setVendorList, which stores it as the source for filtering. A row tap ends the
 * activity at once with VENDOR_RESULT_CODE and the vendor's code and name.
 */
package cn.dalvotix.inbound.noOrderReceipt.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.config.InboundConstants
import cn.dalvotix.inbound.noOrderReceipt.adapter.AdapterSelectVendor
import cn.dalvotix.inbound.noOrderReceipt.bean.VendorBean
import cn.dalvotix.inbound.noOrderReceipt.presenter.SelectVendorPresenter
import cn.dalvotix.inbound.noOrderReceipt.view.SelectVendorView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.wms_activity_select_vendor.*

class SelectVendorActivity<V : SelectVendorView> : BaseActivity<V, SelectVendorPresenter<V>>(), SelectVendorView {


    private lateinit var mAdapter: AdapterSelectVendor
    // Holds the unfiltered vendors from the presenter, and both search and clearing the search
    // read from it.
    private var mVendorList: MutableList<VendorBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The list is delivered later through setVendorList.
        mPresenter.getSupplierList()
        mAdapter = AdapterSelectVendor()
        // Tapping a row returns straight away, and there is no separate confirm step.
        mAdapter.setItemClickListener { t -> dataBack(t) }
        mSelectVendorList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mSelectVendorList.adapter = mAdapter
        mSelectVendorList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST))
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

    private fun dealSearchString(search: String) {
        // Until a non-empty list has arrived, typing in the search box does nothing.
        if (mVendorList.isEmpty()) {
            return
        }
        if (!TextUtils.isEmpty(search)) {
            // Both sides are compared as lower-case pinyin
            val result = UiUtil.getLowerCasePinYin(search)
            val list: MutableList<VendorBean> = ArrayList()
            mVendorList.map {
                // Each vendor's showContent is converted the same way as the search, so the match
                // is a substring test on the converted forms.
                val lowerCasePinYin = UiUtil.getLowerCasePinYin(it.showContent)
                if (lowerCasePinYin.contains(result)) {
                    list.add(it)
                }
            }
            // Only the adapter gets the filtered list, and mVendorList stays whole.
            mAdapter.setData(list)
        } else {
            mAdapter.setData(mVendorList)
        }
    }

    private fun dataBack(data: VendorBean) {
        val backIntent = Intent()
        // The caller reads these two extras under VENDOR_RESULT_CODE.
        backIntent.putExtra("EXTRA_VENDOR_CODE", data.vendorcode)
        backIntent.putExtra("EXTRA_VENDOR_NAME", data.vendorname)
        setResult(InboundConstants.VENDOR_RESULT_CODE, backIntent)
        finish()
    }

    override fun createPresenter() = SelectVendorPresenter<V>()

    override fun getMainContentResId(): Int =
        R.layout.wms_activity_select_vendor

    override fun setVendorList(vendors: MutableList<VendorBean>) {
        // An empty response leaves the adapter and the stored list as they were.
        if (vendors.isNotEmpty()) {
            mAdapter.setData(vendors)
            mVendorList = vendors
        }
    }

    override fun getToolbarTitle(): Int =
        R.string.wms_receiving_create_supplier_hint
}
