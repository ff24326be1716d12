/*
 * Shows, in a vertical list, the batches held at one warehouse location during stocktaking. On
 * creation it reads the location, company and optional stock-task ids from the launching intent,
 * sets up the list, then asks the presenter to load details. The view-interface getters return
 * those stored ids, and setData hands loaded batches to the adapter.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.inwarehouse.stocktaking.location.presenter.LocationStockDetailPresenter
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockDetailView
import cn.dalvotix.libbase.base.BaseActivity
import kotlinx.android.synthetic.main.activity_location_stock_detail.*

class ActivityLocationStockDetail<V : LocationStockDetailView> : BaseActivity<V, LocationStockDetailPresenter<V>>(), LocationStockDetailView {

    private lateinit var mAdapter: LocationStockDetailAdapter
    // Empty until initIntentData runs; the getters below return these fields as they stand.
    private var mLocationId: String = ""
    private var mStockTakeId: String = ""
    private var mCompanyId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        initView()
        // Runs after initIntentData and initView, so the ids are filled and the adapter exists
        // before any data arrives through setData.
        mPresenter.getDetails()
    }

    private fun initIntentData() {
        mLocationId = intent.getStringExtra("LocationId")
        mCompanyId = intent.getStringExtra("CompanyId")
        // The stock-task id is optional; without this extra the field keeps its empty default.
        if (intent.hasExtra("StockTaskId")) {
            mStockTakeId = intent.getStringExtra("StockTaskId")
        }
    }

    private fun initView() {
        mAdapter = LocationStockDetailAdapter()
        mLocationStockDetails.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mLocationStockDetails.adapter = mAdapter
    }

    override fun setData(list: ArrayList<BatchBean>?) {
        // Passes the list unchanged, null included, to the adapter.
        mAdapter.setData(list)
    }

    override fun getLocationId(): String {
        return mLocationId
    }

    override fun getCompanyId(): String {
        return mCompanyId
    }

    override fun getStockTaskId(): String {
        return mStockTakeId
    }


    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun createPresenter(): LocationStockDetailPresenter<V> {
        return LocationStockDetailPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_location_stock_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.location_stock_detail
    }
}
