package com.zalvotia.kidbook.multype.base;

/**
 * Binds one item type of {@link com.zalvotia.kidbook.multype.MultiTypeAdapter}: the layout of its
 * rows and how an item fills a row.
 */
public abstract class MultiItemView<T> {

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder, T item, int position);
}
