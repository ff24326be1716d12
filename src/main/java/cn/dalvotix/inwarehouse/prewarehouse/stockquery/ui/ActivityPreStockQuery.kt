/*
 * Pre-warehouse stock query screen: one text input searches stock, and paged results show in a
 * list inside a NestedScrollView. Entering input, clicking the query button or returning from an
 * adjust screen with a refresh flag all call the presenter's checkIsDuringInventory(true). Its
 * answer arrives in isStockPeriod, which runs search() only when isStock is "false" and isPeriod
 * is true. search() restarts at page one. Reaching the bottom of the scroll view drives
 * loadMore/loadNextPage, which raise mCurrentPage and set mIsLoadMore, so setQueryDetail appends
 * rows instead of replacing them and showError rolls the page back.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter.PreStockQueryAdapter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ConstantForActivityResult
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryResultModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter.PreStockQueryPresenter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.PreStockQueryView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsInputView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener
import cn.dalvotix.wms_native.basebean.CompanyModel

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_pre_house_stock_query.*

import java.lang.reflect.Field

/**
 * @Describe 预仓库存查询
 */
@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.PRE_STOCK_QUERY")
class ActivityPreStockQuery<V : PreStockQueryView> : BaseActivity<V, PreStockQueryPresenter<V>>(), PreStockQueryView {

    /**
     * Created in initView, so hasPermission or setQueryDetail calls that arrive before onCreate
     * finishes would hit an uninitialized property.
     */
    private lateinit var mAdapter: PreStockQueryAdapter

    /**
     * Page last requested or reported by the server. It starts at 1, not 0.
     */
    private var mCurrentPage = FIRST_PAGE_INDEX
    /**
     * True only between a load-more request and its response or error. It tells setQueryDetail to
     * append and showError to undo the page increment.
     */
    private var mIsLoadMore: Boolean = false
    /**
     * Total page count from the last response. loadMore compares mCurrentPage against it to decide
     * whether another page exists.
     */
    private var mTotalPage: Int = 0
    /**
     * Holds the text of the last search, so later pages reuse the same filters even if the input
     * has since changed.
     */
    private var mSkuCode: String = ""
    private var mSkuName: String = ""
    private var mLocationCode: String = ""
    private var mCompanyList: ArrayList<CompanyModel>? = null


    companion object {
        const val FIRST_PAGE_INDEX: Int = 1
    }

    /**
     * Paging trigger, reached both from real list scrolls and manually from the NestedScrollView
     * listener when it hits the bottom.
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RvFooterViewStateUtils.getFooterViewState(mPreStockQueryResult)
            // Skips the call while the footer already shows Loading, so repeated bottom-scroll
            // events fire only one request per page.
            if (state == LoadingFooter.State.Loading) return
            loadMore()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initView()
    }


    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        // Nested scrolling is off, so the list scrolls with the outer NestedScrollView, whose
        // listener handles paging.
        mPreStockQueryResult.layoutManager = linearLayoutManager
        mPreStockQueryResult.setHasFixedSize(true)
        mPreStockQueryResult.isNestedScrollingEnabled = false
        mPreStockQueryResult.addOnScrollListener(pullOnScrollListener)

        mAdapter = PreStockQueryAdapter(this)
        mPreStockQueryResult.adapter = BasePullRecyclerViewAdapter(mAdapter)

        // Company, permission and inventory-period queries start together. The false flag keeps
        // the initial period check from running a search.
        mPresenter.queryCompanyList()

        mPresenter.queryPermission()
        mPresenter.checkIsDuringInventory(false)
        // The 400 ms delay gives the layout time to settle before the input takes focus.
        mPreStockCodeInput.editInputView.postDelayed({
            UiUtil.requestViewFocus(mPreStockCodeInput.editInputView)
        }, 400)
    }

    private fun initListener() {
        this.setInputSelectedOnFocus(mPreStockCodeInput)
        mPreStockCodeInput.setOnCompleteListener(object : WmsInputView.OnCompleteListener {
            override fun onComplete(it: String) {
                UiUtil.closeKeyBroad(mPreStockCodeInput.editInputView)
                // Re-selects the entered text so the next scan or typing replaces it.
                this@ActivityPreStockQuery.selectAll(mPreStockCodeInput)
                mPresenter.checkIsDuringInventory(true)
            }
        })

        mPreStockQuery.setOnClickListener {
            mPresenter.checkIsDuringInventory(true)
        }

        // The header is a floating copy of the search area. Tapping it hides it and scrolls back
        // to the real input at the top.
        mPreStockSearchHeader.setOnClickListener {
            mPreStockSearchHeader.visibility = View.GONE
            mPreStockScrollView.stopNestedScroll()
            mPreStockScrollView.scrollTo(0, 0)
        }
        mPreStockScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The header appears once the scroll position passes the query button's top.
                if (scrollY >= mPreStockQuery.y) {
                    mPreStockSearchHeader.visibility = View.VISIBLE
                } else {
                    mPreStockSearchHeader.visibility = View.GONE
                }
                val childAt: View = v.getChildAt(0)
                val ch: Int = childAt.getMeasuredHeight()
                // Bottom reached when scrollY equals content height minus viewport height. For
                // example, a 2000 px child in an 800 px view reaches bottom at scrollY 1200.
                if (scrollY == (ch - v.getMeasuredHeight())) {
                    pullOnScrollListener.onLoadNextPage(mPreStockQueryResult)
                }
            }
        })
    }

    /**
     * After 200 ms the field is cleared of focus and refocused, then its text is selected.
     */
    private fun selectAll(inputView: WmsInputView) {
        inputView.postDelayed({
            inputView.editInputView.clearFocus()
            inputView.editInputView.requestFocus()
            inputView.editInputView.selectAll()
        }, 200)
    }

