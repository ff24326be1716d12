/*
 * Holds a list of items for TagFlowLayout and leaves building each item's view to the subclass. A
 * null list counts as empty.
 */
package cn.dalvotix.libbase.widget.flowLayout;

import android.view.View;

import java.util.List;

/**
 * Tags of a TagFlowLayout: one view per data item.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    /**
     * Reads the list directly, so it needs a non-null list and a position from 0 to getCount() -
     * 1.
     */
    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
