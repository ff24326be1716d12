/*
 * Shows the lot list for one stock item received in the "INTENT_DATA" extra, under a header with
 * the item name, unit, location and on-hand quantity. onCreate wires the adapter, requests the lot
 * data through the presenter and asks it for permissions. Results return through
 * setBatchDetailData, hasPermission and the modifiBatch callbacks, while the presenter reads the
 * company, location, SKU and workshop codes back from this activity. A row either saves a new
 * produced date through the presenter or opens the stock adjustment screen, and a successful save,
 * a swipe refresh or a flagged adjustment result reloads the whole list.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter.BatchDetailAdapter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.BatchDetailModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ConstantForActivityResult
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryItemModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.StockHeaderInfo
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter.BatchDetailPresenter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.IBatchDetailView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import kotlinx.android.synthetic.main.wms_activity_batch_detail.*

/**
 * 批次详情页
 */
class ActivityBatchDetail<V : IBatchDetailView> : BaseActivity<V, BatchDetailPresenter<V>>(),
IBatchDetailView, BatchDetailAdapter.OnSaveButClickListener {
    // Assigned in onCreate before the first request is sent; touching it earlier throws because it
    // is lateinit.
    lateinit var mBatchDetailAdapter: BatchDetailAdapter
    // Rebuilt on every load. Its stock text is copied into the adjustment model, so that field is
    // sent as "" until the first load has returned.
    private var mHeaderInfo: StockHeaderInfo? = null
    var mQueryItemModel: QueryItemModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBatchDetailAdapter = BatchDetailAdapter()
        type_recycle_view.layoutManager = LinearLayoutManager(this)
        type_recycle_view.adapter = mBatchDetailAdapter
        mBatchDetailAdapter.setOnSaveButClickListener(this)
        // Must be read before the first request, because the getters at the end return null or ""
        // while this is unset.
        mQueryItemModel = intent.getParcelableExtra("INTENT_DATA")
        requestBatchDetailData()
        // The answer arrives through hasPermission, which passes it on to the adapter.
        mPresenter.queryPermission()

        refresh_view.setOnRefreshListener {  requestBatchDetailData() }
    }

    /**
     * 标题
     */
    override fun getToolbarTitle(): Int {
        return R.string.pre_stock_query_correct_stock_toolbar
    }

    override fun setBatchDetailData(batchDetailModel: BatchDetailModel) {
        // header和商品列表数据赋值
        setData2StockHeader(batchDetailModel)
        setData2BatchDetailList(batchDetailModel)
    }

    private fun setData2StockHeader(batchDetailModel: BatchDetailModel) {
        // The title joins the SKU name with the intent's unit in full-width parentheses, so name
        // "Milk" and unit "box" give "Milk（box）". Any missing part becomes "".
        mHeaderInfo = StockHeaderInfo("${batchDetailModel.skuname
                ?: ""}（${mQueryItemModel?.skuunit ?: ""}）",
            batchDetailModel.locationname ?: "", UiUtil.centToYuanDeleteZeroString(
                batchDetailModel.qtyonhand
                    ?: "")).apply {
            batch_detail_header.setHeaderInfo(this)
        }
    }

    private fun setData2BatchDetailList(batchDetailModel: BatchDetailModel) {
        // The adjust listener and shelf life are set again on every load, so the latest response
        // always drives the rows.
        mBatchDetailAdapter.setData(batchDetailModel.list,
            batchDetailModel.adjustinventoryflag, batchDetailModel.modifylotnoflag)
        // 设置点击监听，进入库存调整页面
        mBatchDetailAdapter.setOnAdjustListener { data, type ->
            val nextIntent = Intent(this, ActivityPreStockAdjustment::class.java)

            nextIntent.putExtra("FROM", ActivityPreStockAdjustment.FROM_LOT)

            // Item-level fields come from the intent model, while the lot number, produced date
            // and quantities come from the tapped row. Nullable strings fall back to "", and the
            // fixed "0" and "" slots are passed as they stand.
            nextIntent.putExtra("INTENT_DATA", AdjustmentModel(
                mQueryItemModel?.companyid ?: "",
                mQueryItemModel?.locationcode ?: "",
                mQueryItemModel?.locationid ?: "",
                mQueryItemModel?.locationname ?: "",

                data.lotno ?: "",
                data.produceddate ?: "",
                data.qtyonhand ?: "",
                data.qtyusable ?: "",

                mQueryItemModel?.skucode ?: "",
                mQueryItemModel?.skuname ?: "",
                mQueryItemModel?.warehouseid ?: "",
                mHeaderInfo?.stock ?: "",
                "",

                mQueryItemModel?.workshopcode ?: "",
                mQueryItemModel?.skuunit ?: "",

                "0",
                "0",
                "0",
                "0",
                "",
                "0",
                mQueryItemModel?.standard))

            nextIntent.putExtra("TYPE", type)
            // This falls back to true when the intent model or its flag is missing, whereas the
            // model above receives the raw nullable value.
            nextIntent.putExtra("standard", mQueryItemModel?.standard ?: true)

            // The result is handled in onActivityResult.
            startActivityForResult(nextIntent, ConstantForActivityResult.REQUEST_CODE_ADJUST)
        }

        // 设置保质期
        mBatchDetailAdapter.shelfLife = batchDetailModel.shelflife ?: ""
    }

    /**
     * 更改批次成功
     */
    override fun modifiBatchSuccess(holder: BatchDetailAdapter.BatchDetailViewHolder?, position: Int, newProducedDate: String?) {
        UiUtil.showToast(getString(R.string.pre_stock_query_correct_stock_save_success))
        // The whole list is reloaded rather than updating the single row, so the screen shows the
        // data as saved on the server.
        requestBatchDetailData()
    }

    override fun modifiBatchFailed(msg: String?) {
        UiUtil.showToast(msg)
    }

    override fun createPresenter(): BatchDetailPresenter<V> = BatchDetailPresenter()

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_batch_detail
    }

    override fun getWorkShopCode(): String {
        return mQueryItemModel?.workshopcode ?: ""
    }

    /**
     * 请求批次详情接口
     */
    fun requestBatchDetailData() {
        mPresenter.requestBatchDetailData()
    }

    override fun onSaveButClick(lotNo: String?, newProducedDate: String?, holder: BatchDetailAdapter.BatchDetailViewHolder?, position: Int) {
        // The row's holder and position are forwarded to the presenter unchanged.
        mPresenter.modifiBatch(lotNo, newProducedDate, holder, position)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            // Hiding the loading dialog also stops the pull-to-refresh spinner, so a swipe refresh
            // ends whenever any request finishes.
            closeLoadingDialog()
            refresh_view.isRefreshing = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the result code is checked, not the request code. A reload needs NEED_REFRESH_DATA
        // to be true; missing data or a missing flag leaves the list unchanged.
        if(resultCode == ConstantForActivityResult.RESULT_CODE_ADJUST) {
            if(data?.getBooleanExtra("NEED_REFRESH_DATA", false) == true) {
                requestBatchDetailData()
            }
        }
    }

    override fun hasPermission(has: Boolean, permission: String) {
        mBatchDetailAdapter.setBtnPermission(has, permission)
    }

    // These supply the presenter's request parameters and return null if the intent had no model.
    override fun getCompanyId() = mQueryItemModel?.companyid
    override fun getLocationId() = mQueryItemModel?.locationid
    override fun getSkuCode() = mQueryItemModel?.skucode
}
