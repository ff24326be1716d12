/*
 * A location-based picking screen for an order-less pick flow. The fragment takes a pick order
 * from its arguments and, once visible, loads the location list into a search view. When a
 * location is chosen, it asks the presenter for that location's SKU details. The presenter reads
 * its inputs through the overridden properties (the order fields and the selected search result)
 * and returns results through setLocationList, setLocationSkuDetails and the update methods.
 * Quantity edits in the adapter go to the presenter, and a successful update refreshes the row and
 * notifies the host.
 */
package cn.dalvotix.outbound.noOrder.pick.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.widget.searchView.BaseSearchBean
import cn.dalvotix.libbase.widget.searchView.BaseSearchView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.pick.adapter.PickSkuAdapter
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrderInfo
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.pick.presenter.LocationFragmentPresenter
import cn.dalvotix.outbound.noOrder.pick.view.LocationFragmentView

class NoPickLocationFragment : BaseWmsFragment<LocationFragmentView, LocationFragmentPresenter<LocationFragmentView>>(), LocationFragmentView {

    /**
     * 拣货单基础信息
     */
    private var mOrderInfo : NoPickOrderInfo? = null

    /**
     * 基础搜索框
     */
    private var mSearchView : BaseSearchView? = null

    /**
     * 搜索框结果
     */
    private var mSearchBean : BaseSearchBean? = null


    private var mSkuList : RecyclerView? = null

    private lateinit var mAdapter : PickSkuAdapter

    /**
     * Makes sure the location list is requested only once per fragment instance, even though both
     * setUserVisibleHint and onFinishCreateView call isCanLoadData.
     */
    private var mIsLoaded = false

    private var mUpdateCallBack : (() -> Unit)? = null
    /**
     * Returns this so the host can chain it after newInstance. The callback runs only from
     * updateSuccess.
     */
    fun setUpdateCallBack(call : (() -> Unit)) : NoPickLocationFragment{
        mUpdateCallBack = call
        return this
    }

    companion object {
        fun newInstance(pickNo  : NoPickOrderInfo) : NoPickLocationFragment{
            val fragment = NoPickLocationFragment()
            val args = Bundle()
            args.putParcelable("id", pickNo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initContentView(layoutView: View) {
        // Uses the same "id" key as newInstance. If the argument is missing, mOrderInfo stays
        // null, orderId becomes empty and isCanLoadData never loads the list.
        mOrderInfo = arguments?.getParcelable("id")
        mSearchView = layoutView.findViewById(R.id.mLocationSearch)
        mSkuList = layoutView.findViewById(R.id.mLocationData)
        // Stores the selected result before calling the presenter, because deliveryCode,
        // deliveryType and deliveryName read from mSearchBean.
        mSearchView?.setDataBackListener {
            mSearchBean = it
            mPresenter.getLocationSkuDetails()
        }

        mAdapter = PickSkuAdapter().apply {
            setUpdateQtyCallBack{
                qty, bean, position ->
                mPresenter.updateQty(qty,position,bean,0)
            }
        }
        mSkuList?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mSkuList?.adapter = mAdapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isCanLoadData()
    }

    /**
     * 页面可见、尚未加载且有单据id时才加载库位列表
     */
    private fun isCanLoadData(){
        // Visibility and view creation can happen in either order, so both paths call this check
        // and the later one triggers the load.
        if (userVisibleHint && !mIsLoaded && !TextUtils.isEmpty(orderId)) {
            mIsLoaded = true
            mPresenter.getSearchLocationList()
        }
    }
    override fun onFinishCreateView() {
        isCanLoadData()
    }

    override fun createPresenter(): LocationFragmentPresenter<LocationFragmentView> {
        return LocationFragmentPresenter()
    }

    override fun getContentLayout(): Int {
        return R.layout.fragment_no_pick_location
    }

    override fun setLocationList(list: List<PickDeliveryHubBean>) {
        mSearchView?.setData(list)
    }

    override fun setLocationSkuDetails(list: ArrayList<PickSkuBean>?) {
        mAdapter.setData(list)
    }

    override fun showLoading(show: Boolean) {
        if(show){
            activity!!.showLoadingDialog()
        }else{
            activity!!.closeLoadingDialog()
        }
    }


    /**
     * 更新数据成功
     */
    override fun updateSuccess(qty : String, position: Int) {
        mAdapter.updateItem(qty,position)
        mUpdateCallBack?.invoke()
    }

    override fun updateError(position: Int) {
        // On failure only the position is passed, so no new quantity is applied and the host
        // callback does not run.
        mAdapter.updateItem(position)
    }

    override val pickOrderNo: String get() {
        return mOrderInfo?.orderNo ?: ""
    }

    override val deliveryCode: String get() {
        // All three delivery properties return their defaults until a search result has been
        // chosen.
        return mSearchBean?.param?.get("code")?: ""
    }

    override val deliveryType: Int get() {
        // A missing "type" gives 0, and a value such as "3" gives 3. A non-numeric value makes
        // toInt throw a NumberFormatException.
        return mSearchBean?.param?.get("type")?.toInt()?:0
    }

    override val deliveryName: String get() {
        return mSearchBean?.param?.get("name")?: ""
    }

    override val orderId: String get() {
        return mOrderInfo?.id?: ""
    }

    override val shardingKeyFieldValue: String get() {
        return mOrderInfo?.shardingkeyfieldvalue?:""
    }

    override val shardingKeyFieldType: Int get() {
        return mOrderInfo?.shardingkeyfieldtype?:0
    }

    override val receiptsType: Int get() {
        return mOrderInfo?.receiptstype?:0
    }

    override val fragmentActivity: FragmentActivity get() {
       return activity as FragmentActivity
    }

}
