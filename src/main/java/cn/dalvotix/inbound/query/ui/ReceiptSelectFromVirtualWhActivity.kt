/*
 * Lets the user pick a source virtual warehouse for a receipt, then opens the goods-receipt scan
 * screen for it. initView reads the receipt business type from the launching intent, asks the
 * presenter for data with that type, and sets up the list adapter and the search box. The full
 * list arrives through setFromVirtualWhList and is kept in mFromVirtualWhList. dealSearchString
 * filters that stored copy on every text change and never alters it. Tapping a row passes the same
 * receipt type and the row's fromvirtualwhno to the scan screen.
 */
package cn.dalvotix.inbound.query.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.goodsreceipt.GoodsReceiptScanActivity
import cn.dalvotix.inbound.query.adapter.ReceiptSelectFromVirtualWhAdapter
import cn.dalvotix.inbound.query.bean.FromVirtualWhModel
import cn.dalvotix.inbound.query.presenter.SelectFromVirtualWhPresenter
import cn.dalvotix.inbound.query.view.SelectFromVirtualWhView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.wms_activity_select_from_virtual_wh.*

/**
 * 选择源垫库位置
 */
class ReceiptSelectFromVirtualWhActivity<V : SelectFromVirtualWhView> : BaseActivity<V, SelectFromVirtualWhPresenter<V>>(), SelectFromVirtualWhView {

    // Created in initView. The click handler and every setData call go through this adapter.
    private lateinit var mAdapter: ReceiptSelectFromVirtualWhAdapter
    // Stays 0 when the intent has no EXTRA_RECEIPT_BIZ_TYPE. The same value goes to the presenter
    // and is forwarded to the scan screen.
    private var mReceiptType: Int = 0
    // Unfiltered source for searching. It stays empty until setFromVirtualWhList runs.
    private var mFromVirtualWhList: List<FromVirtualWhModel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun getToolbarTitle(): Int {
        return R.string.wms_receiving_select_source_location_hint
    }

    override fun createPresenter(): SelectFromVirtualWhPresenter<V> {
        return SelectFromVirtualWhPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_select_from_virtual_wh
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    // 1.初始化页面
    private fun initView() {
        mReceiptType = intent.getIntExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)

        mPresenter.getVendorList(mReceiptType)

        mAdapter = ReceiptSelectFromVirtualWhAdapter()

        // Here it is the tapped FromVirtualWhModel. This screen is not finished, so the back
        // button returns to the list.
        mAdapter.setItemClickListener {
            startActivity(Intent(this@ReceiptSelectFromVirtualWhActivity, GoodsReceiptScanActivity::class.java).apply {
                putExtra("EXTRA_RECEIPT_BIZ_TYPE", mReceiptType)
                putExtra("fromvirtualwhno", it.fromvirtualwhno)
            })
        }

        mSelectFromVirtualWhList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSelectFromVirtualWhList.adapter = mAdapter
        mSelectFromVirtualWhList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        // Only afterTextChanged does work, so each edit rebuilds the shown rows from the full
        // list.
        mSelectFromVirtualWhSearch.addTextChangedListener(object : TextWatcher {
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
        // Edits made before the data has loaded are ignored.
        if (mFromVirtualWhList.isNullOrEmpty()) return

        if (!TextUtils.isEmpty(search)) {
            val filterSearchString = UiUtil.getLowerCasePinYin(search)
            // The query and each row's showContent pass through the same UiUtil conversion before
            // the substring test. For example, a converted query of "ab" keeps only rows whose
            // converted showContent contains "ab".
            val showList = mFromVirtualWhList.filter { UiUtil.getLowerCasePinYin(it.showContent).contains(filterSearchString) }

            mAdapter.setData(showList)
        } else {
            // Clearing the search box shows every row again.
            mAdapter.setData(mFromVirtualWhList)
        }
    }

    override fun setFromVirtualWhList(list: MutableList<FromVirtualWhModel>) {
        // The full list is stored here so later searches start from it and not from an already
        // filtered result.
        mFromVirtualWhList = list
        mAdapter.setData(list)
    }
}
