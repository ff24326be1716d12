/*
 * Reserves space right of and below grid cells in getItemOffsets and paints the theme divider into
 * that space in onDraw. Both methods use the same last-column and last-row tests, built from the
 * adapter position, the item count and the span count. The span count comes from a
 * GridLayoutManager, or is 1 for any other manager.
 */
package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider drawn with the theme's android:listDivider: a line below and right of every cell,
 * except right of the last column and below the last row.
 */
public class DividerGridViewItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once in the constructor. A theme without it leaves mDivider null, and the decoration
     * then draws and reserves nothing.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable mDivider;

    public DividerGridViewItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        final RecyclerView.Adapter adapter = parent.getAdapter();
        // No adapter counts as zero items.
        final int itemCount = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = parent.getChildAdapterPosition(child);
            // Views being removed or not yet bound have no adapter position and are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Position 5 with 3 spans gives (5+1)%3 == 0, so it is in the last column.
            final boolean lastColumn = (position + 1) % spanCount == 0;
            // With 7 items and 3 spans, (7-1)%3+1 = 1 item is in the last row, so positions 6 and
            // up count. With 6 items it is 3, so positions 3 and up count.
            final boolean lastRow = position >= itemCount - ((itemCount - 1) % spanCount + 1);
            // 底部横线
            int left = child.getLeft() - params.leftMargin;
            // Outside the last column the bottom line extends by the divider width, filling the
            // corner where it meets the vertical line.
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : mDivider.getIntrinsicWidth());
            // Starts below the bottom margin, inside the space getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            if (!lastRow) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            // 右侧竖线
            top = child.getTop() - params.topMargin;
            bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            right = left + mDivider.getIntrinsicWidth();
            if (!lastColumn) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            // Zero offsets when there is no divider, so cells sit flush.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row starts at the first position of the row holding the last item.
        boolean lastRow = position >= itemCount - ((itemCount - 1) % spanCount + 1);
        // The right offset is the divider width and the bottom offset its height, matching the
        // bounds onDraw paints.
        outRect.set(0, 0, lastColumn ? 0 : mDivider.getIntrinsicWidth(), lastRow ? 0 : mDivider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other manager counts as one column. Every cell is then in the last column, so only
        // bottom lines appear, and none below the final item.
        return 1;
    }
}
