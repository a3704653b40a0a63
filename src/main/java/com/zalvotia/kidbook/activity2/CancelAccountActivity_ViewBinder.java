/*
 * Gives ButterKnife the binder for CancelAccountActivity; each bind call returns a new
 * CancelAccountActivity_ViewBinding for the target, finder and source.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CancelAccountActivity_ViewBinder
        implements ViewBinder<CancelAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, CancelAccountActivity target, Object source) {
    return new CancelAccountActivity_ViewBinding<>(target, finder, source);
  }
}
