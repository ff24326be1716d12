/*
 * Lets the user scan or type a sorting number and opens the divide-pick task for it. Completing
 * the input calls requestData, which posts the number to the querysortinggroupsku endpoint
 * together with the stored warehouse and user ids. onNext parses the JSON by hand. An array under
 * data.data becomes a list shown in a pick dialog, while a single object becomes one
 * DpSkuSearchResult. Either way, the chosen result goes to ActivityDividePickTask as an extra and
 * this activity finishes.
 */
package cn.dalvotix.outbound.dividePick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.HttpResponseParser;
import cn.dalvotix.libbase.network.RequestBodyWrapper;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.widget.BaseBottomSheetView;
import cn.dalvotix.libbase.widget.BaseCheckDialog;
import cn.dalvotix.libbase.widget.WmsInputView;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.dividePick.ActivityDividePickTask;
import cn.dalvotix.outbound.dividePick.requestmodel.DPScanBoxRequest;
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse;
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DividePickScanBoxFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {

    private WmsInputView wmsInputViewBox;

    public DividePickScanBoxFragment() {
    }

    public static DividePickScanBoxFragment newInstance() {
        DividePickScanBoxFragment fragment = new DividePickScanBoxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                requestData();
            }
        });
    }

    @Override
    protected void onFinishCreateView() {

    }

    void requestData() {
        // Blank input only shows the scan prompt toast; no request is sent and the input state is
        // unchanged.
        if (TextUtils.isEmpty(wmsInputViewBox.getInputText())) {
            UiUtil.showToast(R.string.divide_pick_scan_title);
            return;
        }
        // Holds the input in its searching state until onNext or onError sets the next state.
        wmsInputViewBox.setInputState(WmsInputView.State_search);
        DPScanBoxRequest dpScanBoxRequest = new DPScanBoxRequest();
        // Warehouse and user come from stored preferences, and the typed text is sent as the
        // sorting number.
        dpScanBoxRequest.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        dpScanBoxRequest.username = WmsPreference.Companion.instance().getUserId();
        dpScanBoxRequest.sortingno = wmsInputViewBox.getInputText();
        RequestBodyWrapper body = new RequestBodyWrapper(dpScanBoxRequest);
        HttpManager.post("/api/wms-obd-hub/sorting/2b/querysortinggroupsku", body).subscribe(new Subscriber<String>() {


            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@Nullable Throwable t, @Nullable BaseDataModel errModel) {
                // Callbacks may arrive while the screen is closing, so the view is only touched
                // while the activity is alive. Neither the throwable nor errModel is shown; the
                // user sees only the fail state.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    wmsInputViewBox.setInputState(WmsInputView.State_search_fail);
                }
            }

            @Override
            public void onNext(@Nullable String body) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    JsonObject jsonObj = new JsonParser().parse(body).getAsJsonObject();
                    if (jsonObj.has("data")) {
                        JsonObject data = jsonObj.get("data").getAsJsonObject();
                        // An array under data.data yields results for the user to pick from.
                        // Anything else is read as a single object and opens the task directly.
                        if (data.has("data") && data.get("data").isJsonArray()) {
                            List<DpSkuSearchResult> list = HttpResponseParser.toJsonListModel(data.toString(), DpSkuSearchResult.class);
                            // An empty or null list opens no dialog, so the user stays on this
                            // screen and the input is reset below.
                            if (list != null && list.size() > 0) {
                                showDialog(list);
                            }
                        } else {
                            JsonObject innerData = data.get("data").getAsJsonObject();
                            DPScanBoxResponse result = new Gson().fromJson(innerData, DPScanBoxResponse.class);
                            // The first constructor argument is left empty. The rest copy the
                            // sorting number, SKU code, hub batch number and SKU name from the
                            // single-object response.
                            DpSkuSearchResult extra = new DpSkuSearchResult("", result.getSortingno(), result.getSkucode(), result.getDeliveryhubbatchno(), result.getSkuname());
                            Intent nextIntent = new Intent(activity, ActivityDividePickTask.class);
                            // This branch and the dialog pass the selection under the same
                            // EXTRA_BOX_NUMBER key.
                            nextIntent.putExtra("EXTRA_BOX_NUMBER", extra);
                            activity.startActivity(nextIntent);
                            activity.finish();
                        }
                        // Runs after either branch, even after this activity has been asked to
                        // finish, and resets the input to its initial state.
                        wmsInputViewBox.setInputState(WmsInputView.State_INIT);
                        wmsInputViewBox.setSelectColor(true);
                    } else {
                        // A response with no top-level data key is handled like a failed request,
                        // which switches the input to its fail state.
                        onError(new Throwable(getString(R.string.default_error_msg)), null);
                    }
                }

            }
        });
    }

    /**
     * Lists the candidates in a BaseCheckDialog titled with the choose-order prompt. Choosing one
     * starts ActivityDividePickTask with that item and finishes this activity.
     */
    private void showDialog(List<DpSkuSearchResult> list) {
        BaseCheckDialog<DpSkuSearchResult> dialog = new BaseCheckDialog<>(getContext(), new BaseBottomSheetView() {
            @Override
            public int getCheckPosition() {
                // -1 is not a valid list index, so no entry is reported as checked.
                return -1;
            }

            @Override
            public void setCheckPosition(int position) {
                Intent intent = new Intent(activity, ActivityDividePickTask.class);
                // The position comes from the dialog and indexes the same list that was handed to
                // it.
                intent.putExtra("EXTRA_BOX_NUMBER", list.get(position));
                activity.startActivity(intent);
                activity.finish();
            }

            @Override
            public void setCheckData(@NotNull String skuCode) {

            }
        }, list);
        dialog.notifyDataSetChanged(list);
        dialog.setTitle(getString(R.string.divide_pick_choose_order));
        dialog.show();
    }

}
