/*
 * Runs one divide-pick task on the right-hand picking screen. It walks taskInfo's goods list in
 * order and shows one unsorted item at a time. For each item the operator scans a delivery box
 * (LPN), scans the goods if needed, then confirms the picked quantity or registers an exception
 * count. Each successful confirm or exception post calls beginNextTask, which skips sorted items
 * and calls checkLpn; the server's reply decides whether initGoodsData keeps the box or asks for a
 * new scan. currentTaskStep, currentGoods and preDeliveryHub are shared by these steps. When the
 * last item is done, the host activity, which onAttach requires to implement OnTaskFinishListener,
 * is told.
 */
package cn.dalvotix.outbound.dividePick.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.network.BaseDataModel;
import cn.dalvotix.libbase.network.HttpManager;
import cn.dalvotix.libbase.network.RequestBodyWrapper;
import cn.dalvotix.libbase.network.Subscriber;
import cn.dalvotix.libbase.util.NumberUtils;
import cn.dalvotix.libbase.util.RegisterExceptionDialog;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.util.YHLog;
import cn.dalvotix.libbase.validsku.ValidProductResponse;
import cn.dalvotix.libbase.validsku.ValidProductUtil;
import cn.dalvotix.libbase.validsku.ValidProductView;
import cn.dalvotix.libbase.widget.SelectContainerDialog;
import cn.dalvotix.libbase.widget.WmsInputView;
import cn.dalvotix.libbase.widget.view.LeftRightTextView;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.dividePick.ActivityDividePickDetail;
import cn.dalvotix.outbound.dividePick.requestmodel.DPDeliveryBoxRequest;
import cn.dalvotix.outbound.dividePick.requestmodel.DPDeliveryGoodsRequest;
import cn.dalvotix.outbound.dividePick.requestmodel.DPLpnResult;
import cn.dalvotix.outbound.dividePick.requestmodel.DPReportExceptionRequest;
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse;
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanGoodsModel;
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult;
import cn.dalvotix.printmoudle.base.WmsPrintUtil;
import cn.dalvotix.printmoudle.model.ContainerTagModel;

import java.math.BigDecimal;
import java.util.Map;

/**
 * @Describe fragment组 右侧主界面 拣货
 * @ClassName DividePickScanGoodsFragment
 */
public class DividePickScanGoodsFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView, ValidProductView {
    /**
     * Bundle key for the task parcelable; the box result is stored under its own literal key,
     * which newInstance and onCreate must keep in step.
     */
    private static final String PARAM_TASK_INFO = "param_task_info";

    private ScrollView scrollView;

    //拣货步骤 键值
    private int currentTaskStep = 0;

    private TextView btnException;
    private TextView btnTaskDetail;
    private TextView btnChangeBox;
    private TextView btnConfirm;
    private LeftRightTextView mDividePickConverge;

    /**
     * The order of this list is the picking order: currentTaskStep indexes it, and the title shows
     * the step out of its size.
     */
    public DPScanBoxResponse taskInfo;
    private OnTaskFinishListener mListener;
    /**
     * Only read by the task-detail button, which forwards it to ActivityDividePickDetail.
     */
    public DpSkuSearchResult boxNumber;
    /**
     * The item on screen; every request and label reads it, and beginNextTask briefly swaps it
     * while skipping sorted items.
     */
    private DPScanGoodsModel currentGoods = new DPScanGoodsModel();

    // 扫描箱号
    private WmsInputView inputViewBox;
    // 扫描商品
    private WmsInputView inputViewGoods;
    /**
     * Shows the quantity only; initContentView turns off keyboard input for it.
     */
    private WmsInputView inputViewCount;

    // 商品信息
    private TextView tvGoodsName;
    private LeftRightTextView tvGoodsCode;
    private LeftRightTextView tvStoreName;
    private LeftRightTextView tvBoxNumber;
    private LeftRightTextView tvOrderNumber;
    /**
     * Hub name of the item shown last, written at the end of initGoodsData so that resetViews,
     * called earlier in that method, still sees the old hub.
     */
    private String preDeliveryHub = "";


