/*
 * Shows a dialog that previews roll stocktaking details before they move to a second take, and
 * lets the user page through the list and submit it. onCreate reads the task id, the first page of
 * details and the order info from the arguments. initView binds the adapter to those details, caps
 * the list height, and wires up confirm, pull-to-refresh and load-more. refreshData and
 * loadMoreData set mPageIndex and mIsLoadMore before calling getRollSecondTakeToDoList, whose
 * callbacks use that flag to append or replace rows and to undo the page step on failure.
 * Confirming posts the task id, then opens one of two second-take pages or shows a toast, and
 * dismisses the dialog when the request completes.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.dalvotix.hyd.lib.style.widget.BaseDialogFragment
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.adapter.RollingStockConfirmAdapter
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockDetailModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockOrderBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollToSecondTakeModel
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseRefreshRecyclerView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 滚动盘点二次盘提交预览页
 */
class RollStockConfirmDialog : BaseDialogFragment(){
    companion object {
        /**
         * Argument key for a parcelable RollStockTaskModel that carries the first page of details
         * and the total page count.
         */
        val PARAM_KEY_DATA = "param_key_data"
    }
    /**
     * Pages are numbered from 1, and refresh resets the index to this value.
     */
    private val PAGE_INSEX_DEFAULT = 1
    /**
     * Total pages reported by the server, which loadMoreData compares against mPageIndex.
     */
    private var mPageTotal: Int = 0
    private var mPageIndex: Int = PAGE_INSEX_DEFAULT


    /**
     * True only while a load-more request is in flight; the list callbacks use it to choose append
     * or replace, and to decide whether a failure undoes the page increment.
     */
    private var mIsLoadMore: Boolean = false
    var mAdapter: RollingStockConfirmAdapter? = null
    var stockTakeId: String? = null
    var mRollStockTaskModel: RollStockTaskModel? = null
    var mDatas: List<RollStockDetailModel>? = null
    private var mOrderInfo: RollStockOrderBean? = null

