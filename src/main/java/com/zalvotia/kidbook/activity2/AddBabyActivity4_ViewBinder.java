/*
 * Gives ButterKnife the binding for AddBabyActivity4 by creating the matching ViewBinding for the
 * given source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddBabyActivity4_ViewBinder implements ViewBinder<AddBabyActivity4> {
  @Override
  public Unbinder bind(Finder finder, AddBabyActivity4 target, Object source) {
    return new AddBabyActivity4_ViewBinding<>(target, finder, source);
  }
}
