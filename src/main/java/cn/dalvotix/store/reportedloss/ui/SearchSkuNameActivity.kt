/*
 * Searches goods by name within the company and workshop passed in the launching intent, and lists
 * the results through SearchSkuAdapter. The input view's state follows the request: searching when
 * it is sent, then success or fail when the presenter calls back. The presenter also drives the
 * loading dialog through showLoading and closes the screen through finishAct.
 */
package cn.dalvotix.store.reportedloss.ui

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.store.R
import cn.dalvotix.store.reportedloss.model.SearchSkuModel
import cn.dalvotix.store.reportedloss.presenter.SearchSkuPresenter
import cn.dalvotix.store.reportedloss.view.SearchSkuView
import cn.dalvotix.store.reportreceive.adapter.SearchSkuAdapter

import kotlinx.android.synthetic.main.store_activity_search_sku_name.*

/**
 * 按商品名称查询商品, 点选结果后经 SearchSkuEvent 交回添加商品弹窗
 */
class SearchSkuNameActivity : BaseActivity<SearchSkuView, SearchSkuPresenter<SearchSkuView>>(), SearchSkuView {

    private lateinit var mAdapter: SearchSkuAdapter
    // Null when the intent lacks the extra; passed to the presenter as is.
    private var mCompanyId: String? = null
    private var mWorkShopCode: String? = null

    override fun createPresenter(): SearchSkuPresenter<SearchSkuView> {
        return SearchSkuPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_search_sku_name
    }

    override fun getToolbarTitle(): Int {
        return R.string.store_search_sku_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCompanyId = intent.getStringExtra("companyid")
        mWorkShopCode = intent.getStringExtra("workshopcode")
        // The adapter is given the presenter, so row actions can call it directly.
        mAdapter = SearchSkuAdapter(this, mPresenter)
        mSearchSkuList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mSearchSkuList.adapter = mAdapter
        mSearchSkuInput.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(text: String) {
                // The check reads inputText rather than the callback's text. Empty input toasts
                // the hint and sends no request.
                if (TextUtils.isEmpty(mSearchSkuInput.inputText)) {
                    UiUtil.showToast(R.string.store_search_sku_hint)
                    return
                }
                // The state is set to searching before the request, so searchSkuSuccess and
                // searchSkuFail can move it on.
                mSearchSkuInput.setInputState(WmsInputView.State_search)
                mPresenter.searchSkuByName(mSearchSkuInput.inputText, mCompanyId, mWorkShopCode)
            }
        })
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    // An empty result still goes to the adapter before the "no result" toast.
    override fun searchSkuSuccess(result: Array<SearchSkuModel>) {
        mSearchSkuInput.setInputState(WmsInputView.State_search_success)
        mAdapter.setData(result)
        if (result.isEmpty()) {
            UiUtil.showToast(R.string.store_search_sku_null)
        }
    }

    override fun searchSkuFail() {
        mSearchSkuInput.setInputState(WmsInputView.State_search_fail)
        // On failure the input shows the fail state and the adapter is handed null in place of
        // results.
        mAdapter.setData(null)
    }

    override fun finishAct() {
        finish()
    }
}
