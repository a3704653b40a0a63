/*
 * Binds a BabyInfoActivity's profile views to its fields and routes clicks on seven views to its
 * single onViewClicked method. The constructor looks up each view by id through the Finder. Typed
 * fields are cast on lookup, and every view that gets a click handler is also kept in a private
 * field. unbind uses those kept views to detach the listeners, then nulls target. Construction
 * must come first, and unbind may run only once.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.widget.LabelsView;
import com.zalvotia.kidbook.view.widget.RCImageView;

public class BabyInfoActivity_ViewBinding<T extends BabyInfoActivity> implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Each view field below keeps one clickable view found by the constructor so unbind can remove
   * its listener. None of them is read anywhere else in this class.
   */
  private View view2131296417;

  private View view2131296396;

  private View view2131296400;

  private View view2131296415;

  private View view2131296416;

  private View view2131296399;

  private View view2131296401;

  public BabyInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails during binding if the id is missing from the layout or the view
    // is not of the given class, so the layout must contain every one of these views.
    target.babyInfoIvIcon = finder.findRequiredViewAsType(source, R.id.baby_info_iv_icon, "field 'babyInfoIvIcon'", RCImageView.class);
    target.babyInfoTvName = finder.findRequiredViewAsType(source, R.id.baby_info_tv_name, "field 'babyInfoTvName'", EditText.class);
    target.babyInfoRgSex = finder.findRequiredViewAsType(source, R.id.baby_info_rg_sex, "field 'babyInfoRgSex'", RadioGroup.class);
    target.babyInfoTvBirthday = finder.findRequiredViewAsType(source, R.id.baby_info_tv_birthday, "field 'babyInfoTvBirthday'", TextView.class);
    target.babyInfoTvAge = finder.findRequiredViewAsType(source, R.id.baby_info_tv_age, "field 'babyInfoTvAge'", TextView.class);
    target.babyInfoTvClass = finder.findRequiredViewAsType(source, R.id.baby_info_tv_class, "field 'babyInfoTvClass'", TextView.class);
    // This view is both a field and a click source. It is found once, cast into the activity
    // field, then stored for unbind and given a listener.
    view = finder.findRequiredView(source, R.id.baby_info_view_labels, "field 'mViewLabels' and method 'onViewClicked'");
    target.mViewLabels = finder.castView(view, R.id.baby_info_view_labels, "field 'mViewLabels'", LabelsView.class);
    view2131296417 = view;
    // ButterKnife's debouncing listener ignores repeat clicks until it re-enables itself on the
    // main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_info_btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = finder.castView(view, R.id.baby_info_btn_confirm, "field 'mBtnConfirm'", ShadowLayout.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on are click sources only, with no activity field, so onViewClicked has
    // to tell them apart by view id.
    view = finder.findRequiredView(source, R.id.baby_info_iv_camera, "method 'onViewClicked'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_info_view_birthday, "method 'onViewClicked'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_info_view_class, "method 'onViewClicked'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_info_iv_back, "method 'onViewClicked'");
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.baby_info_iv_edit_name, "method 'onViewClicked'");
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reverses the constructor: clears every activity field it set, detaches each stored listener,
   * then drops target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Without this guard, a second call would call setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.babyInfoIvIcon = null;
    target.babyInfoTvName = null;
    target.babyInfoRgSex = null;
    target.babyInfoTvBirthday = null;
    target.babyInfoTvAge = null;
    target.babyInfoTvClass = null;
    target.mViewLabels = null;
    target.mBtnConfirm = null;

    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;

    this.target = null;
  }
}
