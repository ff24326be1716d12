package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框: 子类给出布局 (getContentLayout) 并在 initView 中绑定 mData;
 * 选中项通过 mView (BaseBottomSheetView) 回传.
 */
public abstract class BaseBottomCheckDialog<T> extends BottomSheetDialog {
    protected Context mContext;
    protected BaseBottomSheetView mView;
    protected List<T> mData;

    public BaseBottomCheckDialog(Context context) {
        this(context, null, new ArrayList<T>());
    }

    public BaseBottomCheckDialog(Context context, BaseBottomSheetView view, List<T> data) {
        super(context);
        this.mContext = context;
        this.mView = view;
        this.mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract int getContentLayout();

    protected abstract void initView();

    /** 弹出时露出的高度 (px); 0 使用默认高度. */
    protected int getPeekHeight(List<T> data) {
        return 0;
    }

    /** 子类直接使用查到的 View (布局由 getContentLayout 给出). */
    @Override
    public <V extends View> V findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        initView();
        int peekHeight = getPeekHeight(mData);
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (peekHeight > 0 && sheet != null) {
            BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
        }
    }
}
