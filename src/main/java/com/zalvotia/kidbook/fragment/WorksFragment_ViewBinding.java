/*
 * Fills four view fields of a WorksFragment from views found in source: the RecyclerView, its
 * SmartRefreshLayout, and the null-hint image and text. findRequiredViewAsType fails the
 * constructor if any id is absent or has another view type. unbind nulls all four fields and the
 * target, so it must run at most once; a repeated call throws IllegalStateException.
 */
package com.zalvotia.kidbook.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.R;

public class WorksFragment_ViewBinding<T extends WorksFragment> implements Unbinder {
  protected T target;

  public WorksFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.fragment_works_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_works_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNullHint = finder.findRequiredViewAsType(source, R.id.fragment_works_iv_null_hint, "field 'mIvNullHint'", ImageView.class);
    target.mTvNullHint = finder.findRequiredViewAsType(source, R.id.fragment_works_tv_null_hint, "field 'mTvNullHint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mIvNullHint = null;
    target.mTvNullHint = null;

    this.target = null;
  }
}
