/*
 * Shows the summary of one divide-pick task and opens the follow-up screens. The task key arrives
 * as a parcelable in the fragment arguments. Each resume reads the key back and posts it, with the
 * warehouse and user ids, to the query endpoint. A successful response is cached in allTaskInfo
 * and drawn by renderUi. The start button then forwards the cached response and the key to the
 * scan screen, and the detail link forwards only the key.
 */
package cn.dalvotix.outbound.dividePick.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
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
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.util.WmsPreference;
import cn.dalvotix.libbase.util.YHLog;
import cn.dalvotix.libbase.widget.view.LeftRightTextView;
import cn.dalvotix.outbound.R;
import cn.dalvotix.outbound.dividePick.ActivityDividePickDetail;
import cn.dalvotix.outbound.dividePick.ActivityDividePickScanGoods;
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse;
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult;

import java.math.BigDecimal;

public class DividePickTaskFragment extends BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView {
  private LeftRightTextView mSingleNumber;  //单号
  private TextView mTotalTaskCount;    //订单量
  private TextView mProductsNumber;    //商品量
  private TextView mPickProductsNumber; //拣货次数
  private TextView mPickWeight;    //货物重量（kG）
  private TextView mPickVolume;    //货物体积（L）
  private ProgressBar mItemTaskProgress;
  private TextView mPrgressCount;
  private TextView mDetail;//查看明细
  private TextView mStartPick;//立即拣货
  /**
   * Task key read from the arguments on each resume; renderUi uses it for the title row, and both
   * launched screens receive it.
   */
  private DpSkuSearchResult boxNumber;
  private static final String PARAM_BOX_NUMBER = "param_box_number";

  /**
   * Last response from either request; it stays null until one succeeds.
   */
  private DPScanBoxResponse allTaskInfo;

