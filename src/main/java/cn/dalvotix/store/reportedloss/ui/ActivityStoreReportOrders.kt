/*
 * Shows the list of reported-loss orders inside the layout that BaseOrderActivity provides, and
 * opens the creation screen. The overrides supply the create hint, the toolbar title and the
 * navigation. Order data reaches the screen through setReportOrderList, and the presenter's
 * loading flag is mapped to the base loading dialog.
 */
package cn.dalvotix.store.reportedloss.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.baseorder.BaseOrderActivity
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.adapter.StoreReportListAdapter
import cn.dalvotix.store.reportedloss.model.ReportOrderBean
import cn.dalvotix.store.reportedloss.presenter.ReportOrderListPresenter
import cn.dalvotix.store.reportedloss.view.ReportOrderListView

import com.alibaba.android.arouter.facade.annotation.Route

import java.util.ArrayList

/**
 * Other modules reach this screen through this ARouter path string.
 */
@Route(path = "/store/cn.dalvotix.store.STORE_REPORT_LOSS")
class ActivityStoreReportOrders<V : ReportOrderListView> : BaseOrderActivity<V, ReportOrderListPresenter<V>>(), ReportOrderListView {
    override fun getCreateHintId(): Int = R.string.store_report_new_order_title


    override fun getToolbarTitle(): Int = R.string.store_report_create_order_title

    override fun goToCreatePage() {
        // The creation screen starts without extras, and this list stays below it on the back
        // stack.
        val intent = Intent(this, StoreReportCreateActivity::class.java)
        startActivity(intent)
    }

    /**
     * This is assigned only in initView, so setReportOrderList must not run before onCreate has
     * finished initView, or lateinit access throws.
     */
    private lateinit var mAdapter: StoreReportListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun createPresenter(): ReportOrderListPresenter<V> {
        return ReportOrderListPresenter()
    }

    private fun initView() {
        mAdapter = StoreReportListAdapter()
        // mContentList comes from BaseOrderActivity; it is given a vertical, non-reversed list.
        mContentList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mContentList.adapter = mAdapter
    }

    override fun setReportOrderList(list: ArrayList<ReportOrderBean>?) {
        // The list, possibly null, is handed straight to the adapter.
        mAdapter.setData(list)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }


}