    private fun setInputSelectedOnFocus(inputView: WmsInputView) {

        UiUtil.closeKeyBroad(inputView.editInputView)
        inputView.editInputView.setSelectAllOnFocus(true)
        // Select-all on focus plus this highlight color marks the whole previous entry whenever
        // the field regains focus.
        inputView.editInputView.setHighlightColor(ContextCompat.getColor(mContext, R.color.bg_input_complete))
        inputView.editInputView.postDelayed({
            UiUtil.requestViewFocus(inputView.editInputView)
        }, 200)
    }

    private fun search() {
        mSkuCode = mPreStockCodeInput.getInputText()
        if (TextUtils.isEmpty(mSkuCode)) {
            UiUtil.showToast(resources.getString(R.string.pre_stock_search_null))
        } else {
            // Input containing Chinese characters is sent as a product name with an empty code.
            // Other input is sent as a code with an empty name.
            if (UiUtil.checkStringContainChinese(mSkuCode)) {
                mSkuName = mSkuCode
                mSkuCode = ""
            } else {
                mSkuName = ""
            }
            mCurrentPage = FIRST_PAGE_INDEX
            // setCompanyList never stores an empty list, so this gives the first company's id when
            // a list exists and "0" when none has arrived yet.
            var companyId: String = if (mCompanyList != null && mCompanyList.isNullOrEmpty()) "" else (mCompanyList?.get(0)?.id ?: 0).toString()
            mPresenter.queryDetail(mCurrentPage, mSkuCode, mSkuName, mLocationCode, companyId)
        }
    }

