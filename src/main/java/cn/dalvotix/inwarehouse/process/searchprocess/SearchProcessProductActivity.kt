/*
 * Provides a search screen for process plans. onCreate reads a company id and workshop code from
 * the launching intent, then sets up the input box, the stored-history list and the result list,
 * and each query goes to the presenter. The presenter answers through the view methods
 * showLoading, setSearchData and showFail. Each of these, like the initial setup, leaves exactly
 * one of the three areas visible: history, results or the failure message. A tapped item reaches
 * onItemClick, which passes it to the presenter together with the two intent values.
 */
package cn.dalvotix.inwarehouse.process.searchprocess

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.processproject.ProcessProjectAdapter
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.WmsInputView
import cn.zenviro.android.sutils.extensions.gone
import cn.zenviro.android.sutils.extensions.show
import kotlinx.android.synthetic.main.wms_activity_search_process_product.*

class SearchProcessProductActivity : BaseActivity<ISearchProcessProductView, SearchProcessProductPresenter<ISearchProcessProductView>>(),ISearchProcessProductView{

    // Filled once, in initHistoryRecycler, from the presenter's stored history.
    private lateinit var  mHistoryAdapter : ProcessProjectAdapter<ISearchProcessProductView>

    // Receives data only through setSearchData, that is, only when a search matched more than one
    // plan.
    private lateinit var  mSearchAdapter : ProcessProjectAdapter<ISearchProcessProductView>

    // Both ids stay empty until onCreate copies them from the intent. They are then passed
    // unchanged into every query and navigation call.
    private var mCompanyId = ""
    private var mWorkShopCode = ""

    override fun createPresenter(): SearchProcessProductPresenter<ISearchProcessProductView> {
        return SearchProcessProductPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_search_process_product
    }

    override fun getToolbarTitle(): Int {
        return R.string.process_title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup runs only when a "companyid" extra exists. A "workshopcode" extra must come
        // with it, because both are read with !! and a missing value throws there.
        if (intent != null && intent.hasExtra("companyid")) {
            mCompanyId = intent.getStringExtra("companyid")!!
            mWorkShopCode = intent.getStringExtra("workshopcode")!!
            initSearchView()
            initHistoryRecycler()
            mSearchAdapter = ProcessProjectAdapter(this)
            mSearchResult.layoutManager = LinearLayoutManager(getCtx())
            mSearchResult.adapter = mSearchAdapter
        }
    }

    override fun onResume() {
        super.onResume()

        if (mSearchAdapter.itemCount>0) {}
    }

    private fun initSearchView() {
        // Restyles the inner edit field: left-aligned text, a 16dp left padding converted to
        // pixels, and 18sp text.
        val inputView = mSearchInputView.getEditInputView()
        inputView.gravity = Gravity.LEFT
        inputView.setPadding(UiUtil.dip2px(this, 16f), 0, 0, 0)
        inputView.textSize = 18f
        resources?.getColor(R.color.black_a26)?.let { inputView.setHintTextColor(it) }
        resources?.getColor(R.color.black_a87)?.let { inputView.setTextColor(it) }
        mSearchInputView.showSearchProcess()
        // Pressing complete searches only when there is text. An empty box shows a toast asking
        // for input instead.
        mSearchInputView.setOnCompleteListener(object : WmsInputView.OnCompleteListener{
            override fun onComplete(inputTxt: String?) {
                if (!TextUtils.isEmpty(mSearchInputView.getInputText())) {
                    search()
                } else {
                    UiUtil.showToast(R.string.toast_no_input_code)
                }
            }
        })
        // Search-as-you-type is attached only when the master data source preference equals 2.
        // Otherwise a search starts only on completion.
        if (WmsPreference.instance().getMasterDataSource() == 2) {
            mSearchInputView.setOnTextWatcherListener( object : WmsInputView.OnTextWatcherListener{
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Every change that leaves non-empty text sends a new presenter request. Clearing
                // the field sends nothing.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val currentString = mSearchInputView?.getInputText().toString()
                    if (!TextUtils.isEmpty(currentString)) {
                        search()
                    }

                }
            })
        }
    }

    // Sends the input in one of two request fields and leaves the other empty. For example, "AB12"
    // goes out as productCode="AB12" with skuName="", while text containing Chinese characters
    // goes out as the skuName.
    private fun search() {

        if(TextUtils.isEmpty(mSearchInputView.getInputText())) {
            return
        }
        // 是否为汉字
        if (UiUtil.checkStringContainChinese(mSearchInputView.getInputText())) {
            mPresenter.getTargetProcessPlan("",  mCompanyId, mSearchInputView.getInputText(), mWorkShopCode)
        } else {
            mPresenter.getTargetProcessPlan(mSearchInputView.getInputText(),  mCompanyId, "", mWorkShopCode)

        }
    }

    // Sets the initial state: history visible, results and failure message hidden.
    private fun initHistoryRecycler() {
        search_history_layout.show()
        mSearchResult.gone()
        fail_layout.gone()
        mHistoryAdapter = ProcessProjectAdapter(this)
        mHistoryRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mHistoryRecycler.adapter = mHistoryAdapter
        val allHistory = mPresenter?.getAllHistory()
        var size = allHistory?.size ?: 0
        // A null or empty stored history leaves the adapter without data.
        if (size > 0) {
            mHistoryAdapter.setData(allHistory)
        }
    }

    // Both lists lead here. The presenter decides which screen to open from the item's bomtype.
    override fun onItemClick(position: Int, item: ProcessPlanModel) {
        mPresenter?.goToExecuteProcess(item,mCompanyId,mWorkShopCode)
    }

    // The presenter uses this context for string lookups, building intents and startActivity.
    override fun getCtx(): Activity? {
        return this
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun setSearchData(data: ArrayList<ProcessPlanModel>?) {
        search_history_layout.gone()
        mSearchResult.show()
        fail_layout.gone()
        mSearchAdapter.setData(data)
    }

    override fun showFail(errMsg: String?) {
        search_history_layout.gone()
        mSearchResult.gone()
        fail_layout.show()
        failMsg.text = errMsg
    }
}
