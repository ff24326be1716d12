/*
 * Stock query screen that searches by goods code or name, storage location and LPN, and shows
 * paged results in a RecyclerView placed inside a NestedScrollView. Every query is sent through
 * mPresenter.checkIsDuringInventory, and isStockPeriod decides whether search actually runs.
 * search stores the criteria in fields so that loadNextPage can reuse them for later pages.
 * onSearchListResult sets mCurrentPage and mTotalPage, and these drive paging when the scroll view
 * reaches its bottom. Empty and error results swap the list for placeholder views.
 */
package cn.dalvotix.inwarehouse.stock.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stock.adapter.StockSearchAdapter
import cn.dalvotix.inwarehouse.stock.bean.StockSearchData
import cn.dalvotix.inwarehouse.stock.presenter.StockSearchPresenter
import cn.dalvotix.inwarehouse.stock.view.StockSearchView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.util.ToastUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener

import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.wms_activity_stock_search.*

@Route(path = "/inwarehouse/cn.dalvotix.inwarehouse.INVENTORY_QUERY")
class StockSearchActivity : BaseActivity<StockSearchView, StockSearchPresenter<StockSearchView>>(), StockSearchView {
    private lateinit var mAdapter: StockSearchAdapter
    // These fields hold the criteria of the last search; loadNextPage sends them again unchanged.
    private var mSearchStorage: String? = null

    // Set from the last result and 0 before any result, so a bottom scroll before searching only
    // shows TheEnd, because 2 <= 0 is false.
    private var mTotalPage: Int = 0
    private var stockSearchModel: StockSearchData? = null
    // Pages are 1-based.
    private val FIRST_PAGE_INDEX = 1
    private var mCurrentPage = FIRST_PAGE_INDEX
    private var mLpnNo = ""
    private var mSkuCode = ""
    private var mSkuName = ""

    override fun createPresenter(): StockSearchPresenter<StockSearchView> {
        return StockSearchPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This passes false, and isStockPeriod only searches when its flag is true, so opening the
        // screen runs no query but can still show the stock-take toast.
        mPresenter.checkIsDuringInventory(false)
        initView()
    }

    private fun initView() {
        stock_search_btn_query.setOnClickListener({
            //查询
            mPresenter.checkIsDuringInventory(true)
        })

        // Tapping the floating header hides it and jumps back to the top.
        stock_search_header.setOnClickListener {
            stock_search_header.visibility = View.GONE
            scrollView.stopNestedScroll()
            scrollView.scrollTo(0, 0)
        }

        var layoutManager = LinearLayoutManager(this@StockSearchActivity, LinearLayoutManager.VERTICAL, false)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.isAutoMeasureEnabled = true
        stock_search_recycler.layoutManager = layoutManager
        stock_search_recycler.setHasFixedSize(true)
        // Nested scrolling is off so the outer scrollView does the scrolling; the RecyclerView may
        // then never report reaching its end, which is why the scroll view's listener also
        // triggers paging.
        stock_search_recycler.isNestedScrollingEnabled = false
        stock_search_recycler.addOnScrollListener(pullOnScrollListener)
        // The floating header shows once the scroll offset passes the query button's y position.
        scrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            //判断滚动到那个组件了，显示悬浮header
            if (scrollY >= stock_search_btn_query.y) {
                stock_search_header.visibility = View.VISIBLE
            } else {
                stock_search_header.visibility = View.GONE
            }

            // The bottom is reached when scrollY equals content height minus viewport height, for
            // example 2000 - 800 = 1200. The check uses exact equality, so any other offset loads
            // nothing.
            val childHeight = v?.getChildAt(0)?.measuredHeight
            childHeight?.let {
                //判断有没有滑动到底部，加载下页数据
                if (scrollY == it - v.measuredHeight) {
                    pullOnScrollListener.onLoadNextPage(stock_search_recycler)
                }
            }

        }
        mAdapter = StockSearchAdapter()
        // The wrapping adapter supplies the footer whose state RvFooterViewStateUtils reads and
        // sets.
        stock_search_recycler.adapter = BasePullRecyclerViewAdapter(mAdapter)

