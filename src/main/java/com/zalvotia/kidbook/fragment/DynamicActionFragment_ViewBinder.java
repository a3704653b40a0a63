/*
 * Factory that ButterKnife calls to bind a DynamicActionFragment; it returns a new
 * DynamicActionFragment_ViewBinding for the given target, finder and source.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicActionFragment_ViewBinder implements ViewBinder<DynamicActionFragment> {
  @Override
  public Unbinder bind(Finder finder, DynamicActionFragment target, Object source) {
    return new DynamicActionFragment_ViewBinding<>(target, finder, source);
  }
}
