/*
 * Creates the generated binding for VideoPreviewActivity and returns it as the Unbinder that
 * clears those views.
 */
package com.zalvotia.kidbook.activity2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPreviewActivity_ViewBinder implements ViewBinder<VideoPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoPreviewActivity target, Object source) {
    return new VideoPreviewActivity_ViewBinding<>(target, finder, source);
  }
}
