/*
 * Screen for counting stock at one warehouse location, acting as the view that
 * LocationStockExecutePresenter drives. The user scans a location and picks a workshop; once both
 * are set, the location scan panel gives way to SKU scanning and a batch list. The presenter
 * validates each scan and pushes results back through the setters, while reading state such as
 * stockTakeId, locationId, the shop and company codes and the adapter's batches through the view
 * properties. The submit button is rebound between finishing the location and submitting the
 * current SKU, and completeSuccess returns everything to the location scan step.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.LocationBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SkuStockBean
import cn.dalvotix.inwarehouse.stocktaking.location.presenter.LocationStockExecutePresenter
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockExecuteView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.show

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.activity_location_stock_execute.*

/**
 * 货位盘点执行Activity
 * */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.LOCATION_STOCK")
class ActivityLocationStockExecute<V : LocationStockExecuteView> :
        BaseActivity<V, LocationStockExecutePresenter<V>>(),
        LocationStockExecuteView {

    // Set by the presenter through setLocationBean; while null, allDataIsInput will not advance to
    // SKU scanning.
    private var mLocationBean: LocationBean? = null
    // Becomes true only when the workshop chooser fires and is never set back to false here, so it
    // survives completeSuccess and resetSkuUi.
    private var mCompanyChoose = false
    // Filled from the location's stocktakeid or from setStockTakeId, and emptied again by
    // completeSuccess.
    private var mStockTakeId = ""
    private var mSkuBean: SkuStockBean? = null
    // Assigned in initView, which runs before any listener or presenter callback can touch the
    // list.
    private lateinit var mAdapter: LocationStockAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        mAdapter = LocationStockAdapter()
        mLocationStockSkuList.layoutManager = LinearLayoutManager(this)
        mLocationStockSkuList.adapter = mAdapter
        val modal = WmsPreference.instance().wareHouseModel
        // 仅这些仓库模式下允许选择车间
        if (modal !in arrayOf(WarehouseBean.MODEL_SUPER_SPECIES, WarehouseBean.MODEL_FRESH_MARKET, WarehouseBean.MODEL_YH_SUPERMARKET_HALF_STORE)) {
            mLocationStockChooseCompany.setChooseShopStatus(false)
        }
    }

    private fun initListener() {
        // Scan callbacks ignore their text argument; the presenter reads the value back through
        // locationScan and skuScan.
        mLocationStockScanLocation.setOnCompleteListener(object:WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                mPresenter.validLocation()
            }
        })

        mLocationStockScanSku.setOnCompleteListener(object: WmsInputView.OnCompleteListener {
            override fun onComplete(text: String?) {
                mPresenter.validSku()
            }
        })

        mLocationStockSearch.click {
            mPresenter.loadToSearch()
        }

        mLocationStockSkuAdd.click {
            mPresenter.addNewBatch()
        }

        mLocationStockDetail.click {
            mPresenter.loadToDetail()
        }

        // Choosing a workshop marks the company as chosen, tries to advance the screen and shows
        // the workshop name, or an empty name if the map has no "workshopname" entry.
        mLocationStockChooseCompany.setChooseAllListener {
            mCompanyChoose = true
            allDataIsInput()
            setShopName(mLocationStockChooseCompany.getChooseParam().get("workshopname") ?:"")
        }
        // The screen starts in "complete location" mode.
        setSubmitBtnType(1)
    }

    // Only the workshop listener calls this, so the switch to SKU scanning happens here only if a
    // location was already validated; otherwise nothing changes.
    private fun allDataIsInput() {
        if (mCompanyChoose && mLocationBean != null) {
            showLocationScanLayout(false)
            showSkuScanLayout(true)
            showSkuLayout(false)
            showLocationStockLayout(true)
            setScanSkuState(0)
            setLocationTitle(mLocationBean?.locationcode ?: "")
        }
    }

    // The button is re-enabled first, then its text and click action are set: 1 binds
    // stockComplete(0) and 2 binds submitSku. Any other value only re-enables the button and
    // leaves the text and action unchanged.
    override fun setSubmitBtnType(type: Int) {
        setSubmitBtnEnable(true)
        when(type) {
            1 -> isComplete()
            2 -> isSubmit()
        }
    }

    private fun isComplete() {
        mLocationStockSubmit.text = getString(R.string.location_stock_commit)
        // The click action is registered again on every call, so the most recent mode decides what
        // a tap does.
        mLocationStockSubmit.click{
            mPresenter.stockComplete(0)
        }
    }

    private fun isSubmit() {
        mLocationStockSubmit.text = getString(R.string.location_stock_sku_commit)
        mLocationStockSubmit.click{
            mPresenter.submitSku()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 33010 is the request code used by startForResult. A returned SkuCode is put into the
        // scan field and validated exactly as if it had been scanned.
        if (requestCode == 33010 && data != null && data.hasExtra("SkuCode")) {
            setScanSkuText(data.getStringExtra("SkuCode")?:"")
            mPresenter.validSku()
        }
    }

    // Clears only the SKU step and keeps the location, stock take id and company, so another SKU
    // can be counted at the same location.
    override fun resetSkuUi() {
        mAdapter.setData(null)
        setScanSkuState(0)
        mLocationStockScanSku.setText("")
        showSkuScanLayout(true)
        showSkuLayout(false)
        mSkuBean = null
        setSkuCode("")
        setSkuName("")
        setSubmitBtnType(1)
    }

    // Full reset back to the location scan step, clearing the location, stock take id, SKU, batch
    // list and title.
    override fun completeSuccess() {
        showLocationStockLayout(false)
        showLocationScanLayout(true)
        mLocationStockScanLocation.setText("")
        mLocationStockScanLocation.setInputState(WmsInputView.State_INIT)
        setScanSkuState(1)
        mLocationStockScanSku.setText("")
        setSkuCode("")
        setSkuName("")
        mLocationStockTop.setRightText("")
        mAdapter.setData(null)
        mLocationBean = null
        mStockTakeId = ""
        mSkuBean = null
        setSubmitBtnType(1)
    }

    // While the location scan panel is hidden, a count is in progress, so Back returns to the
    // location step instead of closing the screen.
    override fun onBackPressed() {
        if (mLocationStockScanLayout.visibility == View.GONE) {
            completeSuccess()
        } else {
            super.onBackPressed()
        }
    }

    override fun setBatchList(list: ArrayList<BatchBean>?) {
        mAdapter.setData(list)
        // A null or empty list makes the view ask the presenter for a new batch instead of showing
        // nothing.
        if (list.isNullOrEmpty()) {
            mPresenter.addNewBatch()
        }
    }

    override val stockTakeId: String get() {
        return mStockTakeId
    }

    override fun startForResult(intent: Intent) {
        startActivityForResult(intent, 33010)
    }

    override fun setLocationBean(bean: LocationBean) {
        mLocationBean = bean
        mStockTakeId = mLocationBean?.stocktakeid ?: ""
    }

    // Returns whatever rows the adapter currently holds, including batches added through
    // addNewBatch.
    override val submitList: ArrayList<BatchBean> get() {
        return mAdapter.getData()
    }

    override fun setStockSkuBean(bean: SkuStockBean) {
        mSkuBean = bean
    }

    override fun addNewBatch(bean: BatchBean) {
        mAdapter.addData(bean)
    }

    override val locationId: String get() {
        return mLocationBean?.locationid ?: ""
    }

    override fun setLocationTitle(title: String) {
        mLocationStockTop.setRightText(title)
    }

    override fun setScanLocationState(state: Int) {
        mLocationStockScanLocation.setInputState(state)
    }

    override fun setScanSkuState(state: Int) {
        mLocationStockScanSku.setInputState(state)
    }

    override fun setScanSkuText(code: String) {
        mLocationStockScanSku.setText(code)
    }

    override val locationScan: String get() {
        return mLocationStockScanLocation.getInputText()
    }

    override val skuScan: String get() {
        return mLocationStockScanSku.getInputText()
    }

    override fun setSkuCode(code: String) {
        mLocationStockSkuCode.text = code
    }

    override fun setSkuName(name: String) {
        mLocationStockSkuName.text = name
    }

    override fun setShopName(name: String) {
        mLocationWorkShopName.text = name
    }

    // The workshop code is read from the chooser's parameter map, and an empty string comes back
    // when the key is missing.
    override val shopCode: String get() {
        return mLocationStockChooseCompany.getChooseParam().get("workshopcode") ?: ""
    }

    override fun showLoading(show: Boolean) {
        showLoadingDialog(show)
    }

    override fun showLocationScanLayout(show: Boolean) {
        mLocationStockScanLayout.show(show)
    }

    override fun showSkuLayout(show: Boolean) {
        mLocationStockSkuLayout.show(show)
    }

    override fun showSkuScanLayout(show: Boolean) {
        mLocationStockScanSkuLayout.show(show)
    }

    override fun showLocationStockLayout(show: Boolean) {
        mLocationStockLayout.show(show)
    }

    override fun createPresenter(): LocationStockExecutePresenter<V> {
        return LocationStockExecutePresenter()
    }

    override val context: Context get() {
        return this
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_location_stock_execute
    }

    override fun getToolbarTitle(): Int {
        return R.string.location_stock
    }

    override fun getStringById(id: Int): String {
        return getString(id)
    }

    override val stockSkuBean: SkuStockBean? get() {
        return mSkuBean
    }

    override fun companyIsChoose(): Boolean {
        return mCompanyChoose
    }

    override val companyId: String get() {
        return mLocationStockChooseCompany.getChooseParam().get("companyid") ?: ""
    }

    override val skuCode: String get() {
        return mSkuBean?.skucode ?: ""
    }

    override val skuName: String get() {
        return mSkuBean?.skuname ?: ""
    }

    override fun setStockTakeId(id: String) {
        mStockTakeId = id
    }

    // Only toggles whether taps register; setSubmitBtnType always turns the button back on.
    override fun setSubmitBtnEnable(able: Boolean) {
        mLocationStockSubmit.setClickable(able)
    }
}
