/*
 * Keeps two parallel lists, registered item classes and their MultiItemView, and uses their shared
 * index as the RecyclerView view type. getItemViewType maps an item's class to that index,
 * onCreateViewHolder inflates the layout of the view at that index, and onBindViewHolder hands the
 * item to the same view. Every item class needs a matching registration before the items are
 * shown, or getItemViewType throws.
 */
package com.zalvotia.kidbook.multype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvotia.kidbook.multype.base.MultiItemView;
import com.zalvotia.kidbook.multype.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items of several classes; each class is drawn by the
 * {@link MultiItemView} registered for it.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<MultiItemView<?>> mItemViews = new ArrayList<>();
    private List<?> mItems = new ArrayList<>();

    /**
     * Registering a class again replaces its view in place, so earlier indexes, and with them view
     * types, stay the same.
     */
    public <T> void register(Class<? extends T> clazz, MultiItemView<T> itemView) {
        int index = mClasses.indexOf(clazz);
        if (index >= 0) {
            mItemViews.set(index, itemView);
        } else {
            mClasses.add(clazz);
            mItemViews.add(itemView);
        }
    }

    public void setItems(List<?> items) {
        mItems = items;
    }


    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = mItems.get(position).getClass();
        int index = mClasses.indexOf(clazz);
        // With no exact match, the first registered class that is a supertype or interface of the
        // item's class wins, in registration order.
        if (index < 0) {
            for (int i = 0; i < mClasses.size(); i++) {
                if (mClasses.get(i).isAssignableFrom(clazz)) {
                    return i;
                }
            }
            throw new IllegalStateException("No MultiItemView registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemViews.get(viewType).getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's view type is the index used when it was created, so the same MultiItemView
        // both inflates and binds the row.
        MultiItemView<Object> itemView = (MultiItemView<Object>) mItemViews.get(holder.getItemViewType());
        itemView.onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems shows as zero rows.
        return mItems == null ? 0 : mItems.size();
    }
}
