/*
 * Shows the list of inventory count orders and sends the user on to create a new order or work on
 * an existing one. initView builds the adapter in onCreate, before the first onResume, so the list
 * is ready when the presenter calls back. Each onResume asks the presenter for orders, and the
 * presenter answers through setOrders and showLoading. Tapping a row passes that order to the
 * execute screen.
 */
package cn.dalvotix.product.inventory.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.product.R
import cn.dalvotix.product.inventory.adpater.AdapterInventoryOrders
import cn.dalvotix.product.inventory.model.InventoryOrderList
import cn.dalvotix.product.inventory.model.InventoryOrderModel
import cn.dalvotix.product.inventory.presenter.InventoryOrdersPresenter
import cn.dalvotix.product.inventory.view.InventoryOrdersView
import cn.zenviro.android.sutils.extensions.click

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.product_activity_inventory_orders.*

/**
 *  盘点列表
 */
@Route(path = "/product/cn.dalvotix.product.INVENTORY_PRODUCT")
class ActivityInventoryOrders<V : InventoryOrdersView> : BaseActivity<V, InventoryOrdersPresenter<V>>(), InventoryOrdersView {

    // Null until initView runs, and setOrders uses a safe call, so rows that arrive before then
    // are dropped.
    private var mAdapter: AdapterInventoryOrders? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate means the list reloads every time the user comes
        // back from the create or execute screen.
        mPresenter!!.getOrderList()
    }

    private fun initView() {
        mAdapter = AdapterInventoryOrders()
        // The adapter hands back the tapped row's model, which becomes the Intent extra in
        // loadToExecutePage.
        mAdapter?.setOnItemClick {
            loadToExecutePage(it)
        }
        mInventoryOrdersList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mInventoryOrdersList.adapter = mAdapter
        mInventoryOrdersCreate.click {
            loadToCreatePage()
        }
    }

    override fun getMainContentResId(): Int {
        return R.layout.product_activity_inventory_orders
    }

    override fun getToolbarTitle(): Int {
        return R.string.product_inventory_title
    }

    private fun loadToCreatePage() {
        startActivity(Intent(this, ActivityInventoryCreate::class.java))
    }

    private fun loadToExecutePage(data: InventoryOrderModel) {
        val nextIntent = Intent(this, ActivityInventoryExecute::class.java)
        // The receiving screen must read the same key, and this putExtra overload needs
        // InventoryOrderModel to be Serializable or Parcelable.
        nextIntent.putExtra("INVENTORY_ORDER_INFO", data)
        startActivity(nextIntent)
    }

    override fun setOrders(data: InventoryOrderList) {
        // Only the rows field of the response reaches the adapter.
        mAdapter?.setData(data.rows)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    // The presenter uses the same view type parameter V as the activity, so it can call back into
    // this screen.
    override fun createPresenter(): InventoryOrdersPresenter<V> {
        return InventoryOrdersPresenter<V>()
    }
}