  /**
   * Stores the model in the arguments bundle, which Android keeps across fragment recreation, so
   * onResume can read it back.
   */
  public static DividePickTaskFragment newInstance(DpSkuSearchResult model) {
    DividePickTaskFragment fragment = new DividePickTaskFragment();
    Bundle args = new Bundle();
    args.putParcelable(PARAM_BOX_NUMBER, model);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getContentLayout() {
    return R.layout.wms_activity_pick_total;
  }

  @Override
  protected BaseNullPresenter<BaseNullView> createPresenter() {
    return new BaseNullPresenter<>();
  }

  @Override
  protected void initContentView(View layoutView) {
    mSingleNumber = layoutView.findViewById(R.id.container_number);
    mTotalTaskCount = layoutView.findViewById(R.id.mTotalTaskCount);
    mProductsNumber = layoutView.findViewById(R.id.mProductsNumber);
    mPickProductsNumber = layoutView.findViewById(R.id.mPickProductsNumber);
    mPickWeight = layoutView.findViewById(R.id.mPickWeight);
    mPickVolume = layoutView.findViewById(R.id.mPickVolume);
    mItemTaskProgress = layoutView.findViewById(R.id.mItemTaskProgress);
    mPrgressCount = layoutView.findViewById(R.id.mPrgressCount);
    mDetail = layoutView.findViewById(R.id.mDividePickOverViewDetail);
    mStartPick = layoutView.findViewById(R.id.mStartPick);
    mStartPick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {//立即拣货,进入扫描界面
        // Taps are ignored until a query has succeeded; after that the cached response and the key
        // go to the scan screen as extras.
        if (allTaskInfo != null) {
          Intent intent = new Intent(activity, ActivityDividePickScanGoods.class);
          intent.putExtra("extra_divide_pick_all_task",
              allTaskInfo);
          intent.putExtra(PARAM_BOX_NUMBER,
              boxNumber);
          activity.startActivity(intent);
        }
      }
    });
    mDetail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {//查看明细
        if (boxNumber != null) {
          Intent intent = new Intent(activity, ActivityDividePickDetail.class);
          // The detail screen receives the key under the extra name IntentData, not
          // PARAM_BOX_NUMBER as the scan screen does.
          intent.putExtra("IntentData", boxNumber);
          activity.startActivity(intent);
        }
      }
    });
  }

  /**
   * Left empty; loading happens in onResume, so it repeats every time the screen comes back.
   */
  @Override
  protected void onFinishCreateView() {

  }

  @Override
  public void onResume() {
    super.onResume();
    if (getArguments() != null) {
      boxNumber = getArguments().getParcelable(PARAM_BOX_NUMBER);
      requestData(boxNumber);
    }
    if (boxNumber == null) {
      UiUtil.showToast(getString(R.string.default_error_msg));
      activity.finish();
    }

  }

  /**
   * Shows the loading dialog and posts the query; onComplete or onError closes the dialog.
   * warehouseid and username are always sent, but the three key fields only when they are
   * non-empty, so a key holding just a sku code adds only skucode. The key's getters are
   * dereferenced directly and must return non-null strings.
   */
  void requestData(DpSkuSearchResult boxNumber) {
    showLoadingDialog();
    ArrayMap<String, Object> params = new ArrayMap<>();
    params.put("warehouseid", WmsPreference.Companion.instance().getWareHouseId());
    params.put("username", WmsPreference.Companion.instance().getUserId());
    if (!boxNumber.getSortingno().isEmpty())
      params.put("sortingno", boxNumber.getSortingno());
    if (!boxNumber.getSkucode().isEmpty())
      params.put("skucode", boxNumber.getSkucode());
    if (!boxNumber.getDeliveryhubbatchno().isEmpty())
      params.put("deliveryhubbatchno", boxNumber.getDeliveryhubbatchno());
    RequestBodyWrapper requestBodyWrapper = new RequestBodyWrapper(params);
    HttpManager.post("/api/wms-obd-hub/sorting/2b/querysortingresult",
        requestBodyWrapper)
        .subscribe(new Subscriber<DPScanBoxResponse>() {
          @Override
          public void onNext(DPScanBoxResponse model) {
            // Drops the result when the hosting activity is gone or finishing, so no view is
            // touched after teardown.
            if (getActivity() == null || getActivity().isFinishing()) return;
            // A null body goes through onError, which logs the default error message and closes
            // the dialog.
            if (model == null) {
              onError(new Throwable(
                  getString(R.string.default_error_msg)), null);
              return;
            }
            allTaskInfo = model;
            renderUi(model);
          }

          @Override
          public void onError(Throwable t, BaseDataModel errModel) {
            // Errors are only logged; the screen keeps what it showed before.
            if (getActivity() == null || getActivity().isFinishing()) return;
            YHLog.e(t.getMessage());
            closeLoadingDialog();
          }

          @Override
          public void onComplete() {
            closeLoadingDialog();
          }
        }, DPScanBoxResponse.class);
  }

  private void renderUi(DPScanBoxResponse taskInfo) {
    // Without a sorting number, the label is blanked and the sku name is shown, taken from the key
    // first and from the response when the key's name is empty. With one, the box-number label and
    // the sorting number are shown.
    if (TextUtils.isEmpty(boxNumber.getSortingno())) {
      mSingleNumber.setLeftText("");
      if (TextUtils.isEmpty(boxNumber.getSkuname())) {
        mSingleNumber.setRightText(taskInfo.getSkuname());
      } else {
        mSingleNumber.setRightText(boxNumber.getSkuname());
      }
    } else {
      mSingleNumber.setLeftText(getString(R.string.divide_pick_task_goods_title_box_num));
      mSingleNumber.setRightText(boxNumber.getSortingno());
    }
    mTotalTaskCount.setText(String.valueOf(taskInfo.getSortingcount()));
    mProductsNumber.setText(NumberUtils.INSTANCE.formatInputNumber(taskInfo.getSkucount()));
    mPickProductsNumber.setText(NumberUtils.INSTANCE.formatInputNumber(String.valueOf(taskInfo.getSkukindcount())));
    mPickWeight.setText(NumberUtils.INSTANCE.formatInputNumber(taskInfo.getSkuweighttotal()));
    mPickVolume.setText(NumberUtils.INSTANCE.formatInputNumber(taskInfo.getSkucubetotal()));

    // The bar's max is sorted plus still-to-sort, and its progress is the sorted count. For
    // example, 3 sorted and 5 to sort give 3 of 8. The sum is made in BigDecimal and then cut to
    // int.
    int pickMax = new BigDecimal(taskInfo.getSortedcount()).add(new BigDecimal(taskInfo.getTosortedcount())).intValue();
    int pickProgress = new BigDecimal(taskInfo.getSortedcount()).intValue();
    mItemTaskProgress.setMax(pickMax);
    mItemTaskProgress.setProgress(pickProgress);
    // The sorted count passes through UiUtil.centToYuanDeleteZeroString, the total is printed as
    // the integer max, and the third format argument is a single space.
    mPrgressCount.setText(getResources().getString(R.string.progress_pick_count, UiUtil.centToYuanDeleteZeroString(taskInfo.getSortedcount()), String.valueOf(pickMax), " "));
  }


  /**
   * Posts the key to the start-sorting endpoint with the user id but no warehouse id. Success
   * replaces allTaskInfo and redraws, as in requestData. Here the dialog is closed in onNext, and
   * onComplete does nothing.
   */
  void startPick() {
    showLoadingDialog();
    ArrayMap<String, Object> params = new ArrayMap<>();
    params.put("username", WmsPreference.Companion.instance().getUserId());
    if (!boxNumber.getSortingno().isEmpty())
      params.put("sortingno", boxNumber.getSortingno());
    if (!boxNumber.getSkucode().isEmpty())
      params.put("skucode", boxNumber.getSkucode());
    if (!boxNumber.getDeliveryhubbatchno().isEmpty())
      params.put("deliveryhubbatchno", boxNumber.getDeliveryhubbatchno());
    RequestBodyWrapper requestBodyWrapper = new RequestBodyWrapper(params);
    HttpManager.post("/api/wms-obd-hub/sorting/2b/startsorting",
        requestBodyWrapper)
        .subscribe(new Subscriber<DPScanBoxResponse>() {
          @Override
          public void onNext(DPScanBoxResponse model) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            closeLoadingDialog();
            allTaskInfo = model;
            renderUi(model);
          }

          @Override
          public void onError(Throwable t, BaseDataModel errModel) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            YHLog.e(t.getMessage());
            closeLoadingDialog();

          }

          @Override
          public void onComplete() {

          }
        }, DPScanBoxResponse.class);
  }


}
