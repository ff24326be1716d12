/*
 * Shows a paged list of orders waiting for recheck, loaded by posting the warehouse id, user id
 * and a page index to the recheck order-list endpoint. Pulling down requests page 1 and replaces
 * the list. Scrolling to the end requests the page after mCurrentPage while it is within
 * mTotalPage, and appends it. Each response ends in onLoadDataFinished or onLoadDataFailed, which
 * stop the spinner, reset the footer and may show the host activity's no-data or error page. Taps
 * on those pages come back through the retry listeners, and tapping an order opens the recheck
 * detail screen with its order number.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dalvotix.libbase.base.BaseNoNetOrDataClickListener;
import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.RequestBodyWrapper;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter;
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter;
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils;
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskTotal;
import cn.dalvotix.outbound.recheckMerge.adapter.WaitCheckOrderRecyclerViewAdapter;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMWaitRecheckOrderReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMWaitRecheckOrderRes;

/**
 * The presenter does no work here beyond a guard: the refresh, next-page and retry paths all
 * return without requesting while mPresenter is null.
 */
public class WaitCheckOrderFragment extends BaseWmsFragment<BaseNullView,BaseNullPresenter<BaseNullView>>
                                implements BaseNullView, BaseNoNetOrDataClickListener {

    /**
     * Page numbers start at 1. mCurrentPage holds the last page shown.
     */
    private int INDEX_FIRST_PAGE = 1;
    public  int mCurrentPage = INDEX_FIRST_PAGE;
    /**
     * Page sent in the most recent request, set before posting, so noNetClickListener can repeat
     * exactly that request.
     */
    private int mRequestPage = INDEX_FIRST_PAGE;
    private RecyclerView baseRefreshRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout recheckOrderSwipe;
    /**
     * Total page count from the latest response; it stays 0 until a response arrives, so a scroll
     * to the end before then sets the footer to TheEnd instead of loading.
     */
    private int mTotalPage;
    private RMWaitRecheckOrderRes rmWaitRecheckOrderRes;
    private WaitCheckOrderRecyclerViewAdapter waitCheckOrderRecyclerViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_activity_wait_check_order;
    }

    @Override
    protected void initContentView(View layoutView) {
        // Registers this fragment with the activity so taps on its no-network and no-data pages
        // reach noNetClickListener and noDataClickListener.
        activity.setOnNoNetOrDataListener(this);
        recheckOrderSwipe = layoutView.findViewById(R.id.recheck_order_swipe);
        baseRefreshRecyclerView = layoutView.findViewById(R.id.wait_check_order_rv);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        baseRefreshRecyclerView.setLayoutManager(linearLayoutManager);
        waitCheckOrderRecyclerViewAdapter = new WaitCheckOrderRecyclerViewAdapter();
        //设置下拉的监听事件
        recheckOrderSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        //设置上拉的监听事件
        baseRefreshRecyclerView.addOnScrollListener(pullOnScrollListener);
        waitCheckOrderRecyclerViewAdapter.setOnItemClickListener(new WaitCheckOrderRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, String ordernumber) {
                //跳转到复核详情
                Intent intent = new Intent(activity, ActivityRecheckTaskTotal.class);
                intent.putExtra("EXTRA_RECHECK_ORDER_NOMBER",ordernumber);
                startActivity(intent);
            }
        });
        // The RecyclerView gets the pull wrapper, but list data is set on and notified through the
        // inner adapter.
        baseRefreshRecyclerView.setAdapter(new BasePullRecyclerViewAdapter((waitCheckOrderRecyclerViewAdapter)));
        // Starts the first load as soon as the views are bound, showing the refresh spinner.
        refresh();
    }

    //滑动监听
    private pullRecyclerOnScrollListener pullOnScrollListener = new pullRecyclerOnScrollListener(){
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer state doubles as an in-flight flag for page loads.
            LoadingFooter.State state = RvFooterViewStateUtils.getFooterViewState(baseRefreshRecyclerView);
            //正在加载则不再加载
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            //加载下一页
            if (mCurrentPage +1 <= mTotalPage) {
                // Loading is set before the request, so further scroll callbacks return early at
                // the state check until a response puts the footer back to Normal.
                RvFooterViewStateUtils.setFooterViewState(getContext(),baseRefreshRecyclerView, LoadingFooter.State.Loading);
                loadNextPage();
            } else {
                //已全部加载完
                RvFooterViewStateUtils.setFooterViewState(getContext(),baseRefreshRecyclerView, LoadingFooter.State.TheEnd);
            }
        }
    } ;

    //加载下一页数据
    private void loadNextPage() {
        if (mPresenter == null) {
            return;
        }
        // mCurrentPage only advances when the page arrives, so a failed page is requested again.
        requestWaitCheckOrderData(mCurrentPage + 1);
    }

    //下拉刷新
    void refresh(){
        if (mPresenter == null) {
            return;
        }
            recheckOrderSwipe.setRefreshing(true);
            // A page 1 result replaces the adapter's data in onLoadDataFinished rather than
            // appending.
            requestWaitCheckOrderData(INDEX_FIRST_PAGE);

    }

    @Override
    protected void onFinishCreateView() {

    }


    //网络请求
    private void requestWaitCheckOrderData(int pageIndex) {
        // Recorded before the post so a retry after failure targets this page.
        mRequestPage = pageIndex;
        RMWaitRecheckOrderReq rmWaitRecheckOrderReq = new RMWaitRecheckOrderReq();
        rmWaitRecheckOrderReq.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        rmWaitRecheckOrderReq.username = WmsPreference.Companion.instance().getUserId();
        rmWaitRecheckOrderReq.pageindex = pageIndex;
        RequestBodyWrapper body = new RequestBodyWrapper(rmWaitRecheckOrderReq);
        // onNext receives the parsed RMWaitRecheckOrderReq response body; both a null body and
        // onError lead to onLoadDataFailed, and onComplete does nothing.
        HttpManager.post("/api/wms-obd-hub/toreview/segment/torevieworderlist", body).subscribe(new Subscriber<RMWaitRecheckOrderRes>() {
            @Override
            public void onNext(RMWaitRecheckOrderRes model) {
                if (model != null) {
                    // The captured pageIndex tells the handler whether to replace the list or
                    // append to it.
                    onLoadDataFinished(model, pageIndex);
                } else {
                    onLoadDataFailed();
                }
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                onLoadDataFailed();
            }

            @Override
            public void onComplete() {
            }
        }, RMWaitRecheckOrderRes.class);
    }

    //数据加载完成
    void onLoadDataFinished(RMWaitRecheckOrderRes model, int page) {
        // Responses that arrive after the fragment is detached are dropped so no views are
        // touched.
        if (isDetached()) {
            return;
        }
        rmWaitRecheckOrderRes = model;
        mTotalPage = rmWaitRecheckOrderRes.totalpage;
        recheckOrderSwipe.setRefreshing(false);
        RvFooterViewStateUtils.setFooterViewState(baseRefreshRecyclerView,LoadingFooter.State.Normal);
        // A total of 0 resets the page to 1 and shows the no-data page; the adapter's items are
        // left as they were.
        if(model.total == 0){
            mCurrentPage = INDEX_FIRST_PAGE;
            showNoDataPage();
        }else {
            mCurrentPage = page;
            mTotalPage = model.totalpage;
            // Example: after pages 1 to 3 are loaded, a refresh returns page 1 and setData
            // replaces all items; page 4 would be appended with addData.
            if(page ==INDEX_FIRST_PAGE){
                waitCheckOrderRecyclerViewAdapter.setData(model.toreviewordervolist);
            }else {
                waitCheckOrderRecyclerViewAdapter.addData(model.toreviewordervolist);
            }
            waitCheckOrderRecyclerViewAdapter.notifyDataSetChanged();
        }
    }




    //数据加载失败
    void onLoadDataFailed() {
        if (isDetached()) {
            return;
        }
        recheckOrderSwipe.setRefreshing(false);
        // Putting the footer back to Normal lets the next scroll to the end try again.
        RvFooterViewStateUtils.setFooterViewState(getContext(),baseRefreshRecyclerView,LoadingFooter.State.Normal);
        showErrorPage();
    }


    @Override
    public void noDataClickListener() {
        if (mPresenter == null) {
            return;
        }
        // Retrying from the no-data page restarts from page 1 with the spinner shown.
        refresh();
    }


    @Override
    public void noNetClickListener() {
        if (mPresenter == null) {
            return;
        }
        // Re-requests mRequestPage, the last page requested, which after a failure is the page that failed.
        requestWaitCheckOrderData(mRequestPage);
    }


    //加载失败页面赋值
    void showErrorPage(){
        // The activity may be null once the fragment is detached, so the page switch is skipped
        // then.
        if (activity != null) {
            activity.setErrorContainerVisible();
        }
    }

    //暂无数据页面赋值
    void showNoDataPage(){
        if (activity != null) {
            activity.setNoDataContainerVisible();
        }
    }


    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<BaseNullView>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the base class detach.
        mPresenter.detach();
    }
}
