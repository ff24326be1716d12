package cn.dalvotix.libbase.widget.refreshRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.widget.footerRecyclerView.HeaderAndFooterRecyclerViewAdapter;

/**
 * Wraps a list adapter for pull-up paging: RvFooterViewStateUtils adds a LoadingFooter as its
 * footer view and switches its state.
 */
public class BasePullRecyclerViewAdapter extends HeaderAndFooterRecyclerViewAdapter {

    public BasePullRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
