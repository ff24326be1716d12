/*
 * Abstract RecyclerView adapter that shows a data list followed by an optional load-more footer
 * row. Subclasses create and bind the item rows, while this class picks a row's type by comparing
 * its position with the list size. setFooterVisible adds or removes the extra row. setFooterState
 * switches the footer between loading, end and hidden through views captured when the footer
 * holder is built, so it has no effect before that holder exists. Grid and staggered layouts give
 * the footer the full row width.
 */
package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.dalvotix.libbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象BaseAdapter
 */
public abstract class BaseRefreshRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and dispatched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_REFRESH_FOOTER = 2;
    /**
     * Footer child views, assigned by the RefreshFooterViewHolder constructor and stay null until
     * then; each new footer holder overwrites them.
     */
    private View mLoadingView;
    private View mTheEndView;
    private ProgressBar mLoadingProgress;
    private TextView mLoadingText;
    private Context context;
    /**
     * Whether getItemCount counts one extra footer row after the data.
     */
    private boolean loadMore=false;

    /**
     * Backing list, used here only for its size; subclasses bind rows from it by position.
     */
    public List mData;


    public List getData() {
        return mData;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must trigger a
     * refresh.
     */
    public void setData(List mData) {
        this.mData = mData;
    }

    /**
     * Creates the list on first use, then appends; this also sends no change notification.
     */
    public void addData(List data) {
        if (mData == null)
            mData = new ArrayList();
        mData.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
         context = parent.getContext();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                vh = onCreateItemViewHolder(parent);
                break;
            case VIEW_TYPE_REFRESH_FOOTER:
                View footerlayout = LayoutInflater.from(context).inflate(R.layout.wms_recyclerviw_load_more_footer, parent, false);
                vh = new RefreshFooterViewHolder(footerlayout);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // prepareFooterView has an empty body, so the footer's look comes only from
        // setFooterState.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                onBindItemViewHolder(holder, position);
                break;
            case VIEW_TYPE_REFRESH_FOOTER:
                prepareFooterView(holder);
                break;
        }


    }
    private void prepareFooterView(RecyclerView.ViewHolder holder) {
    }

    /**
     * 决定元素的布局使用哪种类型
     *
     * @param position 数据源列表的下标
     * @return 一个int型标志, 传递给onCreateViewHolder() 的第二个参数
     */
    @Override
    public int getItemViewType(int position) {
        // A null list gives -1, though getItemCount then reports 0 rows, so no position is
        // requested.
        if (mData == null) {
            return -1;
        }
        // With 3 items and the footer on, positions 0-2 are items and 3 is the footer; with an
        // empty list, position 0 is the footer.
        return position < getDataItemCount() && getDataItemCount() > 0 ? VIEW_TYPE_ITEM : VIEW_TYPE_REFRESH_FOOTER;
    }

    /**
     * 获取数据总数
     *
     * @return 总数
     */
    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return getDataItemCount() + (loadMore ? 1 : 0);
    }

    private int getDataItemCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // In a grid the footer takes every column: with span count 3 it gets size 3 and items get
        // 1.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_TYPE_REFRESH_FOOTER ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View view = holder.itemView;
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }

        // Staggered layouts have no span lookup, so the footer is marked full-span through its
        // layout params when it attaches.
        if (holder instanceof RefreshFooterViewHolder
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    /**
     * 设置底部刷新View是否显示
     * @param visible
     */
    public void setFooterVisible(boolean visible) {
        // The flag is set first so getLoadingMoreItemPosition sees the new count: with 5 items the
        // insert is reported at position 5; hiding refreshes everything.
        loadMore = visible;
        if (visible)
            notifyItemInserted(getLoadingMoreItemPosition());
        else notifyDataSetChanged();
    }

    /**
     * Last position when the footer is shown, otherwise -1.
     */
    private int getLoadingMoreItemPosition() {
        return loadMore ? getItemCount() - 1 : -1;
    }


    /**
     * Loading shows the loading view, its progress bar and its text and hides the end view; TheEnd
     * swaps the two; Normal hides both. The null checks make calls made before the footer exists
     * do nothing.
     */
    public void setFooterState(State state) {
        switch (state) {
            case Loading:
                if (mTheEndView!=null)
                mTheEndView.setVisibility(View.GONE);
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.VISIBLE);
                if (mLoadingProgress != null)
                    mLoadingProgress.setVisibility(View.VISIBLE);
                if (mLoadingText != null)
                    mLoadingText.setText(R.string.list_footer_loading);
                break;
            case TheEnd:
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
                if (mTheEndView != null)
                    mTheEndView.setVisibility(View.VISIBLE);

                break;
            case Normal:
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
                if (mTheEndView != null)
                    mTheEndView.setVisibility(View.GONE);
                break;
        }
    }

    public enum State {
        Normal, TheEnd, Loading
    }


    /**
     * Builds the holder for ordinary data rows.
     */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    /**
     * position is passed unchanged and lies in 0 to size-1 of the data list.
     */
    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);



    /**
     * Inner non-static class, so its constructor writes the adapter's footer fields. It inflates
     * both stubs at once, leaving the loading view visible and the end view hidden.
     */
    private class RefreshFooterViewHolder extends RecyclerView.ViewHolder {

        public RefreshFooterViewHolder(View footView) {
            super(footView);
            ViewStub viewStub = footView.findViewById(R.id.loading_viewstub);
            mLoadingView = viewStub.inflate();
            mLoadingProgress = mLoadingView.findViewById(R.id.loading_progress);
            mLoadingText = mLoadingView.findViewById(R.id.loading_text);
            ViewStub endviewStub = footView.findViewById(R.id.end_viewstub);
            mTheEndView = endviewStub.inflate();
            mTheEndView.setVisibility(View.GONE);


        }
    }
}