    /**
     * Raises the page before the request, and showError lowers it again if the request fails.
     */
    private fun loadNextPage() {

        if (mPresenter == null) return
        mCurrentPage++
        mIsLoadMore = true
        var companyId: String = if (mCompanyList != null && mCompanyList.isNullOrEmpty()) "" else (mCompanyList?.get(0)?.id ?: "0").toString()
        mPresenter.queryDetail(mCurrentPage, mSkuCode, mSkuName, mLocationCode, companyId)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoadingDialog()
        } else {
            closeLoadingDialog()
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun setQueryDetail(data: QueryResultModel?) {
        RvFooterViewStateUtils.setFooterViewState(mContext, mPreStockQueryResult, LoadingFooter.State.Normal)
        if (data != null) {
            // An empty result (total 0 and no rows) shows the no-data view and returns before the
            // adapter or page fields change.
            if (data.total == 0 && data.rows != null && data.rows!!.isEmpty()) {
                mCurrentPage = FIRST_PAGE_INDEX
                mTotalPage = data.totalpage
                onSearchNoResult()
                return
            }
        }
        // The server's pageindex overrides the local counter, so a missing value resets paging to
        // page 1.
        mCurrentPage = data?.pageindex ?: FIRST_PAGE_INDEX
        mTotalPage = data?.totalpage ?: 0

        // Load-more responses append to the adapter, while fresh searches replace its rows.
        if (mIsLoadMore) {
            mAdapter.addData(data?.rows)
            mIsLoadMore = false
        } else {
            mAdapter.setData(data?.rows)
        }

        switchDataViewState(data)
    }

    private fun onSearchNoResult() {
        mPreStockResultDesc.visibility = View.GONE
        mPreStockResultLayout.visibility = View.VISIBLE
        mPreStockSearchResultNum.text = getString(R.string.stock_search_query_has_result, 0)
        mPreStockNetException.visibility = View.GONE
        mPreStockNoData.visibility = View.VISIBLE
        mPreStockQueryResult.visibility = View.GONE
    }

    private fun switchDataViewState(data: QueryResultModel?) {
        mPreStockResultLayout.visibility = View.VISIBLE
        mPreStockSearchResultNum.text = getString(R.string.stock_search_query_has_result, data?.total ?: 0)
        mPreStockResultDesc.visibility = View.GONE
        mPreStockNetException.visibility = View.GONE
        mPreStockNoData.visibility = View.GONE
        mPreStockQueryResult.visibility = View.VISIBLE
    }

    /**
     * Null or empty lists are ignored, keeping any list already stored.
     */
    override fun setCompanyList(list: ArrayList<CompanyModel>?) {
        if (list.isNullOrEmpty()) {
            return
        } else {
            mCompanyList = list
        }
    }

    override fun showError(index: Int) {
        RvFooterViewStateUtils.setFooterViewState(mContext, mPreStockQueryResult, LoadingFooter.State.Normal)
        // Undoes the increment from loadNextPage. For example, a failed request for page 3 leaves
        // mCurrentPage at 2, so the next bottom scroll asks for page 3 again.
        if (mIsLoadMore) {
            mCurrentPage--
            mIsLoadMore = false
        }
        // Both error kinds mark the input as failed and refocus it after 200 ms. Other indexes
        // only reset the footer and page.
        when (index) {
            PreStockQueryPresenter.ERROR_CODE -> {
                mPreStockCodeInput.setInputState(WmsInputView.State_search_fail)
                mPreStockCodeInput.editInputView.postDelayed({
                    UiUtil.requestViewFocus(mPreStockCodeInput.editInputView)
                }, 200)
            }
            PreStockQueryPresenter.ERROR_NAME -> {
                mPreStockCodeInput.setInputState(WmsInputView.State_search_fail)
                mPreStockCodeInput.editInputView.postDelayed({
                    UiUtil.requestViewFocus(mPreStockCodeInput.editInputView)
                }, 200)
            }
        }
    }

    private fun loadMore() {
        // For example, page 2 of 3 requests page 3 and shows Loading, while page 3 of 3 shows
        // TheEnd and sends nothing.
        if (mCurrentPage < mTotalPage) {
            loadNextPage()
            RvFooterViewStateUtils.setFooterViewState(mContext, mPreStockQueryResult, LoadingFooter.State.Loading)
        } else {
            RvFooterViewStateUtils.setFooterViewState(mContext, mPreStockQueryResult, LoadingFooter.State.TheEnd)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the adjust result code is handled. The search reruns through the inventory check
        // when the returned intent sets NEED_REFRESH_DATA to true.
        if (resultCode == ConstantForActivityResult.RESULT_CODE_ADJUST) {
            var refresh = data?.getBooleanExtra("NEED_REFRESH_DATA", false)
            if (refresh == true) {
                mPresenter.checkIsDuringInventory(true)
            }
        }
    }

    override fun hasPermission(has: Boolean, permission: String) {
        mAdapter.setBtnPermission(has, permission)
    }

    override fun createPresenter(): PreStockQueryPresenter<V> {
        return PreStockQueryPresenter<V>()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_pre_house_stock_query
    }

    override fun getToolbarTitle(): Int {
        return R.string.stock_query_title
    }


    override fun isStockPeriod(isPeriod: Boolean, isStock: String) {
        // isStock arrives as text. "false" with isPeriod true runs the search, and "true" shows a
        // long toast that stock can't be queried during the full inventory count. Any other value
        // does nothing.
        if (!TextUtils.isEmpty(isStock) && isStock.equals("false") && isPeriod) {
            this.search()
        }
        if (!TextUtils.isEmpty(isStock) && isStock.equals("true")) {
            ToastUtil.showLongToast("大盘期间，不可查询库存")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses reflection to null four view-holding fields of InputMethodManager. Each field is tried
     * separately, and a missing or inaccessible field only prints its stack trace.
     */
    private fun fixLeak() {
        val imm: InputMethodManager? = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                ?: return

        val arr = arrayOf("mLastSrvView", "mCurRootView", "mServedView", "mNextServedView")
        var f: Field?
        for (i in arr.indices) {
            val param = arr[i]
            try {
                f = imm!!.javaClass.getDeclaredField(param)
                f.setAccessible(true)

                f.set(imm, null) // 置空，破坏掉path to gc节点
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }


}
