/*
 * Shows the quality tasks in the processing stage as a list that can be filtered by workshop name
 * and by a scanned code. The presenter loads the list. responseList keeps a full copy in
 * sourcesList, rebuilds the workshop choices in shopList and resets every filter. updateList then
 * copies the matching beans from sourcesList into the adapter. The shop dialog feeds updateList
 * through updateListByShopName, and the QR scanner feeds it through the bus event handled in
 * onEvent. Row buttons either post a QualityControllerProcessedEvent or open the recheck dialog,
 * and a successful finish from that dialog triggers a fresh load.
 */
package cn.dalvotix.qualitycontroller.fragment;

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
import cn.dalvotix.qualitycontroller.adapter.QualityControllerProcessedAdapter;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;
import cn.dalvotix.qualitycontroller.eventbus.QualityControllerProcessedEvent;
import cn.dalvotix.qualitycontroller.presenter.QualityControllerProcessedPresenter;
import cn.dalvotix.qualitycontroller.view.QualityControllerProcessedView;
import cn.dalvotix.qualitycontroller.widget.dialog.QualityControllerFJDialog;
import cn.dalvotix.qualitycontroller.widget.dialog.QualityControllerShopCheckDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class QualityControllerFragmentProcessed extends BaseWmsFragment<QualityControllerProcessedView, QualityControllerProcessedPresenter> implements QualityControllerProcessedView, View.OnClickListener {
    private ImageView imgScan;
    private EditText editText;
    private TextView tvShop;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Workshop names offered by the filter dialog. "全部" is always first, followed by distinct
     * non-empty names in the order they arrive. The same list object is handed to the dialog, so
     * rebuilding it in responseList changes what the dialog shows.
     */
    private List<String> shopList = new ArrayList<>();
    private QualityControllerProcessedAdapter mAdapter;
    /**
     * Unfiltered copy of the last loaded list. updateList always filters from here, so narrowing
     * one filter never loses beans for the next one.
     */
    private List<QualityControllerProcessedBean> sourcesList = new ArrayList<>();
    private QualityControllerShopCheckDialog mShopCheckDialog;
    private QualityControllerFJDialog mQualityControllerFJDialog;
    /**
     * Starts empty and becomes "全部" once responseList runs. While it is empty, updateList matches
     * no bean, because every clause needs either "全部" or a non-empty workshop name equal to it.
     */
    private String shopName = "";//建议传workshopcode
    /**
     * Empty means no code filter. In this class it is set only from a QrResultEvent and cleared by
     * responseList.
     */
    private String scanCode = "";//建议以类型区分：跟商品还是货位
    // Filter dialog selection; 0 is "全部".
    private int selectPosition = 0;

    /**
     * 返回一个质检处理中的Fragment
     */
    public static QualityControllerFragmentProcessed newInstance() {
        return new QualityControllerFragmentProcessed();
    }



    @Override
    protected int getContentLayout() {
        return R.layout.qualitycontroller_fragment_check;
    }

    @Override
    protected QualityControllerProcessedPresenter createPresenter() {
        return new QualityControllerProcessedPresenter();
    }

    @Override
    protected void initContentView(View layoutView) {
        tvShop = layoutView.findViewById(R.id.tvShop);
        tvShop.setOnClickListener(this);
        editText = layoutView.findViewById(R.id.editText);
        editText.setHint("请输入商品信息 (PDA直接扫码)");
        imgScan = layoutView.findViewById(R.id.imgScan);
        imgScan.setOnClickListener(this);
        refreshLayout = layoutView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the loading dialog; responseList stops the swipe
                // spinner when the data arrives.
                mPresenter.getList(false);
            }
        });
        recyclerView = layoutView.findViewById(R.id.recyclerView);
        mAdapter = new QualityControllerProcessedAdapter(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row view carries its bean under R.id.tag_bean, and clicks on views without
                // one are ignored.
                if (!(v.getTag(R.id.tag_bean) instanceof QualityControllerProcessedBean)) {
                    return;
                }
                QualityControllerProcessedBean bean = (QualityControllerProcessedBean) v.getTag(R.id.tag_bean);
                int id = v.getId();
                // The damaged and clearance buttons only post an event with a type string and the
                // bean; this fragment subscribes to QrResultEvent alone, so it does not handle
                // that event itself.
                if (id == R.id.tvBS) {
                    BusUtil.INSTANCE.post(new QualityControllerProcessedEvent("Damaged", bean));
                } else if (id == R.id.tvCQ) {
                    BusUtil.INSTANCE.post(new QualityControllerProcessedEvent("Clearance", bean));
                } else if (id == R.id.tvFJ) {
                    showQualityControllerFJDialog(bean);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row gets a 12dp top offset, and onDraw fills that gap in #F6F7FB across the row's
        // width. For example, if dip2px gives 36px, a row whose top is 200 gets a band from 164 to
        // 200.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint mPaint = new Paint();

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                mPaint.setColor(Color.parseColor("#F6F7FB"));//线条颜色
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(0, child.getTop() - UiUtil.dip2px(child.getContext(), 12), child.getMeasuredWidth(), child.getTop(), mPaint);//画条目上方的间隔
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, UiUtil.dip2px(view.getContext(), 12), 0, 0);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The first load shows the loading dialog, unlike a swipe refresh.
        mPresenter.getList(true);
    }

    /**
     * 复检完成弹窗
     */
    private void showQualityControllerFJDialog(QualityControllerProcessedBean bean) {
        // The dialog is built once around the presenter and reused; initData loads the tapped bean
        // before each show.
        if (mQualityControllerFJDialog == null) {
            mQualityControllerFJDialog = new QualityControllerFJDialog(getActivity(), mPresenter);
        }
        mQualityControllerFJDialog.initData(bean);
        mQualityControllerFJDialog.show();
    }

    @Override
    protected void onFinishCreateView() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvShop) {
            showSelectShopDialog();
        } else if (id == R.id.imgScan) {
            //注册eventbus
            if (!BusUtil.INSTANCE.isregister(this)) {
                BusUtil.INSTANCE.register(this);
            }
            startActivity(new Intent(getActivity(), ScanQrCodeActivity.class));
        }
    }

    private void showSelectShopDialog() {
        // Before the first load shopList is empty, so the dialog still gets "全部" as its only
        // entry.
        if (shopList.size() <= 0) {
            shopList.add("全部");
        }
        if (mShopCheckDialog == null) {
            // The dialog and its listener are created once. selectPosition is a field, so the
            // highlighted row survives reopening until responseList resets it to 0 ("全部").
            mShopCheckDialog = new QualityControllerShopCheckDialog(getActivity(), new BaseBottomSheetView() {
                @Override
                public void setCheckData(@NonNull String data) {
                    // Picking a shop refilters the loaded list and keeps the current scanCode.
                    updateListByShopName(data);
                }

                @Override
                public int getCheckPosition() {
                    return selectPosition;
                }

                @Override
                public void setCheckPosition(int position) {
                    selectPosition = position;
                    // Redraws the dialog rows so they reflect the new value returned by
                    // getCheckPosition.
                    mShopCheckDialog.notifyDataSetChanged();
                }
            }, shopList);
        }
        // initData runs on every open, so the dialog always shows the current shopList.
        mShopCheckDialog.show();
        mShopCheckDialog.initData(shopList);
    }

    @Subscribe
    public void onEvent(QrResultEvent event) {
        //解绑注册的eventbus
        if (BusUtil.INSTANCE.isregister(this)) {
            // This unregisters before the event is checked, so an empty result also ends this
            // scan's subscription.
            BusUtil.INSTANCE.unregister(this);
        }
        if (event == null || TextUtils.isEmpty(event.getQrCode())) {
            return;
        }
        editText.setText(event.getQrCode());
        scanCode = event.getQrCode();
        // The code filter combines with whichever shop is already selected.
        updateList();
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
    }

    @Override
    public void networkLayout() {
    }

    @Override
    public void responseList(List<QualityControllerProcessedBean> list) {
        // A reload resets the code, the shop and the dialog selection, so the full list is shown
        // after every refresh or finished task group.
        editText.setText("");
        scanCode = "";
        shopName = "全部";
        tvShop.setText("全部");
        selectPosition = 0;
        refreshLayout.setRefreshing(false);
        sourcesList.clear();
        shopList.clear();
        shopList.add("全部");
        if (list != null && list.size() > 0) {
            for (QualityControllerProcessedBean bean : list) {
                sourcesList.add(bean);
                // contains keeps the names unique. A bean with an empty workshop name adds no
                // choice and is shown only under "全部".
                if (!TextUtils.isEmpty(bean.getWorkshopname()) && !shopList.contains(bean.getWorkshopname())) {
                    shopList.add(bean.getWorkshopname());
                }
            }
        }
        // The adapter is filled straight from sourcesList. This matches what updateList would
        // give, since "全部" with an empty code keeps every bean.
        mAdapter.getList().clear();
        mAdapter.getList().addAll(sourcesList);
        mAdapter.notifyDataSetChanged();
        emptyLayout();
    }

    @Override
    public void updateTabNumber(int checkingcount, int dealingcount) {
        if (getActivity().isFinishing()) {
            return;
        }
        ((QualityControllerActivity) getActivity()).updateTabNumber(-1, dealingcount);
    }

    @Override
    public void updateListByShopName(String shopName) {
        this.shopName = shopName;
        updateList();
    }

    @Override
    public void updateList() {
        mAdapter.getList().clear();
        if (sourcesList != null && sourcesList.size() > 0) {
            for (QualityControllerProcessedBean bean : sourcesList) {
                // A bean is kept when the shop matches and the code matches. The shop matches when
                // shopName is "全部" or equals the bean's non-empty workshopname. The code matches
                // when scanCode is empty or equals its skuname, barcode or locationcode. For a
                // bean in workshop A with barcode 123: shop A with code 123 keeps it, 全部 with code
                // 999 drops it, and shop B with no code drops it.
                if ((shopName.equals("全部") && TextUtils.isEmpty(scanCode))
                        || (shopName.equals("全部") && (
                        scanCode.equals(bean.getSkuname())
                                || scanCode.equals(bean.getBarcode())
                                || scanCode.equals(bean.getLocationcode()))
                )
                        || (!TextUtils.isEmpty(bean.getWorkshopname()) && shopName.equals(bean.getWorkshopname()) && TextUtils.isEmpty(scanCode))
                        || (!TextUtils.isEmpty(bean.getWorkshopname()) && shopName.equals(bean.getWorkshopname()) && (
                        scanCode.equals(bean.getSkuname())
                                || scanCode.equals(bean.getBarcode())
                                || scanCode.equals(bean.getLocationcode()))
                )
                ) {
                    mAdapter.getList().add(bean);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        emptyLayout();
    }

    @Override
    public void responseFinishTaskGroup(int result) {
        // Any result other than 1 leaves the dialog open and the list unchanged.
        if (result == 1) {
            if (mQualityControllerFJDialog != null && mQualityControllerFJDialog.isShowing()) {
                mQualityControllerFJDialog.dismiss();
            }
            // This reload goes through responseList, which resets the filters and refreshes the
            // tab count.
            mPresenter.getList(true);
        }
    }

    @Override
    public void onDestroy() {
        if (BusUtil.INSTANCE.isregister(this)) {
            BusUtil.INSTANCE.unregister(this);
        }
        super.onDestroy();
    }
}