    var recycleView: BaseRefreshRecyclerView?=null
    var recycleViewContainer: SwipeRefreshLayout?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getString with a default yields an empty string when the key is absent, so
            // stockTakeId is not null after this line.
            stockTakeId = arguments?.getString("stocktakeid", "").toString()
            mRollStockTaskModel = arguments?.getParcelable(PARAM_KEY_DATA)
            mOrderInfo = arguments?.getParcelable("order_info")
            mDatas = mRollStockTaskModel?.details
            // Without a model, totalpage falls back to 0, so a later load-more at index 1 takes
            // the error branch because 1 > 0.
            mPageTotal = mRollStockTaskModel?.totalpage ?: 0
            // The details passed in arguments are the first page, so the index stays at
            // PAGE_INSEX_DEFAULT and the next load-more asks for page 2.

        }
    }

    override fun initView(view: View) {
        mAdapter = RollingStockConfirmAdapter(YHWMSApplication.getInstance())
        // Passes an empty list when no details arrived, so the adapter never receives null.
        if (mDatas == null) {
            mDatas = ArrayList<RollStockDetailModel>()
        }
        mAdapter?.setData(mDatas)

        recycleView = view.findViewById(R.id.mRollDialogConfirmList)
        recycleViewContainer = view.findViewById(R.id.mRollDialogConfirmRefresh)

        // Sizes the list as the first child's height times the number of attached children, capped
        // at half the window height; for example, 10 rows of 120 px in a 1920 px window give 1200
        // px, which is capped to 960. The same height is copied to the SwipeRefreshLayout so the
        // container matches the list.
        val lm = object :LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false){
            override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
                if (childCount > 0) {
                    val childView: View = recycler.getViewForPosition(0)
                    measureChild(childView, widthSpec, heightSpec)
                    var measureHeight = childView.measuredHeight * childCount
                    if (measureHeight > UiUtil.getWindowHeight(context) / 2) {
                        measureHeight = UiUtil.getWindowHeight(context) / 2
                    }
                    setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), measureHeight)
                    var params = recycleViewContainer?.getLayoutParams()
                    if(null != params) {
                        (params).height = measureHeight
                    }
                    recycleViewContainer?.setLayoutParams(params)
                    recycleViewContainer?.invalidate()
                } else {
                    // Before any child is attached, default measuring applies.
                    super.onMeasure(recycler, state, widthSpec, heightSpec)
                }
            }
        }
        recycleView?.setLayoutManager(lm)
        recycleView?.setAdapter(mAdapter)

        val mRollDialogConfirmBtn = view.findViewById<TextView>(R.id.mRollDialogConfirmBtn)
        mRollDialogConfirmBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                //二次盘提交预览
                toSecondTakeRequest(stockTakeId)
            }
        })

        // Pull-to-refresh reloads page 1 and replaces the current rows.
        recycleViewContainer?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
            }
        })

        recycleView?.setOnRefreshAndLoadMoreListener(object : BaseRefreshRecyclerView.OnRefreshAndLoadMoreListener{
            override fun onLoadMore() {
                loadMoreData()
            }
        })

    }

    override fun getDialogResourceId(): Int {
        return R.layout.wms_dialog_rolling_stock_confirm
    }

    /**
     * 刷新显示的数据
     */
    private fun refreshData() {
        mPageIndex = PAGE_INSEX_DEFAULT
        mIsLoadMore = false
        getRollSecondTakeToDoList(stockTakeId?:"", mPageIndex)
    }

    /**
     * 加载更多数据
     */
    private fun loadMoreData() {
        // mPageTotal comes from the passed model and is updated by each list response.
        if (mPageIndex < mPageTotal) {
            // The index goes up before the request; if that page fails, onError lowers it again.
            mIsLoadMore = true
            mPageIndex++
            getRollSecondTakeToDoList(stockTakeId?:"", mPageIndex)
        } else if (mPageIndex == mPageTotal) {
            //最后一页
            recycleView?.completeLoadMore()
        } else {//加载失败
            // Reached when mPageIndex exceeds mPageTotal, such as a total of 0 with the index
            // still at 1.
            recycleView?.errorLoadMore()
        }
    }

    /**
     * 滚动加入二次盘 提交预览
     */
    fun toSecondTakeRequest(stockTakeId: String?) {
        // The submit body carries only the task id.
        var input = ArrayMap<String, Any?>()
        input["stocktakeid"] = stockTakeId
        val wrapper = RequestBodyWrapper(input)

        HttpManager.post("/api/wms-inv-center/stocktakedetail/tosecondrollstocktake", wrapper)
                .subscribe(object : Subscriber<RollToSecondTakeModel>() {
                    override fun onNext(response: RollToSecondTakeModel?) {
                        //没有可下发的sku时不跳转，showToast提示。
                        if (response != null) {
                            // Any non-null response disables the confirm button before the branch
                            // below, whether or not navigation follows.
                            mRootView.findViewById<TextView>(R.id.mRollDialogConfirmBtn).isClickable = false
                            // Navigation happens only when the server reports at least one SKU
                            // released for the second take; otherwise the user sees a toast and
                            // stays on the current page.
                            if (response.secondreleasecount > 0) {
                                // When the order's diffsecondstock flag is set, the second-take
                                // dispatch page opens. Otherwise the second-take detail page opens
                                // with isfirst set to false, along with the task id and order.
                                if (mOrderInfo != null && mOrderInfo!!.diffsecondstock) {
                                    //跳转下发二次盘
                                    ARouter.getInstance().build("/stocktaking/take/second")
                                            .withParcelable("order_info", mOrderInfo)
                                            .navigation()
                                } else {
                                    //跳转二次盘详情
                                    ARouter.getInstance().build("/stocktaking/secondly/detail").withBoolean("isfirst", false)
                                            .withString("stocktakeid", stockTakeId).withParcelable("order_info", mOrderInfo)
                                            .navigation()
                                }
                                //关闭当前页面
                                activity?.finish()
                            } else {
                                UiUtil.showToast(getText(R.string.rolling_release_null_tips))
                            }
                        }

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // A failed submit also disables the confirm button.
                        mRootView.findViewById<TextView>(R.id.mRollDialogConfirmBtn).isClickable = false
                    }

                    override fun onComplete() {
                        // dismissAllowingStateLoss does not throw if the fragment state was
                        // already saved, as can happen once the host activity has been asked to
                        // finish above.
                        if (!isHidden) {
                            dismissAllowingStateLoss()
                        }
                    }
                }, RollToSecondTakeModel::class.java)
    }

    /**
     * Fetches one page of first-release details for the task. Callers must set mPageIndex and
     * mIsLoadMore beforehand, because the callbacks below depend on them.
     */
    fun getRollSecondTakeToDoList(stockTakeId: String, pageIndex:Int) {
        var input = ArrayMap<String, Any?>()
        input["stocktakeid"] = stockTakeId
        input["pageindex"] = pageIndex
        val wrapper = RequestBodyWrapper(input)

        HttpManager.post("/api/wms-inv-center/stocktakedetail/getrollfirstreleasedetails", wrapper)
                .subscribe(object : Subscriber<RollStockTaskModel>() {
                    override fun onNext(response: RollStockTaskModel?) {
                        if (response != null) {
                            // The total is refreshed on every response, so the next loadMoreData
                            // compares against the current count.
                            mPageTotal = response.totalpage
                            if (mIsLoadMore) {
                                //加载更多
                                mAdapter?.addData(response.details)
                                // After appending, the footer ends its loading state and the flag
                                // is cleared for the next page.
                                mAdapter?.notifyDataSetChanged()
                                recycleView?.endLoadMore()
                                mIsLoadMore = false
                            } else {
                                //刷新数据
                                mAdapter?.setData(response.details)
                                // On refresh, the response replaces all rows, and the footer is
                                // updated for the new list.
                                mAdapter?.notifyDataSetChanged()
                                recycleView?.refreshUpdateFooter()
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // A failed refresh leaves the rows and index untouched. A failed load-more
                        // restores the index, so if page 3 fails the index returns to 2 and the
                        // next attempt asks for page 3 again.
                        if (mIsLoadMore) {
                            mIsLoadMore = false
                            mPageIndex--
                            recycleView?.errorLoadMore()
                        }
                    }

                    override fun onComplete() {
                        // Stops the pull-to-refresh spinner after either kind of list request.
                        recycleViewContainer?.setRefreshing(false)
                    }
                }, RollStockTaskModel::class.java)
    }

}
