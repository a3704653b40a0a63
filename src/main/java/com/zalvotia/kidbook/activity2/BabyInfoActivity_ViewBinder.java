/*
 * Gives ButterKnife the binding for BabyInfoActivity by creating the matching ViewBinding for the
 * given source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyInfoActivity_ViewBinder implements ViewBinder<BabyInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, BabyInfoActivity target, Object source) {
    return new BabyInfoActivity_ViewBinding<>(target, finder, source);
  }
}
