/*
 * Detects whether the soft keyboard is showing for an activity by listening to layout passes on
 * its window decor view. watch stores the callback and registers an inner layout listener. On each
 * layout pass that listener compares the visible display frame with the decor view's bottom edge,
 * and it calls the callback only when the inferred state flips. release unregisters that listener
 * and is meant to pair with watch.
 */
package cn.dalvotix.libbase.util.ime;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private Activity mContext;
    private View mRootView;

    private OnKeyBoardVisibilityListener mOnKeyBoardVisibilityListener;//设置键盘可见性监听器

    private OnSoftKeyboardChangeListener mListener;


    /**
     * Only keeps the activity; nothing is observed until watch is called.
     */
    public SoftKeyboardWatcher(Activity context) {
        this.mContext = context;
    }

    /**
     * The decor view is read here, so the activity's window must already exist. Only the listener
     * from the latest call is held in the field, so release removes just that one.
     */
    public void watch(OnSoftKeyboardChangeListener listener) {
        this.mListener = listener;
        this.mRootView = this.mContext.getWindow().getDecorView();
        if (mRootView != null && mRootView.getViewTreeObserver() != null) {
            mOnKeyBoardVisibilityListener = new OnKeyBoardVisibilityListener(mRootView);
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnKeyBoardVisibilityListener);//注册键盘可见性监听器
        }
    }

    public void release() {
        if (mRootView != null && this.mOnKeyBoardVisibilityListener != null) {
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer
            // removeGlobalOnLayoutListener for the same job.
            if (Build.VERSION.SDK_INT >= 16) {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.mOnKeyBoardVisibilityListener);//注销键盘可见性监听器
            } else {
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this.mOnKeyBoardVisibilityListener);
            }
        }
    }

    private class OnKeyBoardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private static final int KEYBOARD_VISIBILITY_THRESHOLD = 100;//键盘可见性阈值

        private View mRootView;
        /**
         * Starts false, so a first layout with the keyboard hidden sends no callback.
         */
        private boolean mKeyBoardVisible = false;

        public OnKeyBoardVisibilityListener(View rootView) {
            mRootView = rootView;
        }

        @Override
        public void onGlobalLayout() {

            boolean show = isKeyboardShown(mRootView);
            // Layout passes fire often, so comparing with the last state makes the callback run
            // once per show or hide rather than once per pass.
            if (mKeyBoardVisible != show) {
                mKeyBoardVisible = show;

                if(null != mListener) {
                    mListener.onVisibilityChanged(show);
                }
            }
        }

        private boolean isKeyboardShown(View rootView) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);//View可见区域
            DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

            int heightDiff = rootView.getBottom() - r.bottom;//键盘以上的高度
            // Example: density 3 gives a 300 px threshold. A decor bottom of 2400 and a visible
            // frame bottom of 1500 give 900, so the keyboard counts as shown, while a 60 px gap
            // left by a navigation bar does not.
            return heightDiff > KEYBOARD_VISIBILITY_THRESHOLD * dm.density;//dp->px
        }
    }
}
