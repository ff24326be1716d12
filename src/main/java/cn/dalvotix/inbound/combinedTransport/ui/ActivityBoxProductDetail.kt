/*
 * Shows the products of one carton and lets the user scan a product code to jump to its row, then
 * submits the received quantities. The activity serves as the presenter's view. It asks
 * ProductPresenter to load the list, validate a scan and submit. The presenter answers through
 * setProductData, validProductSuccess or validProductError, submitSuccess, loading and
 * getProductDataError. mData holds the loaded response and gates submission, while the adapter's
 * rows are what get sent. After a successful submit the screen closes, either at once or when a
 * timed dialog expires.
 */
package cn.dalvotix.inbound.combinedTransport.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.combinedTransport.adapter.CombineProductAdapter
import cn.dalvotix.inbound.combinedTransport.bean.ProductListReq
import cn.dalvotix.inbound.combinedTransport.bean.ProductListRes
import cn.dalvotix.inbound.combinedTransport.bean.SubmitReq
import cn.dalvotix.inbound.combinedTransport.presenter.ProductPresenter
import cn.dalvotix.inbound.combinedTransport.view.ProductView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.validsku.ValidProductResponse
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog
import kotlinx.android.synthetic.main.wms_activity_box_product_detail.*

/**
 * 集包单详情
 */
