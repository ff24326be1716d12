/*
 * Tracks the last visible adapter position on every scroll and, when the list settles, calls
 * onLoadNextPage if that position is the final item. onScrolled must have run for the position to
 * be current, since onScrollStateChanged only reads it. onLoadNextPage does nothing in this class,
 * so any loading happens in an override.
 */
package cn.dalvotix.libbase.widget.refreshRecyclerView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 上拉加载监听: calls onLoadNextPage with the RecyclerView when scrolling stops with the last row
 * in view.
 */
public class pullRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * Starts at 0 and changes only in onScrolled; layout managers of other kinds leave it
     * untouched.
     */
    private int mLastVisibleItemPosition;
    private int[] mLastPositions;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Reused across scrolls and reallocated when the span count changes, since the call
            // fills one entry per span.
            if (mLastPositions == null || mLastPositions.length != staggeredGridLayoutManager.getSpanCount()) {
                mLastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(mLastPositions);
            // Spans end at different rows, so the largest entry is the last visible item. With
            // spans ending at 18 and 20, 20 is used.
            int max = mLastPositions[0];
            for (int position : mLastPositions) {
                max = Math.max(max, position);
            }
            mLastVisibleItemPosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Acts only once scrolling stops, so each settle gives at most one call.
        if (layoutManager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // visibleItemCount > 0 skips an empty list. With 20 rows plus a footer, getItemCount() is
        // 21, and having seen position 20 triggers loading.
        if (visibleItemCount > 0 && mLastVisibleItemPosition >= totalItemCount - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}
