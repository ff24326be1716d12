/*
 * Presents headers, then every row of an inner adapter, then footers, as one list. Positions below
 * the header count map to header views. The next getInnerItemCount() positions go to the inner
 * adapter, shifted back by the header count, and the rest map to footers. An observer on the inner
 * adapter forwards its change events with positions shifted forward, so the RecyclerView sees the
 * combined positions.
 */
package cn.dalvotix.libbase.widget.footerRecyclerView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. Positions
 * and change notifications of the inner adapter are shifted by the header count.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has view type TYPE_HEADER_VIEW + i and footer i TYPE_FOOTER_VIEW + i; the inner
     * adapter's own types are passed through unchanged.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * MIN_VALUE / 2 is -1073741824, so header types fill the range below it and footer types the
     * range from it upward. Inner view types must stay outside both ranges.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter mInnerAdapter;
    /**
     * Each header or footer view is a single instance. Giving each index its own view type keeps
     * RecyclerView from placing the same view in two holders.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example shift: with two headers, an inner change at position 3 is announced at 5.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves of several rows have no single counterpart, so they refresh everything.
            if (itemCount == 1) {
                // A single moved row maps directly once both ends are shifted.
                notifyItemMoved(fromPosition + getHeaderViewsCount(), toPosition + getHeaderViewsCount());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old range is announced as removed before its observer is dropped, so the
        // RecyclerView still counts those rows at that moment.
        if (mInnerAdapter != null) {
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        // The new adapter is observed first, then its whole range is announced as inserted after
        // the headers. A null adapter leaves only headers and footers.
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
            notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
        }
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        mHeaderViews.add(header);
        // A full refresh, since every later position moves by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * @return the first footer view, or null when there is none
     */
    public View getFooterView() {
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return getHeaderViewsCount() > 0 && position < getHeaderViewsCount();
    }

    /**
     * The footers are the last getFooterViewsCount() positions. With 2 headers, 10 rows and 1
     * footer, getItemCount() is 13 and only position 12 is a footer.
     */
    public boolean isFooter(int position) {
        int lastPosition = getItemCount() - 1;
        return getFooterViewsCount() > 0 && position > lastPosition - getFooterViewsCount() && position <= lastPosition;
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderViewsCount();
        int innerCount = getInnerItemCount();
        if (position < headerCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerCount + innerCount) {
            return mInnerAdapter.getItemViewType(position - headerCount);
        } else {
            // The footer index is the position minus headers and rows; in the example above,
            // position 12 gives TYPE_FOOTER_VIEW + 0.
            return TYPE_FOOTER_VIEW + position - headerCount - innerCount;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The subtractions wrap in int arithmetic. For an inner type such as 5, 5 -
        // Integer.MIN_VALUE overflows to a negative number, and 5 - TYPE_FOOTER_VIEW is far above
        // the footer count, so both tests fail and the type goes to the inner adapter.
        int headerIndex = viewType - TYPE_HEADER_VIEW;
        int footerIndex = viewType - TYPE_FOOTER_VIEW;
        if (headerIndex >= 0 && headerIndex < getHeaderViewsCount()) {
            return new ViewHolder(mHeaderViews.get(headerIndex));
        } else if (footerIndex >= 0 && footerIndex < getFooterViewsCount()) {
            return new ViewHolder(mFooterViews.get(footerIndex));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderViewsCount();
        // Header and footer views are fixed, so nothing is bound to them.
        if (position >= headerCount && position < headerCount + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerCount);
        } else {
            // Header and footer views must fill the row of a staggered grid.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) {
                ((androidx.recyclerview.widget.StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * A plain holder that wraps one header or footer view.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
