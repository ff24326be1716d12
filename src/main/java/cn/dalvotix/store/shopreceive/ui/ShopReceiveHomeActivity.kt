/*
 * Shows one shop receive order passed in through the intent, lists its item lines and lets the
 * user add, delete or execute them through ShopReceiveHomePresenter. The order is read once in
 * initView, and the presenter gets its id back through getOrderId. Each onResume reloads the
 * lines, so items added in ShopReceiveAddActivity appear on return. Presenter results come back
 * through setDetails, deleteItemSuccess and executeSuccess, which update the adapter or close the
 * screen.
 */
package cn.dalvotix.store.shopreceive.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.adapter.ShopReceiveDetailAdapter
import cn.dalvotix.store.shopreceive.bean.ShopReceiveDetailInfo
import cn.dalvotix.store.shopreceive.bean.ShopReceiveDetailsBean
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderBean
import cn.dalvotix.store.shopreceive.presenter.ShopReceiveHomePresenter
import cn.dalvotix.store.shopreceive.view.ShopReceiveHomeView
import cn.zenviro.android.sutils.extensions.click
import kotlinx.android.synthetic.main.store_activity_shop_receive_home.*

class ShopReceiveHomeActivity<V : ShopReceiveHomeView> : BaseActivity<V, ShopReceiveHomePresenter<V>>(), ShopReceiveHomeView {
    private lateinit var mAdapter: ShopReceiveDetailAdapter
    private var mOrderInfo: ShopReceiveOrderBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Null if the extra is missing. Every later read then falls back to an empty string, so
        // the header shows blanks and getOrderId returns an empty id.
        mOrderInfo = intent.getParcelableExtra("order_info")
        mShopReceiveNo.setRightText(mOrderInfo?.attributetransno ?: "")
        mShopReceiveCompany.setRightText(mOrderInfo?.companyname ?: "")
        mShopReceiveOut.text = mOrderInfo?.fromworkshopname ?: ""
        mShopReceiveIn.text = mOrderInfo?.toworkshopname ?: ""
        mShopReceiveAddSku.setHint(getString(R.string.store_damage_add_sku))
        mShopReceiveAddSku.setCreateListener { addSku() }
        mShopReceiveExecute.click {
            mPresenter.execute()
        }

        mAdapter = ShopReceiveDetailAdapter()
        mShopReceiveSkuList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mShopReceiveSkuList.adapter = mAdapter
        // The adapter reports the line id for the presenter's call and the position, so
        // deleteItemSuccess can remove that same row once the presenter confirms.
        mAdapter.setItemDeleteListener { id, position ->
            mPresenter.deleteItem(id, position)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and again after returning from ShopReceiveAddActivity, so the list is
        // refreshed with lines added there.
        mPresenter.getShopReceiveDetail()
    }

    /**
     * 添加商品
     */
    private fun addSku() {
        startActivity(Intent(this, ShopReceiveAddActivity::class.java).apply {
            putExtra("companyid", mOrderInfo?.companyid ?: "")
            putExtra("workshopcode", mOrderInfo?.fromworkshopcode ?: "")
            putExtra("id", mOrderInfo?.id)
        })
    }

    override fun getOrderId(): String =
        mOrderInfo?.id ?: ""

    override fun setDetails(data: ShopReceiveDetailsBean) {
        // When the master data source is 2, lines with the same SKU name and from-location are
        // merged into one row; otherwise the list is shown as received.
        if (WmsPreference.instance().masterDataSource == 2) {
            val map = LinkedHashMap<String, ShopReceiveDetailInfo>()
            data.list!!.forEach {

                // The key is the two names joined. LinkedHashMap keeps rows in the order each key
                // first appeared, even when its value is replaced later.
                var existing = map[it.skuname + it.fromlocationname]
                if (existing == null) {

                    map[it.skuname + it.fromlocationname] = it
                } else {
                    if (it.fromlocationname == existing.fromlocationname) {
                        // The later line object is kept and the earlier quantity is added to it,
                        // e.g. qty "2" then "3" gives "5.0", because the sum is formatted as a
                        // Double; a null qty counts as 0.0.
                        it.qty = (it.qty?.toDouble() ?: 0.0).plus(existing.qty?.toDouble() ?: 0.0).toString()
                        map[it.skuname + it.fromlocationname] = it
                    }

                }
            }
            val listShop: ArrayList<ShopReceiveDetailInfo> = arrayListOf()
            map.forEach {
                listShop.add(it.value)
            }
            mAdapter.setData(listShop)
        } else {
            mAdapter.setData(data.list)

        }

    }

    override fun executeSuccess() {
        finish()
    }

    override fun deleteItemSuccess(position: Int) {
        mAdapter.deleteItem(position)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun createPresenter()= ShopReceiveHomePresenter<V>()


    override fun getMainContentResId() = R.layout.store_activity_shop_receive_home

    override fun getToolbarTitle() = R.string.shop_receive_home_title


}
