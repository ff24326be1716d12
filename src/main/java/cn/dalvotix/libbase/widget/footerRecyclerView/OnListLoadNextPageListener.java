/*
 * Single-method callback that takes a View, declared for loading a list's next page.
 */
package cn.dalvotix.libbase.widget.footerRecyclerView;

import android.view.View;

public interface OnListLoadNextPageListener {
    public void onLoadNextPage(View view);
}
