/*
 * Screen for adding SKUs to an existing shop receive order. It reads the workshop code, company id
 * and order id from the launching intent. When the SKU input completes, it asks the presenter to
 * search, and the results come back through setSkuList into the adapter. The confirm button asks
 * the presenter to insert, and the presenter pulls what it needs through the view getters,
 * including the adapter's inventory list. insertSuccess closes the screen.
 */
package cn.dalvotix.store.shopreceive.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.adapter.ShopReceiveAddAdapter
import cn.dalvotix.store.shopreceive.bean.InventoryBean
import cn.dalvotix.store.shopreceive.bean.ShopReceiveSkuInfo
import cn.dalvotix.store.shopreceive.bean.ShopReceiveSkuList
import cn.dalvotix.store.shopreceive.presenter.ShopReceiveAddPresenter
import cn.dalvotix.store.shopreceive.view.ShopReceiveAddView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.store_activity_shop_receive_add_sku.*

class ShopReceiveAddActivity<V : ShopReceiveAddView> : BaseActivity<V, ShopReceiveAddPresenter<V>>(), ShopReceiveAddView {

    // Created in initView and bound to mShopReceiveSearchList; setSkuList and getInventoryList
    // both go through it, so neither may run before initView.
    private lateinit var mAdapter: ShopReceiveAddAdapter

    private var mWorkShopCode = ""
    private var mCompanyId = ""
    private var mOrderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The !! throws NullPointerException if the launcher omitted any of these three extras, so
        // the screen needs all of them.
        mWorkShopCode = intent.getStringExtra("workshopcode")!!
        mCompanyId = intent.getStringExtra("companyid")!!
        mOrderId = intent.getStringExtra("id")!!
        mAdapter = ShopReceiveAddAdapter()
        mShopReceiveSearchList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mShopReceiveSearchList.adapter = mAdapter
        mShopReceiveInputSku.setOnCompleteListener(object :WmsInputView.OnCompleteListener{
            override fun onComplete(text: String) {
                // The search takes no argument; the SKU text is read back through getSkuCode.
                mPresenter.search()
            }
        })
        mShopReceiveAddConfirm.click {
            mPresenter.insert()
        }

    }

    override fun setSkuList(data: ShopReceiveSkuList) {
        // The input is reset to state 0 on every result, whether the list is empty or not.
        setInputState(0)
        // A null list and an empty list both take the else branch.
        if (data.list != null && (data.list?.size ?: 0) > 0){
            if (WmsPreference.instance().masterDataSource == 2){
                // Merge entries with the same sku name and location
                val hashMap : LinkedHashMap<String,ShopReceiveSkuInfo> = LinkedHashMap()
                for (shopReceive in data.list!!){
                    val key = shopReceive.skuname + shopReceive.locationname
                    if (hashMap[key] == null){
                         hashMap[key] = shopReceive
                    }else{
                        val existing = hashMap[key]
                        // If a key matches but locationname differs, the incoming entry is dropped
                        // and the earlier one stays in the map.
                        if (shopReceive.locationname == existing!!.locationname){
                            //可用库存相加
                            shopReceive.qtyonhand = (shopReceive.qtyonhand?.toDouble() ?: 0.0).plus(existing.qtyonhand?.toDouble() ?: 0.0).toString()
                            // The newer entry replaces the stored one, so its other fields win,
                            // but LinkedHashMap keeps the key's first-seen position. For example,
                            // qtyonhand "3" and "2.5" become "5.5", "3" and "2" become "5.0", and
                            // a null counts as 0.
                            hashMap[key] = shopReceive
                        }
                    }
                }
                // The list is rebuilt in first-seen key order.
                val listShop : ArrayList<ShopReceiveSkuInfo> = arrayListOf()
                for (entry in hashMap.entries) {
                    listShop.add(entry.value)
                }
                mAdapter.setData(listShop)
                mShopReceiveAddConfirm.show()
            } else{
                mAdapter.setData(data.list)
                mShopReceiveAddConfirm.show()
            }

        } else {
            // Clearing the adapter and hiding confirm keeps insert from firing with stale rows.
            mAdapter.setData(null)
            UiUtil.showToast(R.string.shop_receive_no_detail)
            mShopReceiveAddConfirm.gone()
        }

    }

    override fun getInventoryList(): ArrayList<InventoryBean> {
        // Built by the adapter from its current rows each time it is called.
        return mAdapter.getInventoryList()
    }

    override fun insertSuccess() {
        finish()
    }

    override fun btnClickable(able: Boolean) {
        // Only isClickable changes, so the button stays visible while disabled.
        mShopReceiveAddConfirm.isClickable = able
    }

    override fun getCompanyId(): String {
        return mCompanyId
    }

    override fun getOrderId(): String {
        return mOrderId
    }

    override fun getWorkShopCode(): String {
        return mWorkShopCode
    }

    override fun getSkuCode(): String {
        // Read live from the input widget rather than stored, so it reflects whatever text is
        // there now.
        return mShopReceiveInputSku.getInputText()
    }

    override fun setInputState(state: Int) {
        mShopReceiveInputSku.setInputState(state)
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_shop_receive_add_sku
    }

    override fun createPresenter(): ShopReceiveAddPresenter<V> {
        return ShopReceiveAddPresenter()
    }

    override fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else closeLoadingDialog()
    }

    override fun getToolbarTitle(): Int = R.string.store_damage_add_sku

}
