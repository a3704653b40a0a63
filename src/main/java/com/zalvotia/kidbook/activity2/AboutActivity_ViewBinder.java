/*
 * A ButterKnife factory that creates the AboutActivity view binding for a given target and source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutActivity target, Object source) {
    return new AboutActivity_ViewBinding<>(target, finder, source);
  }
}
