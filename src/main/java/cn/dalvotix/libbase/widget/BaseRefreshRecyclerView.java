package cn.dalvotix.libbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView with a load-more footer. Scrolling up to the end of the list shows the
 * BaseRefreshRecyclerViewAdapter footer in the Loading state and asks the listener for the next
 * page; the caller then ends the load with endLoadMore, completeLoadMore or errorLoadMore.
 */
public class BaseRefreshRecyclerView extends RecyclerView {

    private OnRefreshAndLoadMoreListener mOnRefreshAndLoadMoreListener;
    /**
     * True from the load-more request until the caller reports its end, so a request is not sent
     * twice.
     */
    private boolean mLoadingMore = false;

    public BaseRefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll towards the end that reaches the last row asks for more.
                if (dy > 0 && !canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        mOnRefreshAndLoadMoreListener = listener;
    }

    private void startLoadMore() {
        if (mLoadingMore || mOnRefreshAndLoadMoreListener == null) {
            return;
        }
        BaseRefreshRecyclerViewAdapter adapter = getRefreshAdapter();
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
            return;
        }
        mLoadingMore = true;
        showFooter(adapter);
        adapter.setFooterState(BaseRefreshRecyclerViewAdapter.State.Loading);
        mOnRefreshAndLoadMoreListener.onLoadMore();
    }

    /**
     * 已加载全部数据: the footer stays and shows the end view.
     */
    public void completeLoadMore() {
        mLoadingMore = false;
        BaseRefreshRecyclerViewAdapter adapter = getRefreshAdapter();
        if (adapter != null) {
            showFooter(adapter);
            adapter.setFooterState(BaseRefreshRecyclerViewAdapter.State.TheEnd);
        }
    }

    /**
     * 本页加载完成: the footer is removed until the next load.
     */
    public void endLoadMore() {
        mLoadingMore = false;
        hideFooter();
    }

    /**
     * 加载失败: the footer is removed, and the next scroll to the end asks again.
     */
    public void errorLoadMore() {
        mLoadingMore = false;
        hideFooter();
    }

    /**
     * After a refresh replaced the data, the footer of the old list is removed.
     */
    public void refreshUpdateFooter() {
        mLoadingMore = false;
        hideFooter();
    }

    private void showFooter(BaseRefreshRecyclerViewAdapter adapter) {
        // Without data the adapter has no rows at all, not even the footer.
        if (adapter.getData() != null && !isFooterShown(adapter)) {
            adapter.setFooterVisible(true);
        }
    }

    private void hideFooter() {
        BaseRefreshRecyclerViewAdapter adapter = getRefreshAdapter();
        if (adapter != null && isFooterShown(adapter)) {
            adapter.setFooterVisible(false);
        }
    }

    /**
     * The adapter counts one row more than its data while the footer is shown.
     */
    private boolean isFooterShown(BaseRefreshRecyclerViewAdapter adapter) {
        List data = adapter.getData();
        return data != null && adapter.getItemCount() > data.size();
    }

    @Nullable
    private BaseRefreshRecyclerViewAdapter getRefreshAdapter() {
        Adapter adapter = getAdapter();
        return adapter instanceof BaseRefreshRecyclerViewAdapter ? (BaseRefreshRecyclerViewAdapter) adapter : null;
    }

    public interface OnRefreshAndLoadMoreListener {
        void onLoadMore();
    }
}
