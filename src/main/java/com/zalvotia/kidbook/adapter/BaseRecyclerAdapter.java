package com.zalvotia.kidbook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter whose subclasses create and bind rows through onCreateVH/onBindVH and
 * report row clicks to an {@link OnItemClickListener}.
 */
public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);

    public abstract T onCreateVH(ViewGroup parent, int viewType);

    public abstract void onBindVH(T holder, int position);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        onBindVH(holder, position);
    }
}
