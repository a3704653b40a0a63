/*
 * Binds the four view fields of DirectoryCourseFragment by id, and wires the sort layout's click
 * to onViewClicked; unbind undoes this and clears the fragment's references. Each required lookup
 * throws when its view is missing or has the wrong type, so the layout must contain all four ids.
 */
package com.zalvotia.kidbook.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class DirectoryCourseFragment_ViewBinding<T extends DirectoryCourseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131296693;

  public DirectoryCourseFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mDirectoryList = finder.findRequiredViewAsType(source, R.id.directory_course_directory_list, "field 'mDirectoryList'", RecyclerView.class);
    target.mTvSort = finder.findRequiredViewAsType(source, R.id.directory_course_tv_sort, "field 'mTvSort'", TextView.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.directory_course_scrollView, "field 'mScrollView'", NestedScrollView.class);
    view = finder.findRequiredView(source, R.id.directory_course_layout_sort, "field 'mLayoutSort' and method 'onViewClicked'");
    target.mLayoutSort = finder.castView(view, R.id.directory_course_layout_sort, "field 'mLayoutSort'", RelativeLayout.class);
    view2131296693 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a fast double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDirectoryList = null;
    target.mTvSort = null;
    target.mScrollView = null;
    target.mLayoutSort = null;

    // The listener is detached before the reference is dropped, so the view no longer calls back
    // into the fragment.
    view2131296693.setOnClickListener(null);
    view2131296693 = null;

    this.target = null;
  }
}
