/*
 * Lets the user pick one or more PO numbers for the company and vendor given by the launching
 * intent, then hands them back to the caller as a result. When the screen is created, the list is
 * wired to an adapter and the presenter is asked for the POs. The presenter returns them through
 * setPoList, which stores them as the unfiltered source and shows them. The search box filters
 * that source, and the check-all box acts on the adapter. Confirm reads the adapter's selection
 * and returns it with PO_RESULT_CODE before finishing.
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
import cn.dalvotix.inbound.noOrderReceipt.adapter.AdapterSelectPo
import cn.dalvotix.inbound.noOrderReceipt.presenter.SelectPoPresenter
import cn.dalvotix.inbound.noOrderReceipt.view.SelectPoView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.wms_activity_select_po.*

class SelectPoActivity<V : SelectPoView> : BaseActivity<V, SelectPoPresenter<V>>(), SelectPoView {
    private lateinit var mAdapter: AdapterSelectPo

    // Holds the full list from the presenter, and every search is built from it, so clearing the
    // search shows all POs again.
    private var mPoList: MutableList<String> = ArrayList()

    private var mCompanyId = ""
    private var mVendorCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView creates mAdapter, and the check-all and confirm listeners set up next both use
        // it.
        initView()
        initListener()
    }

    private fun initListener() {
        mSelectPoSearch.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                dealSearchString(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mSelectPoConfirm.click {
            confirm()
        }
        mSelectPoListCheckAll.setOnCheckedChangeListener { _, isChecked ->
            mAdapter.checkAll(isChecked)
        }
    }

    private fun initView() {
        // Both values come from the launching intent and are passed unchanged to the presenter's
        // request.
        mCompanyId = intent.getStringExtra("EXTRA_COMPANY_ID")
        mVendorCode = intent.getStringExtra("EXTRA_VENDOR_CODE")
        mSelectPoList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = AdapterSelectPo()
        mSelectPoList.adapter = mAdapter
        mSelectPoList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST))
        // The response arrives later through setPoList, not as a return value.
        mPresenter.getPoList(mCompanyId,mVendorCode)
    }

    private fun dealSearchString(search: String) {
        // Until setPoList has delivered a list, typing in the search box changes nothing.
        if (mPoList.isEmpty()) {
            return
        }
        if (!TextUtils.isEmpty(search)) {
            val list: MutableList<String> = ArrayList()
            mPoList.map {
                // This is a case-sensitive substring match: searching "12" keeps "PO120" and
                // "A512" but drops "PO13".
                if (it.contains(search)) {
                    list.add(it)
                }
            }
            // Only the adapter gets the filtered copy, and mPoList is not changed.
            mAdapter.setData(list)
        } else {
            mAdapter.setData(mPoList)
        }
    }

    private fun confirm() {
        val poNos:String = mAdapter.getSelectData()
        // The adapter gives all selected POs as one string, and an empty string means nothing is
        // checked, so a hint is shown and the screen stays open.
        if (TextUtils.isEmpty(poNos)) {
            UiUtil.showToast(R.string.wms_receiving_create_po_hint)
            return
        }
        val preIntent = Intent()
        preIntent.putExtra("EXTRA_PO_NO", poNos)
        // The caller tells this result apart by PO_RESULT_CODE, not by RESULT_OK.
        setResult(InboundConstants.PO_RESULT_CODE, preIntent)
        finish()
    }

    override fun getMainContentResId(): Int =
        R.layout.wms_activity_select_po

    override fun createPresenter(): SelectPoPresenter<V> {
        return SelectPoPresenter<V>()
    }

    override fun getToolbarTitle(): Int =
        R.string.wms_receiving_create_po_hint

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setPoList(pos: MutableList<String>) {
        // The same list instance becomes the search source and the adapter's data.
        mPoList = pos
        mAdapter.setData(pos)
    }

    override fun finishActivity() {
        finish()
    }
}