    /**
     * @param taskInfo 使用该构造函数创建实例
     */
    public static DividePickScanGoodsFragment newInstance(DPScanBoxResponse taskInfo, DpSkuSearchResult boxNumber) {
        // Packs both parcelables into the arguments so onCreate can read them back after the
        // fragment is recreated.
        DividePickScanGoodsFragment fragment = new DividePickScanGoodsFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_TASK_INFO, taskInfo);
        args.putParcelable("param_box_number", boxNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments this only logs and toasts; taskInfo stays null, so onFinishCreateView
        // later shows an error and finishes the activity.
        if (getArguments() != null) {
            taskInfo = getArguments().getParcelable(PARAM_TASK_INFO);
            boxNumber = getArguments().getParcelable("param_box_number");

        } else {
            YHLog.e("taskInfo cannot be null!");
            UiUtil.showToast(getString(R.string.default_error_msg));
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.wms_fragment_divide_pick_scan_goods;
    }

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }

    @Override
    protected void initContentView(View layoutView) {
        tvGoodsName = layoutView.findViewById(R.id.tv_goods_name);
        tvGoodsCode = layoutView.findViewById(R.id.tv_goods_code_content);
        tvStoreName = layoutView.findViewById(R.id.tv_store_content);
        tvBoxNumber = layoutView.findViewById(R.id.tv_box_content);
        tvOrderNumber = layoutView.findViewById(R.id.tv_order_content);
        scrollView = layoutView.findViewById(R.id.sl_divide_pick_sku);


        inputViewBox = layoutView.findViewById(R.id.wms_input_box);
        inputViewGoods = layoutView.findViewById(R.id.wms_input_goods);
        inputViewCount = layoutView.findViewById(R.id.wms_input_count);
        btnException = layoutView.findViewById(R.id.btn_register_exception);
        btnTaskDetail = layoutView.findViewById(R.id.btn_watch_task_detail);
        btnChangeBox = layoutView.findViewById(R.id.divide_pick_change_box);
        btnConfirm = layoutView.findViewById(R.id.tv_divide_pick_confirm);
        mDividePickConverge = layoutView.findViewById(R.id.mDividePickConverge);


        inputViewBox.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                // An empty box scan never reaches the server; a non-empty one is checked by
                // checkGoodsBox.
                if (!TextUtils.isEmpty(inputText)) {
                    checkGoodsBox(inputText);
                } else {
                    UiUtil.showToast(getString(R.string.divide_pick_good_lpn_null));

                }
            }
        });
        // 扫描商品信息
        inputViewGoods.setOnCompleteListener(new WmsInputView.OnCompleteListener() {
            @Override
            public void onComplete(String inputText) {
                // Empty input is handled inside checkProduct, which marks the goods field as
                // failed.
                checkProduct(inputText);
            }
        });
        inputViewCount.setOnCompleteListener(new WmsInputView.OnCompleteListener() {

            @Override
            public void onComplete(String inputText) {
                // Finishing the count field marks it valid and enables confirm without a request.
                inputViewCount.setInputState(WmsInputView.State_search_success);
                btnConfirm.setEnabled(true);

            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm posts the whole picked quantity as sorted and, on success, moves to the
                // next item.
                checkGoods();
            }
        });
        btnException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildRegisterExceptionDialog();
            }
        });
        btnTaskDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen for the box result passed in through newInstance.
                Intent in = new Intent(getContext(), ActivityDividePickDetail.class);
                in.putExtra("IntentData", boxNumber);
                startActivity(in);
            }
        });
        btnChangeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears box and goods and locks goods and count, so the operator must rescan a
                // box; checkGoodsBox then unlocks the next fields.
                inputViewBox.setText("");
                inputViewBox.setInputState(WmsInputView.State_INIT);
                inputViewGoods.setText("");
                inputViewGoods.setInputState(WmsInputView.State_NO_RIGHT);
                inputViewCount.setInputState(WmsInputView.State_NO_RIGHT);
                btnChangeBox.setVisibility(View.GONE);
            }
        });
        // The quantity is fixed by the task, so the field takes no typing and no key input.
        inputViewCount.getEditInputView().setInputType(InputType.TYPE_NULL);
        inputViewCount.getEditInputView().setKeyListener(null);

        // Both actions stay off until a box check, or a goods check, succeeds.
        setConfirmBtnEnabled(false);
        setExceptionBtnEnabled(false);

    }

    /**
     * @param code 验证sku编码
     */
    private void checkProduct(String code) {
        //校验商品码正确性
        if (TextUtils.isEmpty(code)) {
            // Empty goods code: warn and mark the field failed without calling the validator.
            UiUtil.showToast(DividePickScanGoodsFragment.this.getString(R.string.divide_pick_good_null));
            inputViewGoods.setInputState(WmsInputView.State_search_fail);
        } else {
            // Asynchronous; the result comes back through validProductSuccess or
            // validProductError, since this fragment implements ValidProductView.
            ValidProductUtil.validProductByCode(code, this);
        }
    }

    /**
     * Accepts a scan only if the validated SKU code equals the current item's skucode; otherwise
     * it reuses the error path, so the user sees the mismatch message.
     */
    @Override
    public void validProductSuccess(ValidProductResponse product) {
        //校验结果等于期望的商品编码
        if (currentGoods.skucode.equals(product.getSkucode())) {
            inputViewGoods.setInputState(WmsInputView.State_search_success);
            inputViewCount.setInputState(6);
            setExceptionBtnEnabled(true);
            setConfirmBtnEnabled(true);
        } else {
            validProductError(getString(R.string.divide_pick_good_error));
        }
    }

    @Override
    public void validProductError(String message) {
        // A null or empty message shows no toast, but the goods field is still marked failed.
        if (!TextUtils.isEmpty(message)) {
            UiUtil.showToast(message);
        }
        inputViewGoods.setInputState(WmsInputView.State_search_fail);
    }


    @Override
    protected void onFinishCreateView() {
        // With no task or an empty goods list there is nothing to pick, so the screen closes.
        if (taskInfo == null || taskInfo.getList() == null || taskInfo.getList().size() <= 0) {
            UiUtil.showToast(getString(R.string.default_error_msg));
            activity.finish();
            return;
        }
        // Finds the first item with issorted 0 and shows it; the loop stops there.
        for (int i = 0; i < taskInfo.getList().size(); i++) {
            // Reaching the last index with issorted 1 means no earlier item had issorted 0, so the
            // whole task is reported finished.
            if (i == taskInfo.getList().size() - 1 && taskInfo.getList().get(i).issorted == 1) {
                mListener.onTaskFinished();

            }
            //0为待拣货
            if (taskInfo.getList().get(i).issorted == 0) {
                currentTaskStep = i;
                currentGoods = taskInfo.getList().get(i);
                // The first display passes true, so resetViews always asks for a box scan here.
                initGoodsData(true);
                break;
            }
        }
    }

    /**
     * @param check 初始化数据
     */

    void initGoodsData(boolean check) {
        // The delay lets the new content lay out before the scroll jumps to the top.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 200);
        // Must run before preDeliveryHub is updated below, because resetViews compares the old hub
        // with the new item's hub.
        resetViews(check);
        // Step is zero-based, so index 2 of a 5-item list shows as 3 of 5.
        activity.setTitle(getString(R.string.divide_pick_scan_goods_title, currentTaskStep + 1, taskInfo.getList().size()));
        // The pieces-per-unit suffix is added only when numberperpiecename is set, after its
        // trailing zeros are stripped.
        String numberPerPieceName = TextUtils.isEmpty(currentGoods.numberperpiecename) ? "" : getString(R.string.recheck_number_per_piece_name, UiUtil.centToDeleteZeroString(currentGoods.numberperpiecename));
        inputViewCount.setText(getString(R.string.divide_pick_count, NumberUtils.INSTANCE.formatInputNumber(currentGoods.qtypicked), currentGoods.unit) + numberPerPieceName);
        tvGoodsName.setText(currentGoods.skuname);
        // Shows the barcode if there is one, otherwise the SKU code; the same fallback fills the
        // goods field when no goods scan is needed.
        tvGoodsCode.setRightText(TextUtils.isEmpty(currentGoods.barcode) ? currentGoods.skucode : currentGoods.barcode);
        tvGoodsCode.setFakeBold();
        tvBoxNumber.setRightText(currentGoods.sortingno);
        tvStoreName.setRightText(currentGoods.deliveryhubno + " - " + currentGoods.deliveryhubname);
        // The converge row is hidden and cleared when the item has no converge value.
        if (TextUtils.isEmpty(currentGoods.converge)) {
            mDividePickConverge.setRightText("");
            mDividePickConverge.setVisibility(View.GONE);
        } else {
            mDividePickConverge.setVisibility(View.VISIBLE);
            mDividePickConverge.setRightText(currentGoods.converge);
        }
        tvStoreName.setFakeBold();
        tvOrderNumber.setRightText(currentGoods.orderno);
        preDeliveryHub = currentGoods.deliveryhubname;
    }


    /**
     * 验证LPN号
     *
     * @param data  上一个商品
     * @param isOut 退出时为true，不刷新界面
     */
    private void checkLpn(final DPScanGoodsModel data, final boolean isOut) {
        // With no box entered there is no request and no screen refresh.
        if (TextUtils.isEmpty(inputViewBox.getInputText())) {
            return;
        }
        // Uses the hub id and sorting id of the item just finished (data), not currentGoods,
        // together with the box on screen.
        Map<String, String> map = new ArrayMap<>();
        map.put("deliveryid", data.deliveryhubid);
        map.put("sortingid", data.id);
        map.put("sortinglpn", inputViewBox.getInputText());
        final RequestBodyWrapper body = new RequestBodyWrapper((Object) map);
        HttpManager.post("/api/wms-obd-hub/sorting/2b/checkandreleaselpn",
                body).subscribe(new Subscriber<DPLpnResult>() {

            @Override
            public void onError(Throwable e, BaseDataModel errModel) {
                // On failure the next item is shown with check true, which forces a new box scan.
                if (!isOut)
                    initGoodsData(true);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(DPLpnResult result) {
                // The server's againscanflag becomes check: true forces a rescan, false keeps the
                // box if the hub is the same.
                if (!isOut)
                    initGoodsData(result.againscanflag);
            }
        }, DPLpnResult.class);
    }

    private void beginNextTask() {
        // The last index was just finished, so the task is done and nothing else is shown.
        if (currentTaskStep == taskInfo.getList().size() - 1) {
            mListener.onTaskFinished();
            return;
        }
        currentTaskStep = currentTaskStep + 1;
        DPScanGoodsModel previousGoods = currentGoods;
        currentGoods = taskInfo.getList().get(currentTaskStep);
        // Example: at step 0, item 1 sorted, item 2 not. Step goes to 1, item 1 is skipped and
        // currentGoods goes back to item 0, the recursion moves to step 2, and checkLpn gets item
        // 0. So checkLpn always gets the item just finished.
        if (currentGoods.issorted == 0) {
            checkLpn(previousGoods, false);
        } else {
            currentGoods = previousGoods;
            beginNextTask();
        }
    }

    /**
     * @param check 重置view
     */
    private void resetViews(boolean check) {
        inputViewGoods.setText("");
        //换箱  进入商品获取刷新扫描
        if (preDeliveryHub.equals(currentGoods.deliveryhubname) && (!preDeliveryHub.equals(currentGoods.deliveryhubname) || !check)) {
            btnChangeBox.setVisibility(View.VISIBLE);
            // A goods scan is needed only when the task turns on SKU checking and the item has
            // skustandard 1; otherwise the code is filled in and confirm is ready.
            if (taskInfo.getIsdistributionchecksku() && currentGoods.skustandard == 1) {
                inputViewGoods.setInputState(WmsInputView.State_INIT);
                setExceptionBtnEnabled(false);
                setConfirmBtnEnabled(false);
            } else {
                //无需扫描商品，自动填入商品码
                inputViewGoods.setText(TextUtils.isEmpty(currentGoods.barcode) ? currentGoods.skucode : currentGoods.barcode);
                inputViewGoods.setInputState(WmsInputView.State_NO_RIGHT);
                inputViewCount.setInputState(6);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                setExceptionBtnEnabled(true);
                setConfirmBtnEnabled(true);
            }
        } else {
            // 重新扫描箱号和商品
            inputViewBox.setText("");
            // Rescan branch: goods and count stay locked until checkGoodsBox accepts a new box.
            inputViewGoods.setInputState(WmsInputView.State_NO_RIGHT);
            inputViewCount.setInputState(WmsInputView.State_NO_RIGHT);
            inputViewBox.setInputState(WmsInputView.State_INIT);
            // Focus is delayed so the scanner's next input goes to the box field after the views
            // reset.
            inputViewBox.getEditInputView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputViewBox.getEditInputView().requestFocus();
                }
            }, 300);
            btnChangeBox.setVisibility(View.GONE);
            setExceptionBtnEnabled(false);
            setConfirmBtnEnabled(false);
        }
    }

    /**
     * @param deliveryBoxNumber 检查箱号
     */
    void checkGoodsBox(final String deliveryBoxNumber) {
        // Shows the searching state until the server answers the box scan.
        inputViewBox.setInputState(WmsInputView.State_search);
        DPDeliveryBoxRequest dpDeliveryBoxRequest = new DPDeliveryBoxRequest();
        dpDeliveryBoxRequest.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        dpDeliveryBoxRequest.sortinglpn = deliveryBoxNumber;
        // The box is checked against the current item's hub number.
        dpDeliveryBoxRequest.deliveryhubno = currentGoods.deliveryhubno;
        final RequestBodyWrapper body = new RequestBodyWrapper(dpDeliveryBoxRequest);
        HttpManager.post("/api/wms-obd-hub/sorting/2b/scansortingbox",
                body).subscribe(new Subscriber<String>() {
            @Override
            public void onError(Throwable e, BaseDataModel errorModel) {
                // The reply may come after the screen has closed; then views are left alone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                YHLog.e(e.getMessage());
                inputViewBox.setInputState(WmsInputView.State_search_fail);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String model) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                inputViewBox.setInputState(WmsInputView.State_search_success);
                inputViewBox.setText(deliveryBoxNumber);
                // Same decision as in resetViews: a goods scan is needed or the code is filled in.
                if (taskInfo.getIsdistributionchecksku() && currentGoods.skustandard == 1) {
                    inputViewGoods.setInputState(WmsInputView.State_INIT);
                } else {
                    inputViewGoods.setText(TextUtils.isEmpty(currentGoods.barcode) ? currentGoods.skucode : currentGoods.barcode);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    inputViewGoods.setInputState(WmsInputView.State_NO_RIGHT);
                    inputViewCount.setInputState(6);
                    setExceptionBtnEnabled(true);
                    setConfirmBtnEnabled(true);
                }
            }
        });
    }

    void checkGoods() {
        // The loading dialog covers the request and is closed in both callbacks.
        showLoadingDialog();
        DPDeliveryGoodsRequest dpDeliveryGoodsRequest = new DPDeliveryGoodsRequest();
        dpDeliveryGoodsRequest.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        dpDeliveryGoodsRequest.qtypicked = currentGoods.qtypicked;
        // A normal confirm reports the full picked quantity as sorted; reportException is the only
        // path that sends a different count.
        dpDeliveryGoodsRequest.qtysorted = currentGoods.qtypicked;
        dpDeliveryGoodsRequest.sortingno = currentGoods.sortingno;
        dpDeliveryGoodsRequest.sortinglpn = inputViewBox.getInputText();
        dpDeliveryGoodsRequest.id = currentGoods.id;
        dpDeliveryGoodsRequest.waveno = currentGoods.waveno;
        dpDeliveryGoodsRequest.skucode = currentGoods.skucode;
        final RequestBodyWrapper body = new RequestBodyWrapper(dpDeliveryGoodsRequest);
        // Blocks a second confirm while the request is open; both callbacks allow clicks again
        // before the activity check.
        btnConfirm.setClickable(false);
        HttpManager.post("/api/wms-obd-hub/sorting/2b/sortingsku",
                body).subscribe(new Subscriber<String>() {
            @Override
            public void onError(Throwable e, BaseDataModel errModel) {
                closeLoadingDialog();
                btnConfirm.setClickable(true);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                YHLog.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String model) {
                closeLoadingDialog();
                btnConfirm.setClickable(true);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a successful post moves on; an error leaves the same item on screen.
                beginNextTask();
            }
        });
    }

    /**
     * @param enabled 改变异常按钮状态
     */
    private void setExceptionBtnEnabled(boolean enabled) {
        btnException.setEnabled(enabled);
        // The text colour follows the enabled state, so disabled reads as grey.
        if (enabled) {
            btnException.setTextColor(getResources().getColor(R.color.home_header_check_store));
        } else {
            btnException.setTextColor(getResources().getColor(R.color.black_a54));
        }
    }

    /**
     * @param enabled 改变确认按钮状态
     */
    private void setConfirmBtnEnabled(boolean enabled) {
        btnConfirm.setEnabled(enabled);
    }

    /**
     * Prints a container tag for the current hub and the box on screen, using the type chosen in
     * the dialog.
     */
    protected void buildSelectContainerDialog() {
        SelectContainerDialog dialog = new SelectContainerDialog(activity);
        dialog.setTypeBackListener(new SelectContainerDialog.TypeBackListener() {
            @Override
            public void onConfirmClick(int type) {
                ContainerTagModel model = new ContainerTagModel();
                model.deliveryHubnNo = currentGoods.deliveryhubno;
                model.deliveryHubName = currentGoods.deliveryhubname;
                // Type 0 is labelled as a blue box, any other type as an original box.
                model.containerType = type == 0 ? getString(R.string.select_bule_box) : getString(R.string.select_origin_box);
                model.lpnNo = inputViewBox.getInputText();
                WmsPrintUtil.getInstance(activity).printContainerTag(model);
            }
        });
        dialog.setMessage(currentGoods.deliveryhubname).show();
    }


    /**
     * 异常登记
     */
    protected void buildRegisterExceptionDialog() {
        RegisterExceptionDialog dialog = new RegisterExceptionDialog(activity);
        // The dialog is told whether the item has skustandard 1.
        dialog.setIsStandard(currentGoods.skustandard == 1);
        dialog.setDateBackListener(new RegisterExceptionDialog.DateBackListener() {
            @Override
            public void onConfirmClick(String inputCount) {
                try {
                    // Non-numeric or empty input throws and only shows a count-error toast;
                    // nothing is sent.
                    BigDecimal count = new BigDecimal(inputCount);
                    reportException(count);
                } catch (Exception e) {
                    UiUtil.showToast(activity.getString(R.string.divide_pick_count_error));
                }
            }
        }).show();
    }

    /**
     * @param count 上报异常状况
     */
    void reportException(BigDecimal count) {
        DPReportExceptionRequest reportExceptionRequest = new DPReportExceptionRequest();
        reportExceptionRequest.warehouseid = WmsPreference.Companion.instance().getWareHouseId();
        reportExceptionRequest.id = currentGoods.id;
        reportExceptionRequest.orderid = currentGoods.orderid;
        reportExceptionRequest.skucode = currentGoods.skucode;
        reportExceptionRequest.qtypicked = currentGoods.qtypicked;
        // The entered count goes out as the sorted quantity, next to the task's picked quantity.
        reportExceptionRequest.qtysorted = NumberUtils.INSTANCE.formatInputNumber(count);
        reportExceptionRequest.sortingno = currentGoods.sortingno;
        reportExceptionRequest.sortinglpn = inputViewBox.getInputText();
        final RequestBodyWrapper body = new RequestBodyWrapper(reportExceptionRequest);
        HttpManager.post("/api/wms-obd-hub/sorting/2b/exceptionregister",
                body).subscribe(new Subscriber<String>() {
            @Override
            public void onError(Throwable e, BaseDataModel errorModel) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                YHLog.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(String model) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A registered exception counts as finishing this item, like a normal confirm.
                beginNextTask();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnTaskFinishListener; mListener is used without a null check
        // once the task ends.
        if (context instanceof OnTaskFinishListener) {
            mListener = (OnTaskFinishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTaskFinishListener");
        }
    }

    public void onBackPressed() {
        // Sends the box check for the current item but passes isOut true, so no views refresh
        // while leaving.
        checkLpn(currentGoods, true);
    }

    /**
     * Called once the last item of the task is done, from onFinishCreateView or beginNextTask.
     */
    public interface OnTaskFinishListener {
        void onTaskFinished();
    }


}
