/*
 * Callback asking the listener to load the next page of data.
 */
package cn.dalvotix.libbase.widget.refreshRecyclerView;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * 加载下页数据
     */
    void onLoadNextPage( final View view);
}
