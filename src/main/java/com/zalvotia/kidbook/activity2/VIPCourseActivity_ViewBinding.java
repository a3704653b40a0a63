/*
 * Fills the three view fields of VIPCourseActivity by id and wires the back icon to onViewClicked.
 * unbind reverses this: it clears the fields and the click listener and drops the target, so it
 * can run only once.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VIPCourseActivity_ViewBinding<T extends VIPCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the back icon.
   */
  private View view2131298383;

  public VIPCourseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found in the layout or the view has a different type.
    target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.vip_course_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.vip_course_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.vip_course_tv_name, "field 'mTvName'", TextView.class);
    view = finder.findRequiredView(source, R.id.vip_course_iv_back, "method 'onViewClicked'");
    view2131298383 = view;
    // The debouncing listener drops taps that follow too quickly on one another, so a double tap
    // calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mRefreshLayout = null;
    target.mTvName = null;

    // Removing the listener releases its reference to the activity held by the anonymous class.
    view2131298383.setOnClickListener(null);
    view2131298383 = null;

    this.target = null;
  }
}
