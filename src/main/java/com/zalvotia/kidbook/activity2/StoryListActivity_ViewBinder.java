/*
 * Creates a StoryListActivity_ViewBinding for the target activity, which finds the views in source
 * through the finder.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoryListActivity_ViewBinder implements ViewBinder<StoryListActivity> {
  @Override
  public Unbinder bind(Finder finder, StoryListActivity target, Object source) {
    return new StoryListActivity_ViewBinding<>(target, finder, source);
  }
}
