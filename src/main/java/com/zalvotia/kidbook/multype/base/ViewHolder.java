/*
 * Wraps one inflated row and remembers findViewById results per id in a SparseArray, so binding a
 * recycled row again does not search the view tree each time.
 */
package com.zalvotia.kidbook.multype.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of {@link com.zalvotia.kidbook.multype.MultiTypeAdapter}; caches the views looked up by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the row stores null, so it is looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
