/*
 * Creates the generated view binding for VipBuyCompleteActivity and returns it as the Unbinder
 * that later clears it.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VipBuyCompleteActivity_ViewBinder implements ViewBinder<VipBuyCompleteActivity> {
  @Override
  public Unbinder bind(Finder finder, VipBuyCompleteActivity target, Object source) {
    return new VipBuyCompleteActivity_ViewBinding<>(target, finder, source);
  }
}
