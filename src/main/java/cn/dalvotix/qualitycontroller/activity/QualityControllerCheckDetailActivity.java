/*
 * Shows the detail of one check task group, whose id comes from the intent extra KEY_ID. onCreate
 * asks the presenter to load that group's tasks, and responseList fills the list. The confirm
 * button in each row reads the row's bean and the quantity typed beside it, then sends both to the
 * presenter. Each successful confirm removes that row through responseFinishCheckingTask. When the
 * last row is gone, the activity returns RESULT_OK and closes. A row decoration leaves a 12dp
 * light gap above each row.
 */
package cn.dalvotix.qualitycontroller.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.base.BaseActivity;
import cn.dalvotix.libbase.util.ToastUtil;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.qualitycontroller.R;
import cn.dalvotix.qualitycontroller.adapter.QualityControllerCheckDetailAdapter;
import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean;
import cn.dalvotix.qualitycontroller.constant.IntentConstants;
import cn.dalvotix.qualitycontroller.presenter.QualityControllerCheckDetailPresenter;
import cn.dalvotix.qualitycontroller.view.QualityControllerCheckDetailView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

/**
 * 检查详情
 * */
@Route(path = "/qualitycontroller/cn.dalvotix.qualitycontroller.QUALITY_CONTROLLER")
public class QualityControllerCheckDetailActivity extends BaseActivity<QualityControllerCheckDetailView, QualityControllerCheckDetailPresenter> implements QualityControllerCheckDetailView {

    private ImageView imgScan;
    private EditText editText;
    private RecyclerView recyclerView;

    private QualityControllerCheckDetailAdapter mAdapter;

    @Override
    protected int getToolbarTitle() {
        return R.string.quality_controller_check_detail;
    }

    @Override
    protected QualityControllerCheckDetailPresenter createPresenter() {
        return new QualityControllerCheckDetailPresenter();
    }

    @Override
    public int getMainContentResId() {
        return R.layout.qualitycontroller_activity_check_detail;
    }

    @Override
    public void setFragment() {
        super.setFragment();

        /**设置背景*/
        if (containerView != null){
            containerView.setBackgroundResource(R.color.transparent);
        }

        editText = findViewById(R.id.editText);
        imgScan = findViewById(R.id.imgScan);
        recyclerView = findViewById(R.id.recyclerView);

        // One listener serves the confirm button of every row. The adapter's bind puts the row's
        // bean in the button's tag_bean, and the listener reads it back here.
        mAdapter = new QualityControllerCheckDetailAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualityControllerProcessedBean bean = (QualityControllerProcessedBean) v.getTag(R.id.tag_bean);
                // The quantity is typed in the same row, beside the confirm button.
                EditText input = ((View) v.getParent()).findViewById(R.id.editText);
                String str = input.getText().toString();
                // An empty field shows the "enter a count" toast and sends nothing. Any non-empty
                // text is passed on exactly as typed.
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(R.string.qualitycontroller_lbl_input_count);
                    return;
                }
                // The same KEY_ID used for getList identifies the group here, so the task being
                // confirmed belongs to the list on screen.
                mPresenter.finishCheckingTask(getIntent().getStringExtra(IntentConstants.KEY_ID), bean, str);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getItemOffsets reserves 12dp above each row, and onDraw paints that reserved gap in
        // #F6F7FB.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private Paint mPaint = new Paint();

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                mPaint.setColor(Color.parseColor("#F6F7FB"));
                for (int i=0;i<childCount;i++){
                    View view = parent.getChildAt(i);
                    // The rectangle spans from 12dp above the row's top down to the top itself. It
                    // uses the same dip2px(…, 12) value as getItemOffsets, so it covers exactly
                    // the gap reserved for that row.
                    c.drawRect(0,view.getTop()- UiUtil.dip2px(view.getContext(),12),view.getMeasuredWidth(),view.getTop() , mPaint);
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, UiUtil.dip2px(view.getContext(),12),0,0);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached after setFragment, so the tasks load here.
        mPresenter.getList(getIntent().getStringExtra(IntentConstants.KEY_ID));
    }

    @Override
    public void responseList(List<QualityControllerProcessedBean> list) {
        // The list is cleared before adding the new tasks, so a reload replaces rows rather than
        // appending to them. A null list leaves the screen empty.
        mAdapter.getList().clear();
        if (list != null) {
            mAdapter.getList().addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseFinishCheckingTask(QualityControllerProcessedBean bean) {
        // remove(bean) works through equals, so a row disappears only if the presenter hands back
        // the bean that was passed to finishCheckingTask, or one equal to it.
        mAdapter.getList().remove(bean);
        mAdapter.notifyDataSetChanged();
        // With no task of the group left, the check list reloads on RESULT_OK.
        if (mAdapter.getItemCount() == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showLoading() {
        // The loading indicator uses the base activity's dialog, shown and closed around presenter
        // requests.
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }
}
