/*
 * Takes a scanned or typed order number and looks up its recheck summary. When the input view
 * reports completion with non-empty text, requestTaskTotalData posts the order number with the
 * stored user id. On success it opens ActivityRecheckTaskTotal with the order number from the
 * reply and closes the current activity. On error it only logs and marks the input as failed. A
 * separate layout tap opens ActivityWaitCheckOrder without any request.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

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
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskTotal;
import cn.dalvotix.outbound.recheckMerge.ActivityWaitCheckOrder;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMRecheckTaskTotalReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskTotalRes;

public class RecheckTaskGetFragment extends BaseWmsFragment<BaseNullView,
        BaseNullPresenter<BaseNullView>> implements BaseNullView {
    /**
     * 单号扫描框
     **/
    private WmsInputView wmsInputViewBox;
    /**
     * Tapping this layout opens ActivityWaitCheckOrder.
     */
    private LinearLayout mRecheckTaskLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static RecheckTaskGetFragment newInstance() {
        RecheckTaskGetFragment fragment = new RecheckTaskGetFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_activity_recheck_task_get;
    }

    @Override
    protected void initContentView(View layoutView) {
        wmsInputViewBox = layoutView.findViewById(R.id.recheck_task_input_scan_box);
        mRecheckTaskLayout = layoutView.findViewById(R.id.recheck_task_ll);
        wmsInputViewBox.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                // Empty input gets a toast and sends no request.
                if (TextUtils.isEmpty(inputText)) {
                    UiUtil.showToast(getString(R.string.recheck_merge_order_null_error));
                } else {
                    requestTaskTotalData();
                }
            }
        });
        mRecheckTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextIntent = new Intent(activity, ActivityWaitCheckOrder.class);
                startActivity(nextIntent);
            }
        });


    }

    /**
     * The input view's state moves from search to either success or fail, giving the user feedback
     * without a dialog.
     */
    void requestTaskTotalData() {
        // loading
        wmsInputViewBox.setInputState(WmsInputView.State_search);
        RMRecheckTaskTotalReq recheckTaskTotalReq = new RMRecheckTaskTotalReq();
        // The order number is read back from the input view instead of from the callback's
        // inputText.
        recheckTaskTotalReq.orderno = wmsInputViewBox.getInputText();
        // The user id from preferences is sent under the field named username.
        recheckTaskTotalReq.username = WmsPreference.Companion.instance().getUserId();
        RequestBodyWrapper body = new RequestBodyWrapper(recheckTaskTotalReq);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/torevieworderpandect", body).subscribe(new Subscriber<RMRecheckTaskTotalRes>() {
            @Override
            public void onNext(RMRecheckTaskTotalRes model) {
                // success
                wmsInputViewBox.setInputState(WmsInputView.State_search_success);
                Intent nextIntent = new Intent(activity, ActivityRecheckTaskTotal.class);
                // The order number comes from the server reply, not from the input. The extra key
                // is the same string RecheckTaskTotalFragment.newInstance uses as its argument
                // key.
                nextIntent.putExtra("EXTRA_RECHECK_ORDER_NOMBER", model.orderno);
                startActivity(nextIntent);
                // Finishing the host removes this screen, so Back from the next screen does not
                // return to it.
                activity.finish();
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                // On failure the input stays as typed and shows the fail state, so the user can
                // correct it and submit again.
                YHLog.e(t.getMessage());
                // error
                wmsInputViewBox.setInputState(WmsInputView.State_search_fail);
            }

            @Override
            public void onComplete() {

            }
        }, RMRecheckTaskTotalRes.class);
    }

    @Override
    protected void onFinishCreateView() {


    }


    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter from createPresenter after the fragment leaves its activity.
        mPresenter.detach();
    }
}
