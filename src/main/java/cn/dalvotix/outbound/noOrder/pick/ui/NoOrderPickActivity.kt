/*
 * Shows the list of no-order pick tasks. initView builds a NoOrderPickAdapter and hands it to the
 * base activity through setAdapter. The presenter then delivers each page of results to setOrders.
 * The first page replaces the list's contents, and every later page is appended.
 */
package cn.dalvotix.outbound.noOrder.pick.ui

import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrdersBaseActivity
import cn.dalvotix.outbound.noOrder.pick.adapter.NoOrderPickAdapter
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrders
import cn.dalvotix.outbound.noOrder.pick.presenter.NoOrderPickPresenter
import cn.dalvotix.outbound.noOrder.pick.view.NoOrderPickView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 无单 拣货 主页
 */
@Route(path = "/outbound/cn.dalvotix.outbound.OLD_FRESH_PICK")
class NoOrderPickActivity<V : NoOrderPickView> : NoOrdersBaseActivity<V, NoOrderPickPresenter<V>>(), NoOrderPickView {

    private lateinit var mAdapter: NoOrderPickAdapter

    override fun initView() {
        super.initView()
        mAdapter = NoOrderPickAdapter()
        setAdapter(mAdapter)
    }

    /**
     * Both data and its nested list may be null. In that case `null == 20` is false, so loading
     * more stops, and the null list is passed on to the adapter.
     */
    override fun setOrders(data: NoPickOrders?) {
        val list = data?.data?.fulfilrequirehubdtolist
        // a full page of 20 entries means more may follow
        canLoadMore = list?.size == 20
        // The footer goes back to Normal after every response, full or partial.
        RvFooterViewStateUtils.setFooterViewState(mContentList, LoadingFooter.State.Normal)
        when {
            // mPageIndex is held by the base activity. A value of 1 means a fresh load, so old
            // rows are discarded rather than kept.
            mPageIndex == 1 -> mAdapter.setData(list)
            else -> mAdapter.addData(list)
        }
    }

    override val type: IntArray get() {
        return intArrayOf(0, 1)
    }

    override fun createPresenter(): NoOrderPickPresenter<V> {
        return NoOrderPickPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.no_order_pick
    }

}
