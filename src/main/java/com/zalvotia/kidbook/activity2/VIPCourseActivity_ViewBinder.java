/*
 * Gives ButterKnife the entry point that creates the view binding for VIPCourseActivity.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VIPCourseActivity_ViewBinder implements ViewBinder<VIPCourseActivity> {
  @Override
  public Unbinder bind(Finder finder, VIPCourseActivity target, Object source) {
    return new VIPCourseActivity_ViewBinding<>(target, finder, source);
  }
}
