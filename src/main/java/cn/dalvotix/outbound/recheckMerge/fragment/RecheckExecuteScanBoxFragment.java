/*
 * Lets the operator scan a container for a recheck order and occupy it on the server before moving
 * on to product scanning. The order arrives as a parcelable argument. The scanned text goes out in
 * an occupy request with the order id and the current user id. A non-null response is handed to
 * ActivityRecheckScanProductCode in a bundle. The same intent is also set as the activity result
 * with REQUEST_CHANGE_BOX as the result code, which is how RecheckScanProductCodeFragment picks up
 * a new container after launching this screen for result.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import cn.dalvotix.libbase.widget.WmsInputView;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckScanProductCode;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMScanContainerReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskTotalRes;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMScanContainerRes;

public class RecheckExecuteScanBoxFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {


    private WmsInputView wmsInputViewBox;
    /**
     * Read from the arguments in onCreate; the occupy request uses only its orderid.
     */
    public RMRecheckTaskTotalRes orderInfo;
    /**
     * Last successful occupy response, kept so it can be passed on as the parcelable extra.
     */
    public RMScanContainerRes rmScanContainerRes;

    public static RecheckExecuteScanBoxFragment newInstance(RMRecheckTaskTotalRes orderInfo) {
        RecheckExecuteScanBoxFragment fragment = new RecheckExecuteScanBoxFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_RECHECK_TASK_TOTAL", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderInfo = getArguments().getParcelable("EXTRA_RECHECK_TASK_TOTAL");

        } else {
            // When no arguments were supplied, the host activity is closed, because every request
            // needs orderInfo.
            getActivity().finish();
            UiUtil.showToast(getString(R.string.default_error_msg));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_fragment_divide_pick_scan_box;
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    protected void initContentView(View layoutView) {
        wmsInputViewBox = layoutView.findViewById(R.id.divide_pick_input_scan_box);
        wmsInputViewBox.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                // Empty input only shows a toast; no request is made and the input view keeps its
                // state.
                if (TextUtils.isEmpty(inputText)) {
                    UiUtil.showToast(R.string.toast_no_container_number);
                } else {
                    requestScanContainer();
                }
            }
        });

    }

    @Override
    protected void onFinishCreateView() {

    }

    void requestScanContainer() {
        // The search state marks the request as pending until onNext or onError sets success or
        // failure.
        wmsInputViewBox.setInputState(WmsInputView.State_search);
        RMScanContainerReq rmScanContainerReq = new RMScanContainerReq();
        rmScanContainerReq.orderid = orderInfo.orderid;
        rmScanContainerReq.lpnno = wmsInputViewBox.getInputText();
        // The scanned container text is read back from the view rather than taken from the
        // listener argument.
        rmScanContainerReq.username = WmsPreference.Companion.instance().getUserId();
        RequestBodyWrapper body = new RequestBodyWrapper(rmScanContainerReq);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/occupylpn", body).subscribe(new Subscriber<RMScanContainerRes>() {
            @Override
            public void onNext(RMScanContainerRes model) {
                if (model == null) {
                    // A null body is routed through onError so it is logged like a network
                    // failure; the fail state is then set again.
                    onError(new Throwable(getString(R.string.default_error_msg)), null);
                    wmsInputViewBox.setInputState(WmsInputView.State_search_fail);
                    return;
                }
                rmScanContainerRes = model;
                wmsInputViewBox.setInputState(WmsInputView.State_search_success);
                Intent intent = new Intent(activity, ActivityRecheckScanProductCode.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_RECHECK_SCAN_CONTAINER", rmScanContainerRes);
                intent.putExtra("EXTRA_RECHECK_SCAN_CONTAINER_BUNDLE", bundle);
                // The result code is REQUEST_CHANGE_BOX rather than RESULT_OK;
                // RecheckScanProductCodeFragment.onActivityResult accepts either and then reads
                // the container from the bundle extra.
                activity.setResult(RecheckScanProductCodeFragment.REQUEST_CHANGE_BOX, intent);
                // Besides returning the result, this starts a fresh product-scan activity with the
                // same extras, and then this screen closes.
                startActivity(intent);
                activity.finish();
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                YHLog.e(t.getMessage());
                wmsInputViewBox.setInputState(WmsInputView.State_search_fail);
            }

            @Override
            public void onComplete() {

            }
        }, RMScanContainerRes.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.detach();
    }
}
