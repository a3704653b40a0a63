/*
 * Gives ButterKnife a binder for CommunityFragment that returns a new
 * CommunityFragment_ViewBinding, built from the target, finder and source, as the Unbinder.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityFragment_ViewBinder implements ViewBinder<CommunityFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CommunityFragment target, Object source) {
    return new CommunityFragment_ViewBinding<>(target, finder, source);
  }
}
