/*
 * Shows the recheck summary for one order number and lets the user start the recheck. Each time
 * the fragment resumes, requestTaskTotalData posts the user id and order number. A non-null reply
 * is cached in recheckTaskTotalRes and written into the text views by renderUi. The load-box
 * button works only once that cache is set. It calls startRecheck, which posts the cached order id
 * and, on a non-null reply, opens ActivityRecheckExecuteScanBox with the cached summary. Errors
 * only log and close the loading dialog.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.RequestBodyWrapper;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.util.YHLog;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckExecuteScanBox;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMStartRecheckReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskTotalRes;

import java.util.HashMap;
import java.util.Map;

public class RecheckTaskTotalFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {
    /**
     * Read from the arguments in onCreate and sent as orderno on every summary request.
     */
    public String orderNo;
    public TextView mRecheckSingleNumber, sRecheckOutnumber, sRecheckTransportNumber, sRecheckSubNumber, mRecheckProductsNumber,
            mRecheckNumber, mRecheckWeight, mRecheckVolume, mRecheckLoadBox;
    /**
     * Null until the first summary reply arrives. The load-box click and startRecheck both depend
     * on it.
     */
    private RMRecheckTaskTotalRes recheckTaskTotalRes;

    public static RecheckTaskTotalFragment newInstance(String orderNo) {
        RecheckTaskTotalFragment fragment = new RecheckTaskTotalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RECHECK_ORDER_NOMBER", orderNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            orderNo = getArguments().getString("EXTRA_RECHECK_ORDER_NOMBER");
        } else {
            // With no arguments, an error is logged and shown and the host activity is closed.
            YHLog.e("RMRecheckTaskTotalReq cannot be null!");
            UiUtil.showToast(getString(R.string.default_error_msg));
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summary is requested on every resume, so returning to this screen reloads the
        // figures.
        requestTaskTotalData(WmsPreference.Companion.instance().getUserId(),orderNo);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_activity_recheck_total;
    }

    @Override
    protected void initContentView(View layoutView) {
        mRecheckSingleNumber = layoutView.findViewById(R.id.mRecheck_Single_number);
        sRecheckOutnumber = layoutView.findViewById(R.id.sRecheck_Out_number);
        sRecheckTransportNumber = layoutView.findViewById(R.id.sRecheck_Transport_number);
        sRecheckSubNumber = layoutView.findViewById(R.id.sRecheck_Sub_number);
        mRecheckProductsNumber = layoutView.findViewById(R.id.recheck_products_number);
        mRecheckNumber = layoutView.findViewById(R.id.recheck_number);
        mRecheckWeight = layoutView.findViewById(R.id.recheck_weight);
        mRecheckVolume = layoutView.findViewById(R.id.recheck_volume);
        mRecheckLoadBox = layoutView.findViewById(R.id.recheck_load_box);
        mRecheckLoadBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any summary has loaded there is no order id to send, so the button only
                // shows a toast.
                if (recheckTaskTotalRes != null) {
                    startRecheck();
                } else {
                    UiUtil.showToast(getString(R.string.default_data_error));
                }

            }
        });
    }

    private void startRecheck() {
        // The dialog shown here is closed on both the success and error callbacks.
        showLoadingDialog();
        RMStartRecheckReq recheckReq = new RMStartRecheckReq();
        // The order id from the cached summary is sent, not the order number held in orderNo.
        recheckReq.orderid = recheckTaskTotalRes.orderid;
        recheckReq.username = WmsPreference.Companion.instance().getUserId();
        RequestBodyWrapper body = new RequestBodyWrapper(recheckReq);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/starttoreview", body).subscribe(new Subscriber<RMRecheckTaskTotalRes>() {
            @Override
            public void onNext(RMRecheckTaskTotalRes model) {
                closeLoadingDialog();
                if (model != null) {
                    Intent nextIntent = new Intent(activity,  ActivityRecheckExecuteScanBox.class);
                    // The cached summary, not the start reply, is passed on. The start reply is
                    // only checked for null.
                    nextIntent.putExtra("EXTRA_RECHECK_TASK_TOTAL", recheckTaskTotalRes);
                    startActivity(nextIntent);
                } else {
                    // A null reply is routed into this subscriber's own onError with the default
                    // message, so it is logged like any other failure.
                    onError(new Throwable(getString(R.string.default_error_msg)), null);
                }
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                YHLog.e(t.getMessage());
                closeLoadingDialog();
            }

            @Override
            public void onComplete() {

            }
        }, RMRecheckTaskTotalRes.class);
    }

    /**
     * Each text view gets one field of the summary. The figures go through
     * UiUtil.centToYuanDeleteZeroString before display.
     */
    private void renderUi(RMRecheckTaskTotalRes totalRes) {
        mRecheckSingleNumber.setText(totalRes.waveno);
        sRecheckOutnumber.setText(totalRes.orderno);
        sRecheckTransportNumber.setText(totalRes.carriername);
        // The hub number and name are joined with a dash. For example, "12" and "North" give
        // "12-North".
        sRecheckSubNumber.setText(totalRes.deliveryhubno + "-" + totalRes.deliveryhubname);
        mRecheckProductsNumber.setText(UiUtil.centToYuanDeleteZeroString(totalRes.skucount));
        // skukindcount is not a String, so it is turned into one with String.valueOf before
        // formatting.
        mRecheckNumber.setText(UiUtil.centToYuanDeleteZeroString(String.valueOf(totalRes.skukindcount)));
        mRecheckWeight.setText(UiUtil.centToYuanDeleteZeroString(totalRes.skuweighttotal));
        mRecheckVolume.setText(UiUtil.centToYuanDeleteZeroString(totalRes.skucubetotal));
    }

    @Override
    protected void onFinishCreateView() {
        // This also catches arguments that exist but hold no order number, which onCreate lets
        // through.
        if (TextUtils.isEmpty(orderNo)) {
            UiUtil.showToast(getString(R.string.default_error_msg));
            activity.finish();
        }
    }

    private void requestTaskTotalData(String userName,String orderno) {
        showLoadingDialog();
        // The body is a plain map, but its keys match the field names of the RMRecheckTaskTotalReq
        // that RecheckTaskGetFragment sends to the same endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("username",userName);
        params.put("orderno",orderno);
        RequestBodyWrapper bodyWrapper = new RequestBodyWrapper(params);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/torevieworderpandect", bodyWrapper).subscribe(new Subscriber<RMRecheckTaskTotalRes>() {
            @Override
            public void onNext(RMRecheckTaskTotalRes model) {
                closeLoadingDialog();
                if (model != null) {
                    // The reply is cached before rendering, which enables the load-box button.
                    recheckTaskTotalRes = model;
                    renderUi(recheckTaskTotalRes);
                } else {
                    onError(new Throwable(getString(R.string.default_error_msg)), null);
                }
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                // On failure the previous summary, if any, stays cached and shown.
                YHLog.e(t.getMessage());
                closeLoadingDialog();

            }

            @Override
            public void onComplete() {

            }
        }, RMRecheckTaskTotalRes.class);
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter from createPresenter once the fragment leaves its activity.
        mPresenter.detach();
    }
}
