/*
 * Binds views for a WorksFragment by returning a new WorksFragment_ViewBinding built from the
 * target, finder and source.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorksFragment_ViewBinder implements ViewBinder<WorksFragment> {
  @Override
  public Unbinder bind(Finder finder, WorksFragment target, Object source) {
    return new WorksFragment_ViewBinding<>(target, finder, source);
  }
}
