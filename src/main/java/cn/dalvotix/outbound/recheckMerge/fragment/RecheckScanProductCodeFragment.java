/*
 * Runs the product-scanning step of a recheck-merge order against one container. The container
 * response from the arguments, taskInfo, drives every label and request. A scanned code is
 * validated through ValidProductUtil, whose callbacks match it against the order's detail list and
 * prepare the quantity input. Completing the quantity posts the checked amount, and the response
 * replaces taskInfo. When reviewed equals total, or after a confirmed manual finish, the host is
 * told through OnTaskFinishListener. Changing the container launches ActivityRecheckExecuteScanBox
 * for result, and onActivityResult swaps in the new container.
 */
package cn.dalvotix.outbound.recheckMerge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.RequestBodyWrapper;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.NumberUtils;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.YHLog;
import cn.dalvotix.libbase.validsku.ValidProductResponse;
import cn.dalvotix.libbase.validsku.ValidProductUtil;
import cn.dalvotix.libbase.validsku.ValidProductView;
import cn.dalvotix.libbase.widget.IconFont;
import cn.dalvotix.libbase.widget.WmsInputView;
import cn.dalvotix.libbase.widget.view.WmsDialog;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckExecuteScanBox;
import cn.dalvotix.outbound.recheckMerge.ActivityRecheckTaskDetail;
import cn.dalvotix.outbound.recheckMerge.requestmodel.RMScanProductCodeReq;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskDetailModel;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskTotalRes;
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMScanContainerRes;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ValidProductView so ValidProductUtil can report back into validProductSuccess and
 * validProductError.
 */
public class RecheckScanProductCodeFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView, ValidProductView {

