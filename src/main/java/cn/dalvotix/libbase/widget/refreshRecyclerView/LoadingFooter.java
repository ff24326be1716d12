/*
 * A footer row that switches between a loading view, an end-of-list view and an empty state. Each
 * view comes from a ViewStub in the inflated layout and is created only when its state is first
 * shown. setState then hides the other view and shows the requested one, while Normal hides both.
 */
package cn.dalvotix.libbase.widget.refreshRecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.R;

/**
 * List footer showing a loading row, an end-of-list row, or nothing.
 */
public class LoadingFooter extends FrameLayout {

    private State mState = State.Normal;
    private View mLoadingView;
    private View mTheEndView;

    public LoadingFooter(Context context) {
        super(context);
        // RecyclerView params make the footer fill the list's width when it is used as a row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.wms_recyclerviw_load_more_footer, this);
        // Nothing has been inflated yet, so this only records Normal.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * The stubs are inflated the first time their state is shown.
     */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                if (mTheEndView != null) {
                    mTheEndView.setVisibility(GONE);
                }
                if (mLoadingView == null) {
                    // A ViewStub can inflate only once and then leaves the hierarchy. The view is
                    // therefore kept in the field, and the stub is looked up only while the field
                    // is null.
                    mLoadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                }
                mLoadingView.setVisibility(VISIBLE);
                break;
            case TheEnd:
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mTheEndView == null) {
                    mTheEndView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                }
                mTheEndView.setVisibility(VISIBLE);
                break;
            case Normal:
            default:
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(GONE);
                }
                if (mTheEndView != null) {
                    mTheEndView.setVisibility(GONE);
                }
                break;
        }
    }

    public enum State {
        /**正常*/
        Normal,
        /**加载到最底了*/
        TheEnd,
        /**加载中..*/
        Loading
    }
}
