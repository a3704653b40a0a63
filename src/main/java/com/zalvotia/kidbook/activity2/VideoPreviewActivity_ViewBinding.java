/*
 * Looks up the activity's views by id and assigns them to its package-private fields, then clears
 * those fields on unbind. Each lookup is a required, type-checked find, so a missing or wrongly
 * typed view fails during binding rather than later. The target is kept only until unbind runs.
 */
package com.zalvotia.kidbook.activity2;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.ExpandableTextView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  protected T target;

  public VideoPreviewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used in the error message if the lookup fails.
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    target.img_share = finder.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.video_seekBar = finder.findRequiredViewAsType(source, R.id.video_seekBar, "field 'video_seekBar'", SeekBar.class);
    target.desc_tv = finder.findRequiredViewAsType(source, R.id.desc_tv, "field 'desc_tv'", ExpandableTextView.class);
    target.pl_rl = finder.findRequiredViewAsType(source, R.id.pl_rl, "field 'pl_rl'", RelativeLayout.class);
    target.auther_rl = finder.findRequiredViewAsType(source, R.id.auther_rl, "field 'auther_rl'", RelativeLayout.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.tv_video_during = finder.findRequiredViewAsType(source, R.id.tv_video_during, "field 'tv_video_during'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.viewPager = null;
    target.img_share = null;
    target.loading = null;
    target.video_seekBar = null;
    target.desc_tv = null;
    target.pl_rl = null;
    target.auther_rl = null;
    target.webview = null;
    target.tv_video_during = null;

    // Dropping the reference marks the binding as cleared.
    this.target = null;
  }
}