class ActivityBoxProductDetail<V : ProductView> : BaseActivity<V, ProductPresenter<V>>(),
    ProductView {
    private lateinit var mAdapter: CombineProductAdapter
    // Stays null until setProductData runs, so a submit click before the list loads does nothing.
    private var mData: ProductListRes? = null
    // Used only for the initial list request; the submit takes its carton id from mData instead.
    private var mCartonId: String = ""


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_box_product_detail
    }

    override fun getToolbarTitle(): Int {
        return R.string.combine_box_details
    }

    override fun createPresenter(): ProductPresenter<V> {
        return ProductPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initHeaderView()
        initView()
        initListener()
        initSearchListener()


    }

    private fun initHeaderView() {
        mCombineIconInfo.text = getString(R.string.icon_box_nul)
        mCombineInfoName.text = getString(R.string.box_no)
    }

    private fun initView() {
        mAdapter = CombineProductAdapter(this, this)
        mRvBoxProductList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvBoxProductList.adapter = mAdapter

        mCartonId = intent.getStringExtra(CARTON_ID)

        // Fired once at creation, and the result comes back through setProductData or
        // getProductDataError.
        var req = ProductListReq()
        req.cartonid = mCartonId
        mPresenter.getProductInfo(req)

        // With select-all and a highlight, the next scan replaces the previous code;
        // requestSearchFocus restores both after validProductSuccess turns them off.
        mWmsProductSearch.editText.setSelectAllOnFocus(true)
        mWmsProductSearch.editText
            .highlightColor = ContextCompat.getColor(this, R.color.bg_input_complete)
    }

    private fun initListener() {
        mTvSubmitBox.setOnClickListener {
            if (mData != null) {
                mPresenter.submit(getSubmitRequest())
            }
        }
    }

    // Instead of closing immediately, the activity finishes only when this timed dialog's timeout
    // listener fires.
    private fun showDataDiffDialog() {
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_TIME)
        bundle.putString(WmsDialog.ERROR_MESSAGE, getString(R.string.combine_submit_hint))
        val wmsDialog = buildWmsDialog()
        wmsDialog.arguments = bundle
        wmsDialog.setTimeOutDismissListener(object : WmsDialog.TimeOutDismissListener {
            override fun onTimeOutDismiss() {
                finish()
            }
        })
        wmsDialog.display(supportFragmentManager)
    }

    private fun initSearchListener() {
        mWmsProductSearch.setOnCompleteListener(object : WmsMultiInputView.OnCompleteListener {
            override fun onComplete(inputText: String) {
                // Checks the widget's current text rather than the callback argument; empty input
                // shows a hint and sends no request.
                if (TextUtils.isEmpty(mWmsProductSearch.getInputText())) {
                    UiUtil.showToast(getString(R.string.migo_input_lpn_hint))
                    mWmsProductSearch.setInputState(WmsMultiInputView.STATE_INPUT)
                } else {
                    mPresenter.validProduct(mWmsProductSearch.getInputText())
                }
            }
        })
    }

    // Brings focus back to the search box and scrolls the list to the top so the next scan starts
    // fresh.
    override fun requestSearchFocus() {
        mWmsProductSearch.getEditText().setSelectAllOnFocus(true)
        mWmsProductSearch.getEditText().highlightColor =
            ContextCompat.getColor(this@ActivityBoxProductDetail, R.color.bg_input_complete)
        UiUtil.requestViewFocus(mWmsProductSearch.getEditText())

        // 列表滚动回顶部
        (mRvBoxProductList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    override fun validProductSuccess(product: ValidProductResponse) {
        // With no rows loaded there is nothing to match, so the input simply returns to input
        // state without an error.
        if (mAdapter.mData == null || mAdapter.mData.size <= 0) {
            mWmsProductSearch.setInputState(WmsMultiInputView.STATE_INPUT)
            return
        }

        // Counts rows whose skucode equals the scanned one; if several match, each pass scrolls
        // and sets mCheckPosition, so matches at 2 and 5 leave row 5 checked.
        var poitionNum = 0
        // 重复的商品的位置
        mAdapter.mData.forEachIndexed { i, item ->
            if (item.skucode == product.skucode) {
                // Focus leaves the search box so the matched row, not the input, is the active
                // target.
                mWmsProductSearch.getEditText().setSelectAllOnFocus(false)
                mWmsProductSearch.getEditText().highlightColor = Color.TRANSPARENT
                mWmsProductSearch.getEditText().clearFocus()

                (mRvBoxProductList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                mAdapter.mCheckPosition = i
                mAdapter.notifyDataSetChanged()
                poitionNum++

            }
        }

        // No matching row is treated as a validation error, which also marks the input as an
        // error.
        if (poitionNum == 0) {
            validProductError(getString(R.string.combine_no_product_match))
        }
    }

    override fun validProductError(message: String) {
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message)
        }
        // The error state is set even when no message is shown.
        mWmsProductSearch.setInputState(WmsMultiInputView.STATE_ERROR)
    }


    /**
     * 组装提交请求，未填写实收数量的商品按装箱数量提交
     */
    private fun getSubmitRequest() = SubmitReq().apply {
        cartonid = mData?.cartonid
        // The adapter's row objects are assigned, not copied, so the fill-in below also changes
        // the displayed rows. For example, a row with an empty qtyrec and cartonqty 10 is sent
        // with qtyrec 10 and keeps that value.
        cartondetailvos = mAdapter.mData
        cartondetailvos?.forEach {
            if (TextUtils.isEmpty(it.qtyrec)) {
                it.qtyrec = it.cartonqty
            }
        }
    }

    override fun setProductData(data: ProductListRes) {
        // Closes the dialog opened by loading().
        closeLoadingDialog()
        mData = data
        mAdapter.setData(data.cartondetailvos)
        setHeaderInfo(data)
    }

    private fun setHeaderInfo(data: ProductListRes) {
        mCombineOrderId.text = data.externno
    }

    override fun submitSuccess() {
        // The adapter decides whether submitted data differs; if so, the user sees a timed hint
        // before the screen closes.
        if (mAdapter.getDataIsDifferent()) {
            showDataDiffDialog()
        } else {
            finish()
        }
    }


    override fun loading() {
        showLoadingDialog()
    }

    // mData stays null here, so the submit button keeps doing nothing.
    override fun getProductDataError() {
        closeLoadingDialog()
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the carton id.
         */
        var CARTON_ID = "CARTON_ID"

    }
}
