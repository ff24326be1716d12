/*
 * Shows the shelves currently being checked and lets the user narrow them by workshop and by a
 * scanned or entered shelf code. From there it opens the detail screen for a task group. The
 * presenter's rows arrive in responseList, which resets both filters, rebuilds the workshop
 * options and keeps a full copy in sourcesList; updateList then rebuilds the adapter's list from
 * that copy using shopName and shelfCode. Tapping a row opens the detail screen directly when its
 * task is assigned, and otherwise asks the presenter to receive it. A detail screen that finishes
 * with RESULT_OK reloads the list. Scan results come over the event bus, which is registered only
 * while a scan is pending.
 */
package cn.dalvotix.qualitycontroller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dalvotix.libbase.base.BaseWmsFragment;
import cn.dalvotix.libbase.bus.BusUtil;
import cn.dalvotix.libbase.bus.event.QrResultEvent;
import cn.dalvotix.libbase.qr.ScanQrCodeActivity;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.libbase.widget.BaseBottomSheetView;
import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.activity.QualityControllerActivity;
import cn.dalvotix.qualitycontroller.activity.QualityControllerCheckDetailActivity;
import cn.dalvotix.qualitycontroller.adapter.QualityControllerCheckAdapter;
import cn.dalvotix.qualitycontroller.bean.QualityControllerCheckBean;
import cn.dalvotix.qualitycontroller.constant.IntentConstants;
import cn.dalvotix.qualitycontroller.presenter.QualityControllerCheckPresenter;
import cn.dalvotix.qualitycontroller.view.QualityControllerCheckView;
import cn.dalvotix.qualitycontroller.widget.dialog.QualityControllerShopCheckDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class QualityControllerFragmentCheck extends
        BaseWmsFragment<QualityControllerCheckView, QualityControllerCheckPresenter>
        implements QualityControllerCheckView, View.OnClickListener {

    private TextView tvShop;
    private EditText editText;
    private ImageView imgScan;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private QualityControllerCheckAdapter mAdapter;
    private QualityControllerShopCheckDialog mShopCheckDialog;

    /**
     * Workshop filter options in the order shown by the dialog; once filled, index 0 always holds
     * "全部", matching selectPosition 0.
     */
    private List<String> shopList = new ArrayList<>();
    /**
     * Unfiltered copy of the last loaded rows, so updateList can refilter without reloading.
     */
    private List<QualityControllerCheckBean> sourcesList = new ArrayList<>();

    /**
     * Current workshop filter, where "全部" (set by responseList) matches any workshop.
     */
    private String shopName = "";
    /**
     * Current shelf filter, where an empty value matches any shelf.
     */
    private String shelfCode = "";

    /**
     * Filter dialog selection. Starts at 0, which is "全部". responseList resets it when it puts the
     * filter back to "全部".
     */
    private int selectPosition = 0;

    public static QualityControllerFragmentCheck newInstance() {
        return new QualityControllerFragmentCheck();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.qualitycontroller_fragment_check;
    }

    @Override
    protected QualityControllerCheckPresenter createPresenter() {
        return new QualityControllerCheckPresenter();
    }

    @Override
    protected void initContentView(View layoutView) {
        tvShop = layoutView.findViewById(R.id.tvShop);
        tvShop.setOnClickListener(this);
        editText = layoutView.findViewById(R.id.editText);
        editText.setHint("请输入/扫描储位");
        imgScan = layoutView.findViewById(R.id.imgScan);
        imgScan.setOnClickListener(this);
        refreshLayout = layoutView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads with false, while the first load and the reload after the
                // detail screen pass true; responseList stops the spinner.
                mPresenter.getList(false);
            }
        });
        recyclerView = layoutView.findViewById(R.id.recyclerView);
        mAdapter = new QualityControllerCheckAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its bean under R.id.tag_bean, and a view without one is
                // ignored.
                QualityControllerCheckBean bean = (QualityControllerCheckBean) v.getTag(R.id.tag_bean);
                if (bean == null) {
                    return;
                }
                // An assigned task opens the detail screen at once; otherwise the presenter is
                // asked to receive the task group first.
                if (bean.isTaskassigned()) {
                    responseReceiveTask(bean.getTaskgroupid());
                } else {
                    mPresenter.receivetask(bean.getTaskgroupid());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getItemOffsets pushes every row down by 12dp, and onDraw fills that gap with a solid
        // color, so rows are separated by colored bands.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint mPaint = new Paint();

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                mPaint.setColor(Color.parseColor("#F6F7FB"));
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // The rectangle runs from 12dp above the child's top down to its top, which is
                    // exactly the offset added below; changing one value without the other leaves
                    // a gap or an overlap.
                    c.drawRect(0, child.getTop() - UiUtil.dip2px(child.getContext(), 12), child.getMeasuredWidth(), child.getTop(), mPaint);
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, UiUtil.dip2px(view.getContext(), 12), 0, 0);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // First load, with the same true argument that onActivityResult uses.
        mPresenter.getList(true);
    }

    @Override
    protected void onFinishCreateView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvShop) {
            this.showSelectShopDialog();
        } else if (id == R.id.imgScan) {
            // Registration happens only when a scan starts, and onEvent unregisters on the first
            // result; the check avoids registering twice when the icon is tapped again before a
            // result arrives.
            if (!BusUtil.INSTANCE.isregister(this)) {
                BusUtil.INSTANCE.register(this);
            }
            startActivity(new Intent(getActivity(), ScanQrCodeActivity.class));
        }
    }

    private void showSelectShopDialog() {

        // Guarantees a "全部" option even if the dialog opens before any list has loaded.
        if (shopList.size() <= 0) {
            shopList.add("全部");
        }
        // Built once and reused. initData refreshes the options each time it opens; the
        // remembered selectPosition is kept until responseList resets it to 0 ("全部").
        if (mShopCheckDialog == null) {
            mShopCheckDialog = new QualityControllerShopCheckDialog(getActivity(), new BaseBottomSheetView() {
                @Override
                public void setCheckData(@NonNull String data) {
                    // Applies the chosen option as the workshop filter and keeps the current shelf
                    // filter.
                    updateListByShopName(data);
                }

                @Override
                public int getCheckPosition() {
                    return selectPosition;
                }

                @Override
                public void setCheckPosition(int position) {
                    selectPosition = position;
                    // Redraws the dialog so the newly checked position shows.
                    mShopCheckDialog.notifyDataSetChanged();
                }
            }, shopList);
        }
        mShopCheckDialog.show();
        // initData runs after show on every open, so options rebuilt by responseList reach the
        // reused dialog.
        mShopCheckDialog.initData(shopList);
    }

    @Subscribe
    public void onEvent(QrResultEvent event) {
        if (BusUtil.INSTANCE.isregister(this)) {
            BusUtil.INSTANCE.unregister(this);
        }
        // A null event or empty code ends here with the fragment already unregistered, so the next
        // scan needs another tap on the icon.
        if (event == null || TextUtils.isEmpty(event.getQrCode())) {
            return;
        }
        editText.setText(event.getQrCode());
        mPresenter.getScanLocation(event.getQrCode());
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }

    @Override
    public void emptyLayout() {
        // When exactly one row is visible, its task group is requested automatically. Both
        // responseList and updateList end here, so narrowing the filters down to one row also
        // triggers a request, whatever that row's taskassigned is. Zero or several rows do
        // nothing.
        if (mAdapter.getItemCount() == 1) {
            mPresenter.receivetask(mAdapter.getList().get(0).getTaskgroupid());
        }
    }

    @Override
    public void networkLayout() {

    }

    @Override
    public void responseList(List<QualityControllerCheckBean> list) {
        // Every load resets the shelf and workshop filters and the dialog selection, so a reload
        // shows all rows again.
        editText.setText("");
        shelfCode = "";
        tvShop.setText(shopName = "全部");
        selectPosition = 0;
        // Stops the pull-to-refresh spinner however the load was started.
        refreshLayout.setRefreshing(false);
        sourcesList.clear();
        shopList.clear();
        shopList.add("全部");
        if (list != null && list.size() > 0) {
            for (QualityControllerCheckBean bean : list) {
                sourcesList.add(bean);
                // Workshop names are kept in first-seen order without duplicates. A null or empty
                // name does not become an option; such rows are shown under "全部".
                if (!TextUtils.isEmpty(bean.getWorkshopname()) && !shopList.contains(bean.getWorkshopname())) {
                    shopList.add(bean.getWorkshopname());
                }
            }
        }
        // Fills the adapter directly instead of through updateList, so this path does not call
        // updateTabNumber.
        mAdapter.getList().clear();
        mAdapter.getList().addAll(sourcesList);
        // The assigned position is recalculated after the list is refilled and then used as the
        // scroll target.
        mAdapter.calculationAssignedPosition();
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(mAdapter.getAssignedPosition());
        this.emptyLayout();
    }

    @Override
    public void updateTabNumber(int checkingcount, int dealingcount) {
        // Skips the update while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        ((QualityControllerActivity) getActivity()).updateTabNumber(checkingcount, -1);
    }

    @Override
    public void updateListByShelfCode(String shelfCode) {
        // Only the shelf filter changes; the workshop filter stays as it is, and both are applied
        // again.
        this.shelfCode = shelfCode;
        this.updateList();
    }

    @Override
    public void updateListByShopName(String shopName) {
        // Only the workshop filter changes; the shelf filter stays as it is.
        this.shopName = shopName;
        this.updateList();
    }


    @Override
    public void updateList() {
        int checkingcount = 0;
        mAdapter.getList().clear();
        if (sourcesList != null && sourcesList.size() > 0) {
            for (QualityControllerCheckBean bean : sourcesList) {

                // A row is kept when the workshop filter is "全部" or equals the row's non-empty
                // workshop name, and the shelf filter is empty or equals the row's shelf code. For
                // example, with shopName "全部" and shelfCode "A1", only rows whose shelfcode is
                // "A1" stay. With a specific workshop chosen, rows with an empty workshop name are
                // always dropped.
                if (!(
                        //全部 货位
                        (shopName.equals("全部") && TextUtils.isEmpty(shelfCode))
                                || //全部 + 货位
                                (shopName.equals("全部") && shelfCode.equals(bean.getShelfcode()))
                                || //某个位置
                                (!TextUtils.isEmpty(bean.getWorkshopname()) && shopName.equals(bean.getWorkshopname()) && TextUtils.isEmpty(shelfCode))
                                || //某个位置 + 货位
                                (!TextUtils.isEmpty(bean.getWorkshopname()) && shopName.equals(bean.getWorkshopname()) && shelfCode.equals(bean.getShelfcode()))

                )) {
                    continue;
                }
                mAdapter.getList().add(bean);
                // For example, two kept rows with taskcount 3 and 5 give a tab number of 8.
                checkingcount+=bean.getTaskcount();
            }
        }
        mAdapter.calculationAssignedPosition();
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(mAdapter.getAssignedPosition());

        // Unlike responseList, filtering updates the tab count to match the tasks still shown.
        updateTabNumber(checkingcount, -1);
        this.emptyLayout();
    }

    @Override
    public void responseReceiveTask(String taskgroupid) {
        // An empty id opens nothing.
        if (TextUtils.isEmpty(taskgroupid)) return;
        Intent intent = new Intent(getActivity(), QualityControllerCheckDetailActivity.class);
        intent.putExtra(IntentConstants.KEY_ID, taskgroupid);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen that finishes with RESULT_OK triggers a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The reload calls getList(true), the same as the first display.
            mPresenter.getList(true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending scan registration so the bus no longer holds this fragment after it is
        // destroyed.
        if (BusUtil.INSTANCE.isregister(this)) {
            BusUtil.INSTANCE.unregister(this);
        }
        super.onDestroy();
    }

}
