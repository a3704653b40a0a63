/*
 * Finds the tab layout and view pager inside the source by id and assigns them to the
 * DynamicFragment's fields when constructed. unbind later sets those fields back to null and can
 * succeed only once.
 */
package com.zalvotia.kidbook.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  protected T target;

  public DynamicFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.dynamic_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.dynamic_view_pager_1, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target at its end, so a second call lands here and throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
