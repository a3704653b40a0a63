/*
 * Creates the AddBabyActivity1_ViewBinding for the target and returns it as the Unbinder that
 * releases those bindings later.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class AddBabyActivity1_ViewBinder implements ViewBinder<AddBabyActivity1> {
  @Override
  public Unbinder bind(Finder finder, AddBabyActivity1 target, Object source) {
    return new AddBabyActivity1_ViewBinding<>(target, finder, source);
  }
}