        initListener()
    }

    /**
     * 加载更多的回调
     */
    private val pullOnScrollListener = object : pullRecyclerOnScrollListener() {

        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            //加载下一页
            val rvState = RvFooterViewStateUtils.getFooterViewState(stock_search_recycler)
            // Loading blocks repeated requests from repeated scroll events until a result or error
            // resets the footer to Normal.
            if (rvState == LoadingFooter.State.Loading) {
                // 正在加载中，不重复请求
            } else {
                // For example, current page 2 of totalpage 3 loads page 3; once on page 3 the
                // footer shows TheEnd instead.
                if (mCurrentPage + 1 <= mTotalPage) { // 总页数大于当前页码
                    // 设置加载更多中
                    RvFooterViewStateUtils.setFooterViewState(mContext, stock_search_recycler, LoadingFooter.State.Loading)
                    loadNextPage()
                } else {
                    RvFooterViewStateUtils.setFooterViewState(mContext, stock_search_recycler,
                            LoadingFooter.State.TheEnd)
                }
            }
        }
    }

    private fun initListener() {
        setInputSelectedOnFocus(stock_search_lpn_input)
        // The enter key in each input closes the keyboard, selects the text so the next entry
        // replaces it, and rechecks before searching.
        stock_search_lpn_input.setCompleteListener {
            // 回车事件
            UiUtil.closeKeyBroad(stock_search_lpn_input.getEditText())
            selectAll(stock_search_lpn_input)
            mPresenter.checkIsDuringInventory(true)
        }


        setInputSelectedOnFocus(stock_search_storage_input)
        stock_search_storage_input.setCompleteListener {
            // 回车事件
            UiUtil.closeKeyBroad(stock_search_storage_input.getEditText())
            selectAll(stock_search_storage_input)
            mPresenter.checkIsDuringInventory(true)
        }

        setInputSelectedOnFocus(stock_search_good_input)
        stock_search_good_input.setCompleteListener {
            UiUtil.closeKeyBroad(stock_search_good_input.getEditText())
            selectAll(stock_search_good_input)
            mPresenter.checkIsDuringInventory(true)
        }
    }

    /**
     * 选择输入框中的所有内容
     */
    private fun selectAll(inputView: WmsMultiInputView) {
        // After 200 ms, focus is cleared and requested again before selecting all, so the text is
        // selected even if the field kept focus.
        inputView.postDelayed({
            inputView.mEtInputContent.clearFocus()
            inputView.mEtInputContent.requestFocus()
            inputView.mEtInputContent.selectAll()
        }, 200)
    }

    // With select-all-on-focus, refocusing highlights the old text in the given colour; focus is
    // requested after 200 ms.
    private fun setInputSelectedOnFocus(inputView: WmsMultiInputView) {
        UiUtil.closeKeyBroad(inputView.getEditText())
        inputView.getEditText().setSelectAllOnFocus(true)
        inputView.getEditText().highlightColor = ContextCompat.getColor(mContext, R.color.bg_input_complete)
        inputView.getEditText().postDelayed(
                {
                    UiUtil.requestViewFocus(inputView.getEditText())
                }, 200)

    }

    private fun search() {
        mSkuCode = stock_search_good_input.getInputText()
        mSearchStorage = stock_search_storage_input.getInputText()
        mLpnNo = stock_search_lpn_input.getInputText()
        // At least one criterion is required, otherwise only a toast is shown and no request is
        // made.
        if (TextUtils.isEmpty(mSkuCode)
                && TextUtils.isEmpty(mSearchStorage)
                && TextUtils.isEmpty(mLpnNo)) {
            UiUtil.showToast(getString(R.string.stock_search_query_condition))
        } else {
            showLoading()
            // Input containing Chinese characters is sent as the goods name with an empty code;
            // other input, for example "A100", is sent as the code with an empty name.
            if (UiUtil.checkStringContainChinese(mSkuCode)) {
                mSkuName = mSkuCode
                mSkuCode = ""
            } else {
                mSkuName = ""
            }
            // A new search always starts at the first page.
            mPresenter.requestListDetail(FIRST_PAGE_INDEX, mSkuCode, mSearchStorage, mLpnNo, mSkuName)
        }
    }

    private fun loadNextPage() {
        if (mPresenter == null) {
            return
        }
        // mCurrentPage only advances when onSearchListResult arrives, so repeated calls before
        // then request the same page.
        mPresenter.requestListDetail(mCurrentPage + 1, mSkuCode, mSearchStorage, mLpnNo, mSkuName)
    }

    override fun onSearchListResult(data: StockSearchData, page: Int) {
        closeLoadingDialog()
        RvFooterViewStateUtils.setFooterViewState(stock_search_recycler, LoadingFooter.State.Normal)
        stockSearchModel = data
        // With no rows, paging resets to the first page and the empty view is shown.
        if (data.total == 0) {
            mCurrentPage = FIRST_PAGE_INDEX
            mTotalPage = data.totalpage
            onSearchNoResult(data)
        } else {
            mCurrentPage = page
            mTotalPage = data.totalpage
            // The first page replaces the list and later pages append to it, so a new search drops
            // the old rows.
            if (page == FIRST_PAGE_INDEX) {
                mAdapter.mData = data.rows
            } else {
                mAdapter.addData(data.rows)
            }
            mAdapter.notifyDataSetChanged()
            switchDataViewState(data)

        }
    }

    private fun switchDataViewState(data: StockSearchData) {
        stock_search_has_result.visibility = View.VISIBLE

        stock_search_result_number_text.text = getString(R.string.stock_search_query_has_result, data.total
        )
        //空数据页面全部隐藏
        stock_search_null_result.visibility = View.GONE
        stock_exception_image.visibility = View.GONE
        stock_search_image.visibility = View.GONE
        stock_search_recycler.visibility = View.VISIBLE

    }

    /**
     * 查询无结果
     */
    override fun onSearchNoResult(data: StockSearchData) {
        // The empty state shows the search image and a count of 0, and hides the list.
        stock_search_null_result.visibility = View.GONE
        stock_search_has_result.visibility = View.VISIBLE
        stock_search_result_number_text.text = getString(R.string.stock_search_query_has_result, 0)
        stock_exception_image.visibility = View.GONE
        stock_search_image.visibility = View.VISIBLE
        stock_search_recycler.visibility = View.GONE
        closeLoading()
    }

    /**
     * 查询错误或接口异常
     */
    override fun onSearchErrorResult() {
        closeLoading()
        RvFooterViewStateUtils.setFooterViewState(mContext, stock_search_recycler, LoadingFooter.State.Normal)
        // The error placeholder only appears while the adapter's mData is null; otherwise the rows
        // already loaded stay visible.
        if (mAdapter.mData == null) {
            closeLoading()
            stock_search_null_result.visibility = View.VISIBLE
            stock_search_has_result.visibility = View.GONE
            stock_exception_image.visibility = View.VISIBLE
            stock_search_image.visibility = View.GONE
            stock_search_recycler.visibility = View.GONE
        }

    }

    /**
     * 返回是否在盘点期间，true 是
     */
    override fun isStockPeriod(isPeriod: Boolean, isStock: String) {
        // Only the exact strings "false" and "true" act. "false" searches when isPeriod is true,
        // "true" shows a long toast that stock cannot be queried during stock-take, and any other
        // value does nothing.
        if (!TextUtils.isEmpty(isStock) && isStock == "false") {
            if (isPeriod) {
                search()
            }
        }
        if (!TextUtils.isEmpty(isStock) && isStock == "true") {
            ToastUtil.showLongToast("大盘期间，不可查询库存")
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun closeLoading() {
        closeLoadingDialog()
    }

    override fun finishActivity() {
        finish()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_stock_search
    }

    override fun getToolbarTitle(): Int {
        return R.string.stock_search_toolbar_title
    }
}
