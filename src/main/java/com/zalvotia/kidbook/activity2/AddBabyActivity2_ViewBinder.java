/*
 * Creates the AddBabyActivity2_ViewBinding, which finds the views and attaches click handlers, and
 * returns it as the Unbinder that releases them.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class AddBabyActivity2_ViewBinder implements ViewBinder<AddBabyActivity2> {
  @Override
  public Unbinder bind(Finder finder, AddBabyActivity2 target, Object source) {
    return new AddBabyActivity2_ViewBinding<>(target, finder, source);
  }
}
