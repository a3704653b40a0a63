/*
 * Fills nineteen view fields of VideoPlayerActivity from its layout by id, each with its expected
 * type, and sets no click listeners. unbind sets the same nineteen fields back to null and drops
 * the target, so the activity must not touch these views afterwards. It can run only once.
 */
package com.zalvotia.kidbook.activity2;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.ExpandableTextView;
import com.zalvotia.kidbook.view.WarpLinearLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Every field is assigned here in one pass, so the activity may use any of them straight after
   * binding.
   */
  public VideoPlayerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is not found in the layout, or if the view there is not of the
    // class given. The string names the field in that error.
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // VerticalViewPager comes from the verticalviewpager library; the layout must declare this
    // exact class, or the lookup fails.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", VerticalViewPager.class);
    target.img_share = finder.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.video_seekBar = finder.findRequiredViewAsType(source, R.id.video_seekBar, "field 'video_seekBar'", SeekBar.class);
    // ExpandableTextView, CircleImageView and WarpLinearLayout are the app's own view classes, so
    // the layout has to use them rather than the plain platform views.
    target.desc_tv = finder.findRequiredViewAsType(source, R.id.desc_tv, "field 'desc_tv'", ExpandableTextView.class);
    target.dz_tv = finder.findRequiredViewAsType(source, R.id.dz_tv, "field 'dz_tv'", TextView.class);
    target.pl_tv = finder.findRequiredViewAsType(source, R.id.pl_tv, "field 'pl_tv'", TextView.class);
    target.name_tv = finder.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.speak_tv = finder.findRequiredViewAsType(source, R.id.speak_tv, "field 'speak_tv'", TextView.class);
    target.guanzhu_tv = finder.findRequiredViewAsType(source, R.id.guanzhu_tv, "field 'guanzhu_tv'", TextView.class);
    target.head_img = finder.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", CircleImageView.class);
    target.dz_img = finder.findRequiredViewAsType(source, R.id.dz_img, "field 'dz_img'", ImageView.class);
    target.pl_img = finder.findRequiredViewAsType(source, R.id.pl_img, "field 'pl_img'", ImageView.class);
    // The WebView is bound like any other view; its settings and content are left to the activity.
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.hot_flag_ll = finder.findRequiredViewAsType(source, R.id.hot_flag_ll, "field 'hot_flag_ll'", WarpLinearLayout.class);
    target.date_tv = finder.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.tv_video_during = finder.findRequiredViewAsType(source, R.id.tv_video_during, "field 'tv_video_during'", TextView.class);
    // No listener is attached to play_btn or iv_back here, so any clicks must be wired up by the
    // activity itself.
    target.play_btn = finder.findRequiredViewAsType(source, R.id.play_btn, "field 'play_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; after the first call the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field assigned in the constructor, so the activity keeps no references to its
    // views once it is unbound.
    target.iv_back = null;
    target.viewPager = null;
    target.img_share = null;
    target.loading = null;
    target.video_seekBar = null;
    target.desc_tv = null;
    target.dz_tv = null;
    target.pl_tv = null;
    target.name_tv = null;
    target.speak_tv = null;
    target.guanzhu_tv = null;
    target.head_img = null;
    target.dz_img = null;
    target.pl_img = null;
    target.webview = null;
    target.hot_flag_ll = null;
    target.date_tv = null;
    target.tv_video_during = null;
    target.play_btn = null;

    // Dropping the target is what makes a later unbind throw.
    this.target = null;
  }
}
