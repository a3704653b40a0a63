/*
 * Gives ButterKnife the binding for AddBabyActivity3 by creating the matching ViewBinding for the
 * given source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddBabyActivity3_ViewBinder implements ViewBinder<AddBabyActivity3> {
  @Override
  public Unbinder bind(Finder finder, AddBabyActivity3 target, Object source) {
    return new AddBabyActivity3_ViewBinding<>(target, finder, source);
  }
}