    private TextView mOutdoorClear;
    private TextView mOutdoorProductName;
    private View mOutdoorProductContainer;
    private TextView mOutdoorProductCode;
    private TextView mRecheckTaskNumber;
    private TextView mOutdoorManualCompletion;
    private TextView mOutdoornumber;
    private TextView mContainerNumber;
    private WmsInputView inputViewGoods, inputViewCount;
    /**
     * Current container and order state; replaced by each toreviewsku response and by a
     * container-change result, and read by every request and label.
     */
    public RMScanContainerRes taskInfo;
    /**
     * Detail line matched by the last successful product scan; reCheckGoods submits against it,
     * and beginNextTask clears it.
     */
    public RMRecheckTaskDetailModel currentGoods;
    private TextView mCheckUpdateContainer;
    /**
     * Set in onAttach from the host context; receives both the automatic and the manual finish.
     */
    private OnTaskFinishListener mListener;
    /**
     * Used as the request code here and as the result code set by RecheckExecuteScanBoxFragment,
     * which is why onActivityResult also accepts it as a result code.
     */
    public static final int REQUEST_CHANGE_BOX = 2001;
    private IconFont mRecheckIconFont;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskInfo = getArguments().getParcelable("EXTRA_RECHECK_SCAN_CONTAINER");
        } else {
            // Without arguments the activity is closed, since every step reads taskInfo.
            getActivity().finish();
            UiUtil.showToast(getString(R.string.default_error_msg));
        }

    }

    public static RecheckScanProductCodeFragment newInstance(RMScanContainerRes rmScanContainerRes) {
        RecheckScanProductCodeFragment fragment = new RecheckScanProductCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_RECHECK_SCAN_CONTAINER", rmScanContainerRes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_activity_check_execute_load_box;
    }

    @Override
    protected void initContentView(View layoutView) {
        mOutdoornumber = layoutView.findViewById(R.id.outdoor_number);
        mContainerNumber = layoutView.findViewById(R.id.container_number);
        mCheckUpdateContainer = layoutView.findViewById(R.id.check_update_container);
        mOutdoorClear = layoutView.findViewById(R.id.outdoor_clear);
        inputViewGoods = layoutView.findViewById(R.id.outdoor_input);
        mOutdoorProductContainer = layoutView.findViewById(R.id.rl_product_code);
        mOutdoorProductName = layoutView.findViewById(R.id.outdoor_product_name);
        mOutdoorProductCode = layoutView.findViewById(R.id.outdoor_product_code);
        inputViewCount = layoutView.findViewById(R.id.text_outdoor_input);
        mRecheckTaskNumber = layoutView.findViewById(R.id.recheck_task_number);
        mOutdoorManualCompletion = layoutView.findViewById(R.id.outdoor_manual_completion);
        mRecheckIconFont = layoutView.findViewById(R.id.recheck_icon_font);

        mOutdoorManualCompletion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK);
                bundle.putString(WmsDialog.MESSAGE, getString(R.string.recheck_merge_exception));
                WmsDialog dialog = buildWmsDialog();
                dialog.setArguments(bundle);
                // The manual finish request is sent only from the dialog's confirm button.
                dialog.display(getFragmentManager()).setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //手动完成
                        finishTask();
                    }
                });
            }
        });
        mCheckUpdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至扫码组板页面
                Intent intent = new Intent(activity, ActivityRecheckExecuteScanBox.class);
                // Only orderid and orderno are copied into a fresh total object; the
                // container-scan screen sends that orderid with the scanned container.
                RMRecheckTaskTotalRes rmRecheckTaskTotalRes = new RMRecheckTaskTotalRes();
                rmRecheckTaskTotalRes.orderid = taskInfo.orderid;
                rmRecheckTaskTotalRes.orderno = taskInfo.orderno;
                intent.putExtra("EXTRA_RECHECK_TASK_TOTAL", rmRecheckTaskTotalRes);
                // Started for result so that the new container comes back through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CHANGE_BOX);
            }
        });
        mRecheckIconFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivityRecheckTaskDetail.class);
                intent.putExtra("EXTRA_RECHECK_TASK_DETAI_ORDERID", taskInfo.orderid);
                startActivity(intent);
            }
        });
        mOutdoorClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear returns the view to the product-scan state without touching taskInfo or
                // currentGoods.
                resetViews();
            }
        });
        inputViewGoods.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    UiUtil.showToast(activity.getString(R.string.recheck_merge_empty_error));
                } else {
                    checkProduct(inputText);
                }
            }
        });
        inputViewCount.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                // The typed text is not passed on; reCheckGoods reads the input itself, and an
                // empty entry falls back to the full quantity to review.
                reCheckGoods(currentGoods);
            }
        });

    }

    @Override
    protected void onFinishCreateView() {
        // Fills in the order number, container number and progress from the argument once the view
        // exists.
        updateTaskCount(taskInfo);
    }

    /**
     * 检查该商品是否匹配
     */
    RMRecheckTaskDetailModel checkGoods(String code) {
        // Starts the same asynchronous validation as checkProduct, whose callbacks update the
        // views. Separately, it returns the first detail line whose skucode equals the code, or
        // null.
        ValidProductUtil.validProductByCode(code, this);
        for (RMRecheckTaskDetailModel goodsInfo : taskInfo.torevieworderdetailvolist) {
            if (code.equals(goodsInfo.skucode)) {
                return goodsInfo;
            }
        }
        return null;
    }

    private void checkProduct(String code) {
        inputViewGoods.setInputState(WmsInputView.State_search);
        // The search state stays until validProductSuccess or validProductError sets success or
        // failure.
        ValidProductUtil.validProductByCode(code, this);
    }

    @Override
    public void validProductSuccess(@NotNull ValidProductResponse product) {
        RMRecheckTaskDetailModel goodsInfo = null;
        // Matches on the skucode returned by validation, not on the scanned text; the loop has no
        // break, so when skucodes are duplicated the last line wins.
        for (RMRecheckTaskDetailModel goodsModel : taskInfo.torevieworderdetailvolist) {
            if (product.getSkucode().equals(goodsModel.skucode)) {
                goodsInfo = goodsModel;
            }
        }
        if (goodsInfo != null) {
            currentGoods = goodsInfo;
            // While an item is in progress the change-container action is hidden and Clear is
            // shown.
            mCheckUpdateContainer.setVisibility(View.GONE);
            mOutdoorClear.setVisibility(View.VISIBLE);
            mOutdoorProductContainer.setVisibility(View.VISIBLE);
            mOutdoorProductName.setVisibility(View.VISIBLE);
            mOutdoorProductName.setText(goodsInfo.skuname);
            // Shows the barcode when present, otherwise the skucode.
            String code = TextUtils.isEmpty(goodsInfo.barcode) ? goodsInfo.skucode : goodsInfo.barcode;
            // The offset passed is the length minus 4: a 12-character code gives 8, and codes
            // shorter than four characters give a negative offset.
            mOutdoorProductCode.setText(UiUtil.setRelativeSizeSpanRed(1.3f, code.length() - 4, code));
            inputViewGoods.setInputState(WmsInputView.State_search_success);
            inputViewCount.setInputState(WmsInputView.State_INIT);
            String numberPerPieceName = TextUtils.isEmpty(goodsInfo.numberperpiecename) ? "" : getString(R.string.recheck_number_per_piece_name, goodsInfo.numberperpiecename);
            // The hint combines qtytoreview formatted by NumberUtils with the unit, plus the
            // per-piece text when numberperpiecename is non-empty, otherwise an empty string.
            inputViewCount.getEditInputView().setHint(getString(R.string.recheck_to_merge_tips, NumberUtils.INSTANCE.formatInputNumber(String.valueOf(goodsInfo.qtytoreview)), goodsInfo.unit) + UiUtil.centToDeleteZeroString(numberPerPieceName));
        } else {
            // A valid product that is not on this order goes through the same error path as a
            // failed validation.
            validProductError(getString(R.string.recheck_merge_goods_error));
        }
    }

    @Override
    public void validProductError(String message) {
        // An empty message is not toasted, but the input still turns to the fail state.
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message);
        }
        inputViewGoods.setInputState(WmsInputView.State_search_fail);
    }

    /**
     * 录入商品数量
     */
    void reCheckGoods(RMRecheckTaskDetailModel goods) {
        RMScanProductCodeReq scanProductCodeReq = new RMScanProductCodeReq();
        // The request ties the container (lpnid, lpnno) and the order to the goods' skucode, so
        // goods must come from a prior match.
        scanProductCodeReq.lpnid = taskInfo.lpnid;
        scanProductCodeReq.lpnno = taskInfo.lpnno;
        scanProductCodeReq.skucode = goods.skucode;
        scanProductCodeReq.orderid = taskInfo.orderid;
        String qtyChecked = inputViewCount.getInputText();
        // An empty quantity means the full qtytoreview: with qtytoreview 6 and nothing typed, 6 is
        // sent. Typed text goes through Double.valueOf, which throws NumberFormatException on
        // non-numeric input before any request is made.
        double qty = TextUtils.isEmpty(qtyChecked) ? goods.qtytoreview : Double.valueOf(qtyChecked);
        scanProductCodeReq.qtychecked = qty;
        RequestBodyWrapper body = new RequestBodyWrapper(scanProductCodeReq);
        HttpManager.post("/api/wms-obd-hub/toreview/segment/toreviewsku", body).subscribe(new Subscriber<RMScanContainerRes>() {
            @Override
            public void onNext(RMScanContainerRes model) {
                // The response carries the updated reviewed and total counts, so it replaces
                // taskInfo before beginNextTask compares them.
                taskInfo = model;
                beginNextTask();
            }

            @Override
            public void onError(Throwable t, BaseDataModel errModel) {
                YHLog.e(t.getMessage());
                // On failure taskInfo and currentGoods stay as they were, so the same item can be
                // resubmitted.
                inputViewCount.setInputState(WmsInputView.State_search_fail);
            }

            @Override
            public void onComplete() {

            }
        }, RMScanContainerRes.class);
    }

    /**
     * 手动完成
     */
    void finishTask() {
        Map<String, Object> params = new HashMap<>();
        // The manual finish sends only the order id and number; no container or item data goes
        // with it.
        params.put("orderid", taskInfo.orderid);
        params.put("orderno", taskInfo.orderno);
        RequestBodyWrapper bodyWrapper = new RequestBodyWrapper(params);
        HttpManager.post("/api/wms-obd-hub/toreview/manualfinish", bodyWrapper)
                .subscribe(new Subscriber<RMScanContainerRes>() {
                    @Override
                    public void onNext(RMScanContainerRes model) {
                        // Any response that reaches onNext finishes the task; failures are only
                        // logged and the screen stays.
                        mListener.onTaskFinished();
                    }

                    @Override
                    public void onError(Throwable t, BaseDataModel errModel) {
                        YHLog.e(t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }, RMScanContainerRes.class);
    }

    private void beginNextTask() {
        // For example, reviewedcount 5 of totalcount 5 hands off to the host, while 3 of 5 clears
        // the item and shows the new progress.
        if (taskInfo.reviewedcount == taskInfo.totalcount) {
            mListener.onTaskFinished();
        } else {
            currentGoods = null;
            resetViews();
            updateTaskCount(taskInfo);
        }
    }

    /**
     * Puts the screen back to scan-a-product; the count input goes to State_NO_RIGHT with its text
     * and hint emptied.
     */
    private void resetViews() {
        //隐藏商品信息
        mCheckUpdateContainer.setVisibility(View.VISIBLE);
        mOutdoorClear.setVisibility(View.GONE);
        mOutdoorProductContainer.setVisibility(View.GONE);
        inputViewGoods.setText("");
        mOutdoorProductName.setVisibility(View.GONE);
        inputViewGoods.setInputState(WmsInputView.State_INIT);
        inputViewCount.setInputState(WmsInputView.State_NO_RIGHT);
        inputViewCount.getEditInputView().setText("");
        inputViewCount.getEditInputView().setHint("");
    }

    /**
     * The parameter shadows the field; every caller passes the field after it has been set.
     */
    void updateTaskCount(RMScanContainerRes taskInfo) {
        mOutdoornumber.setText(taskInfo.orderno);
        mContainerNumber.setText(taskInfo.lpnno);
        mRecheckTaskNumber.setText(getString(R.string.recheck_execute_count, taskInfo.reviewedcount, taskInfo.totalcount));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching throws, before any finish
        // could be reported.
        if (context instanceof OnTaskFinishListener) {
            mListener = (OnTaskFinishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTaskFinishListener");
        }
    }

    //扫描新的容器返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The container scan answers with REQUEST_CHANGE_BOX as its result code; other results,
        // including cancel, leave taskInfo unchanged.
        if (resultCode != Activity.RESULT_OK && resultCode != REQUEST_CHANGE_BOX) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHANGE_BOX:
                // taskInfo is replaced only when the extra is present (in the bundle the container
                // scan sends); the labels then show the new container.
                Bundle scanContainerBundle = data.getBundleExtra("EXTRA_RECHECK_SCAN_CONTAINER_BUNDLE");
                if (scanContainerBundle != null && scanContainerBundle.containsKey("EXTRA_RECHECK_SCAN_CONTAINER")) {
                    taskInfo = scanContainerBundle.getParcelable("EXTRA_RECHECK_SCAN_CONTAINER");
                    updateTaskCount(taskInfo);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Host callback, fired when every item has been reviewed or after a manual finish.
     */
    public interface OnTaskFinishListener {
        void onTaskFinished();
    }


    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.detach();
    }

}
