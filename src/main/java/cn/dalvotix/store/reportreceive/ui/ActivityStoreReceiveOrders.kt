/*
 * Shows the list of store receive orders, opens the creation screen and shows a banner with the
 * overdue auto-cancellation hours. The presenter pushes its results back through the
 * StoreReceiveOrderListView callbacks implemented here.
 */
package cn.dalvotix.store.reportreceive.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.baseorder.BaseOrderActivity
import cn.dalvotix.store.R
import cn.dalvotix.store.reportreceive.adapter.StoreReportReceiveOrderAdapter
import cn.dalvotix.store.reportreceive.bean.StoreReceiveOrderBean
import cn.dalvotix.store.reportreceive.presenter.StoreReceiveOrderLIstPresenter
import cn.dalvotix.store.reportreceive.view.StoreReceiveOrderListView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered under this router path so the screen can be opened by path rather than by class.
 */
@Route(path = "/store/cn.dalvotix.store.STORE_RECEIVE")
class ActivityStoreReceiveOrders <V : StoreReceiveOrderListView>  : BaseOrderActivity<V, StoreReceiveOrderLIstPresenter<V>>(), StoreReceiveOrderListView {

    private lateinit var mAdapter: StoreReportReceiveOrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView uses the inherited mContentList and mPresenter, so it runs after
        // super.onCreate.
        initView()
    }

    private fun initView() {
        mAdapter = StoreReportReceiveOrderAdapter()
        mContentList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mContentList.adapter = mAdapter
        //获取逾期自动取消
        mPresenter.getOverdueAutoCancellation()
    }

    /**
     * Receives null rather than an empty list when there are no orders.
     */
    override fun setReceiveOrderList(list: ArrayList<StoreReceiveOrderBean>?) {
        mAdapter.setData(list)
    }

    override fun setOverdueAutoCancellation(time: String?){
        // Repeats the presenter's filter: with a value such as "48" the notice states 48 hours,
        // while null, empty or "0" sets an empty notice. The !! is only reached when time is
        // non-empty.
        if(!TextUtils.isEmpty(time) && !time?.equals("0")!!){
            showHeadNotice("超过" + time + "小时未提交会被自动作废")
        }else{
            showHeadNotice("")
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun goToCreatePage() {
        val nextIntent = Intent(mContext, StoreCreateReceiveOrderActivity::class.java)
        mContext.startActivity(nextIntent)
    }

    override fun getCreateHintId(): Int {
        return R.string.store_new_receive_order
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_receive_order
    }

    override fun createPresenter(): StoreReceiveOrderLIstPresenter<V> {
        return StoreReceiveOrderLIstPresenter()
    }

}
