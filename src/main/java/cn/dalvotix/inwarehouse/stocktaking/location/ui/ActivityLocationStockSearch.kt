/*
 * Lets the user search SKUs for the company passed in by the caller and returns the tapped SKU's
 * code. Completing the input calls mPresenter.search, the presenter's results come back through
 * setSearchResult into LocationSearchAdapter, and a row click reaches dataBack. mAdapter is
 * assigned only in initView, so setSearchResult must not run before onCreate has finished.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SearchBean
import cn.dalvotix.inwarehouse.stocktaking.location.presenter.LocationStockSearchPresenter
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockSearchView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.widget.WmsMultiInputView

/**
 * Searches SKUs for location stocktaking and returns the chosen SKU code to the caller.
 */
class ActivityLocationStockSearch<V : LocationStockSearchView> : BaseActivity<V, LocationStockSearchPresenter<V>>(), LocationStockSearchView {

    /**
     * Read once from the launching intent and sent with every search.
     */
    private var mCompanyId: String = ""
    override fun getMainContentResId(): Int {
        return R.layout.activity_location_stock_search
    }

    private lateinit var mAdapter: LocationSearchAdapter

    /**
     * A null list empties the visible results, because the adapter clears its rows before adding
     * anything.
     */
    override fun setSearchResult(list: ArrayList<SearchBean>?) {
        mAdapter.setData(list)
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun getToolbarTitle(): Int {
        return R.string.location_stock_search_sku
    }

    override fun createPresenter(): LocationStockSearchPresenter<V> {
        return LocationStockSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Precondition: the launching intent must carry a "CompanyId" string extra, or the
        // non-null assertion throws.
        mCompanyId = intent.getStringExtra("CompanyId")!!
        mAdapter = LocationSearchAdapter()
        mAdapter.setItemClickListener {
            dataBack(it)
        }
        findViewById<RecyclerView>(R.id.mLocationStockSearchList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mLocationStockSearchList).adapter = mAdapter
        // Each completion of the input starts a new search with the current text, so results from
        // an earlier search are replaced, not merged.
        findViewById<WmsMultiInputView>(R.id.mLocationStockSearchName).setCompleteListener {
            mPresenter.search(findViewById<WmsMultiInputView>(R.id.mLocationStockSearchName).getInputText(), mCompanyId)
        }
    }

    /**
     * The caller has to match result code 2222 and read the "SkuCode" extra; finish closes this
     * screen right after the result is set.
     */
    private fun dataBack(data: SearchBean){
        val preIntent = Intent()
        preIntent.putExtra("SkuCode",data.skucode)
        setResult(2222,preIntent)
        finish()
    }
}
