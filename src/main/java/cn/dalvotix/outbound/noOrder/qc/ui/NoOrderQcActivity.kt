/*
 * Shows the paged list of no-order records for quality check, using the base activity's list
 * screen and the pick presenter. The presenter hands each loaded page back through setOrders. That
 * method updates the paging flag and footer, then replaces or extends the adapter's rows depending
 * on the page number.
 */
package cn.dalvotix.outbound.noOrder.qc.ui

import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrdersBaseActivity
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrders
import cn.dalvotix.outbound.noOrder.pick.presenter.NoOrderPickPresenter
import cn.dalvotix.outbound.noOrder.pick.view.NoOrderPickView

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/outbound/cn.dalvotix.outbound.FRESH_QC")
class NoOrderQcActivity<V:NoOrderPickView> :NoOrdersBaseActivity<V,NoOrderPickPresenter<V>>(),NoOrderPickView{

    private lateinit var mAdapter: NoOrderQcAdapter

    override fun initView() {
        super.initView()
        mAdapter = NoOrderQcAdapter()
        setAdapter(mAdapter)
    }

    override fun setOrders(data: NoPickOrders?) {
        val list = data?.data?.fulfilrequirehubdtolist
        // Further pages are expected only when this page has exactly 20 entries: 20 gives true,
        // while 13 or a null list gives false.
        canLoadMore = list != null && list.size == 20
        RvFooterViewStateUtils.setFooterViewState(mContentList, LoadingFooter.State.Normal)
        // The first page replaces all rows, as on a fresh load or refresh. Any later page is
        // appended below the rows already shown.
        if (mPageIndex == 1) {
            mAdapter.setData(data?.data?.fulfilrequirehubdtolist)
        } else {
            mAdapter.addData(data?.data?.fulfilrequirehubdtolist)
        }
    }

    override fun createPresenter(): NoOrderPickPresenter<V> {
        return NoOrderPickPresenter()
    }

    override fun getToolbarTitle(): Int {
        return R.string.no_order_qc
    }

    override val type: IntArray get() {
        return intArrayOf(1, 2)
    }
}
