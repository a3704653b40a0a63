/*
 * Base for single-layout quick adapters that adds replace, which swaps an element equal to the
 * given one for that item and redraws the list.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseRecyclerViewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseRecyclerViewAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 替换或新增一项
     *
     * @param item 待添加项
     */
    public boolean replace(T item) {
        if (item != null && mData != null) {
            //如果存在则先移除
            mData.remove(item);
            // Removal uses equals and the item is re-added at the end, so with [a, b, c] and b2
            // equal to b the list becomes [a, c, b2].
            if (mData.add(item)) {
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }
}
