/*
 * Sets or reads the state of the LoadingFooter held as the footer of a RecyclerView's
 * BasePullRecyclerViewAdapter. Each method first checks that the adapter is that type; any other
 * adapter, or none, makes the setters do nothing and the getter report Normal. Only the first
 * setter creates the footer when none exists and scrolls it into view. The other setter only
 * updates an existing footer.
 */
package cn.dalvotix.libbase.widget.refreshRecyclerView;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView FooterView 状态帮助类
 *
 */

public class RvFooterViewStateUtils {
    /**
     * 设置RecyclerView FooterView状态
     *
     * @param context 上下文
     * @param recyclerView RecyclerView实体
     * @param state 状态
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state) {
        // A null adapter or one of another type fails the instanceof test, so the call changes
        // nothing.
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null&&outerAdapter instanceof BasePullRecyclerViewAdapter) {
            BasePullRecyclerViewAdapter _adapter = (BasePullRecyclerViewAdapter) outerAdapter;
            if (_adapter.getFooterViewsCount() > 0) {
                // The cast assumes the adapter's footer is a LoadingFooter; any other footer view
                // throws ClassCastException.
                LoadingFooter footer = (LoadingFooter)_adapter.getFooterView();
                footer.setState(state);
                // Scrolling to the last adapter position brings the footer on screen for every
                // state except TheEnd.
                if (state != LoadingFooter.State.TheEnd){
                    recyclerView.scrollToPosition(_adapter.getItemCount()-1);
                }
            } else {
                // With no footer yet, one is created, given the state before being added, and then
                // scrolled to like the existing one.
                LoadingFooter footer = new LoadingFooter(context);
                footer.setState(state);
                _adapter.addFooterView(footer);
                if (state != LoadingFooter.State.TheEnd){
                    recyclerView.scrollToPosition(_adapter.getItemCount()-1);
                }
            }
        }
    }

    /**
     * 获取RecyclerView FooterView状态
     *
     * @param recyclerView RecyclerView实体
     * @return 状态
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null&&outerAdapter instanceof BasePullRecyclerViewAdapter) {
            BasePullRecyclerViewAdapter _adapter = (BasePullRecyclerViewAdapter) outerAdapter;
            if (_adapter.getFooterViewsCount() > 0) {
                LoadingFooter footer = (LoadingFooter) _adapter.getFooterView();
                return footer.getState();
            }
        }
        // With no footer there is nothing to read, so Normal is reported.
        return LoadingFooter.State.Normal;
    }

    /**
     * 设置RecyclerView FooterView状态
     *
     * @param recyclerView RecyclerView实体
     * @param state 状态
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof BasePullRecyclerViewAdapter) {
            BasePullRecyclerViewAdapter _adapter = (BasePullRecyclerViewAdapter) outerAdapter;
            // Unlike the variant that takes a Context, this one never creates a footer or scrolls,
            // so it does nothing until a footer exists.
            if (_adapter.getFooterViewsCount() > 0) {
                LoadingFooter footer = (LoadingFooter) _adapter.getFooterView();
                footer.setState(state);
            }
        }
    }
}
