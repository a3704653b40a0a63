/*
 * Lets ButterKnife bind VipCourseDetailsActivity by returning a
 * VipCourseDetailsActivity_ViewBinding built from the target, finder and source as the Unbinder.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipCourseDetailsActivity_ViewBinder implements ViewBinder<VipCourseDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, VipCourseDetailsActivity target, Object source) {
    return new VipCourseDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
