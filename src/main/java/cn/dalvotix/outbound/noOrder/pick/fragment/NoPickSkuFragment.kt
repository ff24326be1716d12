/*
 * Fragment that lists the SKUs of a no-order pick and lets the user change pick quantities. It
 * receives a NoPickOrderInfo in its arguments, and initContentView wires up the search box and the
 * adapter. The first time the fragment is visible with an order id, the presenter loads the
 * searchable SKU list into the search view. Each search saves its criteria and asks the presenter
 * for location details, which fill the adapter. Quantity edits go to the presenter, whose success
 * or error callback updates the row. The presenter reads the order fields and search parameters
 * back through this fragment's getters.
 */
package cn.dalvotix.outbound.noOrder.pick.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.widget.searchView.BaseSearchBean
import cn.dalvotix.libbase.widget.searchView.BaseSearchView
import cn.dalvotix.outbound.noOrder.pick.adapter.PickSkuAdapter
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.pick.presenter.SkuFragmentPresenter
import cn.dalvotix.outbound.noOrder.pick.view.SkuFragmentView

class NoPickSkuFragment : BaseWmsFragment<SkuFragmentView, SkuFragmentPresenter<SkuFragmentView>>(), SkuFragmentView {
    private var mSearchView: BaseSearchView? = null
    private var mSkuList: RecyclerView? = null
    /**
     * Assigned only in initContentView, so presenter callbacks that reach setLocationSkuDetails or
     * updateSuccess before then would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PickSkuAdapter//封装 物品 adapter 方法
    private var mUpdateCallBack: (() -> Unit)? = null
    private var mSearchBean: BaseSearchBean? = null
    private var mOrderInfo: NoPickOrderInfo? = null
    /**
     * Set once the SKU list request has been issued, so getSearchSkuList runs at most once per
     * fragment instance.
     */
    private var mIsLoaded = false
    //设置更新 回调
    fun setUpdateCallBack(call: () -> Unit): NoPickSkuFragment {
        // Returns the fragment itself so the call can be chained onto newInstance.
        mUpdateCallBack = call
        return this
    }

    companion object {
        fun newInstance(pickNo: NoPickOrderInfo): NoPickSkuFragment {
            val fragment = NoPickSkuFragment()
            val args = Bundle()
            // Stored under "id" and read back under the same key in initContentView; if the keys
            // differ, mOrderInfo stays null, getOrderId returns "" and nothing loads.
            args.putParcelable("id", pickNo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initContentView(layoutView: View?) {
        mOrderInfo = arguments?.getParcelable("id")
        mSearchView = layoutView?.findViewById(cn.dalvotix.outbound.R.id.mSkuSearch)
        mSkuList = layoutView?.findViewById(cn.dalvotix.outbound.R.id.mSkuData)
        //搜索回调：保存搜索条件并查询库位物品详情
        mSearchView?.setDataBackListener {
            mSearchBean = it
            // The presenter reads the saved criteria through getSkuCode and getSkuName, so
            // mSearchBean must be assigned before this call.
            mPresenter.getLocationSkuDetails()
        }

        //更新操作
        mAdapter = PickSkuAdapter().apply {
            // Forwards the adapter's three values plus a fixed 0 to updatePickCount; the result
            // comes back through updateSuccess or updateError.
            setUpdateQtyCallBack { s, deliveryHubSkuBaseBean, i ->
                mPresenter.updatePickCount(s, deliveryHubSkuBaseBean, i,0)
            }
        }
        mSkuList?.run {
            layoutManager = LinearLayoutManager(this@NoPickSkuFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
    }



    //加载页面数据
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCanLoadData()
    }


    private fun isCanLoadData() {
        // Called from both setUserVisibleHint and onFinishCreateView. A visibility hint that
        // arrives before initContentView sees an empty order id and does nothing, so the later
        // call performs the load.
        if (userVisibleHint && !mIsLoaded && !TextUtils.isEmpty(getOrderId())) {
            mIsLoaded = true
            mPresenter.getSearchSkuList()
        }
    }


    //初始化
    override fun onFinishCreateView() {
        //数据只能加载一次
        isCanLoadData()
    }

    //接口方法 初始化界面设置搜索框 参数
    override fun setSkuList(list: MutableList<PickSkuBean>) {
        mSearchView?.setData(list)
    }

    //接口方法 初始化界面获取出库单 种类详情
    override fun setLocationSkuDetails(data: ArrayList<PickDeliveryHubBean>) {
        mAdapter.setData(data)
    }
    //更新成功
    override fun updateSuccess(qty: String, position: Int) {
        // The row is refreshed first, then the owner's callback is run so it can refresh its own
        // data.
        mAdapter.updateItem(qty, position)//传入 position 更改 下标
        mUpdateCallBack?.invoke()//更新数据
    }

    //更新失败
    override fun updateError(position: Int) {
        mAdapter.updateItem(position)//更新
    }
    //loading
    override fun showLoading(show: Boolean) {
        // Assumes the host activity is a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        if (show) {
            (activity as BaseActivity<*, *>).showLoadingDialog()//弹出 dialog
        } else {
            (activity as BaseActivity<*, *>).closeLoadingDialog()//关闭 dialog
        }
    }

    override fun getPickOrderNo(): String {
        return mOrderInfo?.orderNo ?: ""
    }

    override fun getSkuCode(): String {
        // Returns "" when no search has been made yet or the search parameters have no "code"
        // entry.
        return mSearchBean?.param?.get("code") ?: ""
    }

    override fun getSkuName(): String {
        return mSearchBean?.param?.get("name") ?: ""
    }

    override fun getContentLayout(): Int {
        return cn.dalvotix.outbound.R.layout.fragment_no_pick_sku
    }

    override fun createPresenter(): SkuFragmentPresenter<SkuFragmentView> {
        return SkuFragmentPresenter()
    }

    override fun getShardingKeyFieldValue(): String {
        return mOrderInfo?.shardingkeyfieldvalue ?: ""
    }

    override fun getShardingKeyFieldType(): Int {
        // Falls back to 0 when no order info was passed in the arguments.
        return mOrderInfo?.shardingkeyfieldtype ?: 0
    }

    override fun getReceiptsType(): Int {
        return mOrderInfo?.receiptstype ?: 0
    }

    override fun getOrderId(): String {
        return mOrderInfo?.id ?: ""
    }

    override fun getFragmentActivity(): FragmentActivity {
        return activity
    }


}
