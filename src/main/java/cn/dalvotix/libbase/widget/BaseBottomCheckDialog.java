/*
 * Base for a bottom-anchored dialog. The constructor copies the data, drops the title bar,
 * inflates the subclass layout and calls initView. onCreate later pins the window to the bottom at
 * full width, with the height from getPeekHeight.
 */
package cn.dalvotix.libbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框 (窗口贴在屏幕底部): 子类给出布局 (getContentLayout) 并在 initView 中绑定 mData;
 * 选中项通过 mView (BaseBottomSheetView) 回传.
 */
public abstract class BaseBottomCheckDialog<T> extends Dialog {
    protected Context mContext;
    protected BaseBottomSheetView mView;
    protected List<T> mData;

    public BaseBottomCheckDialog(Context context) {
        // No view and an empty list; subclasses fill mData later.
        this(context, null, new ArrayList<T>());
    }

    public BaseBottomCheckDialog(Context context, BaseBottomSheetView view, List<T> data) {
        super(context);
        this.mContext = context;
        this.mView = view;
        // A copy, so later changes to the caller's list do not reach the dialog; null becomes an
        // empty list.
        this.mData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // The content exists from construction on: callers fill and title the list before show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires a window feature to be requested before any content is set.
        setContentView(getContentLayout());
        // initView runs inside the base constructor, before the subclass's field initialisers and
        // constructor body, so it can rely only on the fields set here.
        initView();
    }

    protected abstract int getContentLayout();

    protected abstract void initView();

    /** 弹出框的高度 (px); 0 时按内容高度. */
    protected int getPeekHeight(List<T> data) {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A result of 0 or less gives WRAP_CONTENT.
        int peekHeight = getPeekHeight(mData);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    peekHeight > 0 ? peekHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
