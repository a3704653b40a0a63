/*
 * Links ReadingSpaceFragment to its view binding: bind builds a ReadingSpaceFragment_ViewBinding
 * for the target and source and returns it as the Unbinder.
 */
package com.zalvotia.kidbook.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadingSpaceFragment_ViewBinder implements ViewBinder<ReadingSpaceFragment> {
  @Override
  public Unbinder bind(Finder finder, ReadingSpaceFragment target, Object source) {
    return new ReadingSpaceFragment_ViewBinding<>(target, finder, source);
  }
}
