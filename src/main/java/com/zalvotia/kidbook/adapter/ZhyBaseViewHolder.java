/*
 * Holder for BaseViewHolder-based adapters that asks its item view for focus as soon as the holder
 * is created.
 */
package com.zalvotia.kidbook.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * ViewHolder 基类，创建时对 item 手动 requestFocus()。
 */

public class ZhyBaseViewHolder extends BaseViewHolder {
    public ZhyBaseViewHolder(View view) {
        super(view);
        view.requestFocus();
    }
}
