/*
 * Factory that ButterKnife calls to bind a DirectoryCourseFragment; it returns a
 * DirectoryCourseFragment_ViewBinding built from the given target, finder and source.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DirectoryCourseFragment_ViewBinder implements ViewBinder<DirectoryCourseFragment> {
  @Override
  public Unbinder bind(Finder finder, DirectoryCourseFragment target, Object source) {
    return new DirectoryCourseFragment_ViewBinding<>(target, finder, source);
  }
}
