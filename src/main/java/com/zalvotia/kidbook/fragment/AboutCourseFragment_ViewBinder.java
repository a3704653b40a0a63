/*
 * Butter Knife binder whose bind creates an AboutCourseFragment_ViewBinding for the fragment and
 * returns it as the Unbinder.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutCourseFragment_ViewBinder implements ViewBinder<AboutCourseFragment> {
  @Override
  public Unbinder bind(Finder finder, AboutCourseFragment target, Object source) {
    return new AboutCourseFragment_ViewBinding<>(target, finder, source);
  }
}
