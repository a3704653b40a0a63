/*
 * Binds the views of the VIP course details screen to fields on its activity and forwards clicks
 * on four of those views to the activity's single `onViewClicked` handler. The constructor looks
 * up each view in `source` through the `Finder`, stores it on the target, and keeps each clickable
 * view so its listener can be removed later. `unbind` reverses that work: it nulls the target's
 * view fields, detaches every listener, then clears `target`. The instance is single use, so a
 * second `unbind` fails.
 */
package com.zalvotia.kidbook.activity2;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public class VipCourseDetailsActivity_ViewBinding<T extends VipCourseDetailsActivity> implements Unbinder {
  /**
   * Held from construction until `unbind`; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept only so `unbind` can remove their listeners.
   */
  private View viewVideo;

  private View viewPlayStart;

  private View viewBtnOpen;

  private View viewBack;

  public VipCourseDetailsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTablayout = finder.findRequiredViewAsType(source, R.id.vip_course_details_tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = finder.findRequiredViewAsType(source, R.id.vip_course_details_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.vip_course_details_tv_title, "field 'mTvTitle'", TextView.class);
    // The description text names the field and method, so a missing view produces a readable
    // error; `castView` then checks that the same view is a `SuperPlayerView`.
    View view = finder.findRequiredView(source, R.id.vip_course_details_iv_video, "field 'mSuperPlayerView' and method 'onViewClicked'");
    target.mSuperPlayerView = finder.castView(view, R.id.vip_course_details_iv_video, "field 'mSuperPlayerView'", SuperPlayerView.class);
    viewVideo = view;
    // The debouncing listener filters out rapid repeat clicks, and the surviving click is passed
    // on with the clicked view so the target can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_course_details_iv_play_start, "field 'mIvPlayStart' and method 'onViewClicked'");
    target.mIvPlayStart = finder.castView(view, R.id.vip_course_details_iv_play_start, "field 'mIvPlayStart'", ImageView.class);
    viewPlayStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvCover = finder.findRequiredViewAsType(source, R.id.vip_course_details_iv_cover, "field 'mIvCover'", ImageView.class);
    view = finder.findRequiredView(source, R.id.vip_course_details_btn_open, "field 'mBtnOpenVip' and method 'onViewClicked'");
    target.mBtnOpenVip = finder.castView(view, R.id.vip_course_details_btn_open, "field 'mBtnOpenVip'", ShadowLayout.class);
    viewBtnOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlTitle = finder.findRequiredViewAsType(source, R.id.vip_course_title, "field 'mRlTitle'", RelativeLayout.class);
    // The back view gets a listener but no field, so `viewBack` is its only reference here.
    view = finder.findRequiredView(source, R.id.vip_course_details_iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second call from dereferencing listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewpager = null;
    target.mTvTitle = null;
    target.mSuperPlayerView = null;
    target.mIvPlayStart = null;
    target.mIvCover = null;
    target.mBtnOpenVip = null;
    target.mRlTitle = null;

    // Detaching the listeners means the views no longer hold anonymous classes that reference the
    // target.
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewPlayStart.setOnClickListener(null);
    viewPlayStart = null;
    viewBtnOpen.setOnClickListener(null);
    viewBtnOpen = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
