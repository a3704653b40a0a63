/*
 * Lets ButterKnife bind a BabyShelfActivity by creating a BabyShelfActivity_ViewBinding, whose
 * unbind reverses the binding.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BabyShelfActivity_ViewBinder implements ViewBinder<BabyShelfActivity> {
  @Override
  public Unbinder bind(Finder finder, BabyShelfActivity target, Object source) {
    return new BabyShelfActivity_ViewBinding<>(target, finder, source);
  }
}
