/*
 * Creates the binding object that fills the activity's three view fields from the given source,
 * and returns it as the Unbinder the caller later uses to clear them.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviousUpdatePwdActivity_ViewBinder implements ViewBinder<PreviousUpdatePwdActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviousUpdatePwdActivity target, Object source) {
    return new PreviousUpdatePwdActivity_ViewBinding<>(target, finder, source);
  }
}
