/*
 * Creates the MsgActivity_ViewBinding that fills MsgActivity's view fields from source, returning
 * it as the Unbinder.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgActivity_ViewBinder implements ViewBinder<MsgActivity> {
  @Override
  public Unbinder bind(Finder finder, MsgActivity target, Object source) {
    return new MsgActivity_ViewBinding<>(target, finder, source);
  }
}
