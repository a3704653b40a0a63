/*
 * ButterKnife's entry point for UpdatePwdActivity: bind wraps target, finder and source in an
 * UpdatePwdActivity_ViewBinding, which fills the view fields.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdatePwdActivity_ViewBinder
    implements ViewBinder<UpdatePwdActivity> {
  @Override
  public Unbinder bind(Finder finder, UpdatePwdActivity target, Object source) {
    return new UpdatePwdActivity_ViewBinding<>(target, finder, source);
  }
}
