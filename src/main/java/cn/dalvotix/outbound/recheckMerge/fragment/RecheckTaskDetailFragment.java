/*
 * Shows the paged list of detail rows for one order and keeps a page counter in step with server
 * replies. Every load goes through requestTaskDetailData, which posts the order id, page number
 * and warehouse id and sends the reply to onLoadDataFinished or onLoadDataFailed. Page 1 is
 * requested when the view is first created, on pull-to-refresh and on the no-data retry. Later
 * pages come from the scroll listener, but only while the footer is not already loading and pages
 * remain. Page 1 replaces the adapter's rows, later pages are appended, and the no-network retry
 * repeats the last page requested.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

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
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.widget.refreshRecyclerView.BasePullRecyclerViewAdapter;
import cn.dalvotix.libbase.widget.refreshRecyclerView.LoadingFooter;
import cn.dalvotix.libbase.widget.refreshRecyclerView.RvFooterViewStateUtils;
import cn.dalvotix.libbase.widget.refreshRecyclerView.pullRecyclerOnScrollListener;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.adapter.RecheckDetailOrderRecyclerViewAdapter;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMRecheckTaskDetailReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskDetailModel;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskDetailRes;

public class RecheckTaskDetailFragment extends BaseWmsFragment<BaseNullView,
        BaseNullPresenter<BaseNullView>> implements BaseNullView,
        RecheckDetailOrderRecyclerViewAdapter.OnItemClickListener,
        BaseNoNetOrDataClickListener {
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecheckDetailOrderRecyclerViewAdapter mAdapter;
    /**
     * Page count from the latest reply. It starts at 0, so reaching the list end before the first
     * reply gives 0 + 1 <= 0, which is false, and the footer shows TheEnd.
     */
    private int mTotalPage;
    private RMRecheckTaskDetailRes recheckTaskDetailRes;
    /**
     * Filled from the fragment arguments in onCreate and sent as the request's orderid on every
     * page load.
     */
    public String orderid;//单据号 必传

    /**
     * Pages are 1-based: this value is sent for a full reload and used to decide between replacing
     * and appending rows.
     */
    private int INDEX_FIRST_PAGE = 1;
    public int mCurrentPage = INDEX_FIRST_PAGE;
    /**
     * Holds the last page asked for, whether or not it arrived. Only noNetClickListener reads it.
     */
    private int mRequestedPage = INDEX_FIRST_PAGE;
    private pullRecyclerOnScrollListener pullOnScrollListener = new pullRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The Loading footer state acts as the in-flight guard. Both onLoadDataFinished and
            // onLoadDataFailed set it back to Normal, so a second end-of-list scroll during a
            // request does nothing.
            LoadingFooter.State state = RvFooterViewStateUtils.getFooterViewState(mRecycleView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            // For example, with mCurrentPage 2 and mTotalPage 3, page 3 is requested. Once page 3
            // is shown, 4 <= 3 fails and the footer switches to TheEnd.
            if (mCurrentPage + 1 <= mTotalPage) {
                // loading more
                RvFooterViewStateUtils.setFooterViewState(getContext(), mRecycleView, LoadingFooter.State.Loading);
                loadNextPage();
            } else {
                //the end
                RvFooterViewStateUtils.setFooterViewState(getContext(), mRecycleView, LoadingFooter.State.TheEnd);
            }
        }
    };

    public static RecheckTaskDetailFragment newInstance(String orderid) {
        RecheckTaskDetailFragment fragment = new RecheckTaskDetailFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onCreate reads back.
        bundle.putString("EXTRA_RECHECK_TASK_DETAI_ORDERID", orderid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderid = getArguments().getString("EXTRA_RECHECK_TASK_DETAI_ORDERID");
        } else {
            // Without arguments the host activity is closed and orderid stays null.
            getActivity().finish();
            UiUtil.showToast(getString(R.string.default_error_msg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_activity_recheck_task_detail_;
    }

    @Override
    protected void initContentView(View layoutView) {
        // Registers this fragment as the handler for the host's no-data and no-network retry taps.
        activity.setOnNoNetOrDataListener(this);
        swipeRefreshLayout = layoutView.findViewById(R.id.recheck_task_detail_swip);
        mRecycleView = layoutView.findViewById(R.id.recheck_task_detail_rv);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecheckDetailOrderRecyclerViewAdapter();

        mRecycleView.addOnScrollListener(pullOnScrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set explicitly, so this path matches the first load in
                // onFinishCreateView.
                swipeRefreshLayout.setRefreshing(true);
                requestTaskDetailData(INDEX_FIRST_PAGE);
            }
        });

    }

    @Override
    protected void onFinishCreateView() {
        // The first request is sent before the adapter is attached. The callback fills mAdapter,
        // which the wrapping BasePullRecyclerViewAdapter holds.
        swipeRefreshLayout.setRefreshing(true);
        requestTaskDetailData(INDEX_FIRST_PAGE);
        mRecycleView.setAdapter(new BasePullRecyclerViewAdapter(mAdapter));

    }

    /**
     * The page after the counter is requested without advancing it. On success onLoadDataFinished
     * sets it to the requested page. On failure it stays, so a later scroll asks for the same page.
     */
    private void loadNextPage() {
        if (mPresenter == null) {
            return;
        }
        requestTaskDetailData(mCurrentPage + 1);
    }

    void refresh() {
        // Returns without a request when no presenter exists, and so do the other retry and paging
        // entry points.
        if (mPresenter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        requestTaskDetailData(INDEX_FIRST_PAGE);

    }


    private void requestTaskDetailData(int pageindex) {
        // Recorded before the request is sent, so a failed page can still be retried by number.
        mRequestedPage = pageindex;
        RMRecheckTaskDetailReq recheckTaskDetailReq = new RMRecheckTaskDetailReq();
        recheckTaskDetailReq.orderid = orderid;
        recheckTaskDetailReq.pageindex = pageindex;
        // The warehouse id comes from stored preferences, not from the fragment arguments.
        recheckTaskDetailReq.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        RequestBodyWrapper body = new RequestBodyWrapper(recheckTaskDetailReq);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/torevieworderdetaillist", body).subscribe(new Subscriber<RMRecheckTaskDetailRes>() {
            @Override
            public void onNext(RMRecheckTaskDetailRes model) {
                // A null body is handled like a network error and shows the error page.
                if (model != null) {
                    // pageindex is captured from this call, so each reply is applied to the page
                    // it answers, not to whatever mRequestedPage holds later.
                    onLoadDataFinished(model, pageindex);
                }else {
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
        }, RMRecheckTaskDetailRes.class);
    }

    void onLoadDataFinished(RMRecheckTaskDetailRes model, int page) {
        recheckTaskDetailRes = model;
        mTotalPage = recheckTaskDetailRes.totalpage;
        swipeRefreshLayout.setRefreshing(false);
        RvFooterViewStateUtils.setFooterViewState(mRecycleView, LoadingFooter.State.Normal);
        // The title is formatted with the total row count from each reply.
        activity.setTitle(getString(R.string.look_check_task_detail, model.total));
        // An empty result resets the counter to page 1 and shows the no-data container. The
        // adapter is not called on this path.
        if (model.total == 0) {
            mCurrentPage = INDEX_FIRST_PAGE;
            showNoDataPage();
        } else {
            mCurrentPage = page;
            mTotalPage = model.totalpage;
            // A refresh replaces the rows. Later pages are appended, so after pages 1 and 2 the
            // list holds both, in order.
            if (page == INDEX_FIRST_PAGE) {
                mAdapter.setData(model.torevieworderdetailvolist);
            } else {
                mAdapter.addData(model.torevieworderdetailvolist);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mCurrentPage is left unchanged, so the next scroll to the end asks again for the page that
     * failed.
     */
    void onLoadDataFailed() {
        swipeRefreshLayout.setRefreshing(false);
        RvFooterViewStateUtils.setFooterViewState(getContext(), mRecycleView, LoadingFooter.State.Normal);
        showErrorPage();
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter created by createPresenter is detached once the fragment leaves its
        // activity.
        mPresenter.detach();
    }

    @Override
    public void noDataClickListener() {
        if (mPresenter == null) {
            return;
        }
        // A no-data tap reloads from page 1, unlike the no-network tap, which repeats the last
        // requested page.
        refresh();
    }

    /**
     * Retries the last requested page. After a failed next-page load, that is the page that failed, not the
     * last one shown.
     */
    @Override
    public void noNetClickListener() {
        if (mPresenter == null) {
            return;
        }
        requestTaskDetailData(mRequestedPage);

    }

    void showErrorPage() {
        activity.setErrorContainerVisible();
    }
    void showNoDataPage() {
        activity.setNoDataContainerVisible();
    }

    @Override
    public void onItemClick(RMRecheckTaskDetailModel model, boolean canClick) {
        // Only rows flagged as not clickable react, with a hint toast. Clickable rows do nothing
        // here.
        if(!canClick){
            UiUtil.showToast(getString(R.string.dynamic_task_complete_hint));
        }
    }
}
