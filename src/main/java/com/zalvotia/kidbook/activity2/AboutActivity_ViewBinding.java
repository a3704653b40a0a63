/*
 * Binds AboutActivity's views to its fields and sends clicks on the phone, WeChat and update rows
 * to onViewClicked. The constructor does all the binding; unbind clears the fields and listeners
 * and may run only once.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.RCImageView;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View phoneView;

  private View wechatView;

  private View updateView;

  public AboutActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups fail if the layout lacks the id or the view has a different type.
    target.titleActionBar = finder.findRequiredViewAsType(source, R.id.title_action_bar, "field 'titleActionBar'", TitleActionBar.class);
    target.mTvVersion = finder.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvWeb = finder.findRequiredViewAsType(source, R.id.about_tv_web, "field 'mTvWeb'", TextView.class);
    target.mTvPhone = finder.findRequiredViewAsType(source, R.id.about_tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWechat = finder.findRequiredViewAsType(source, R.id.about_tv_wechat, "field 'mTvWechat'", TextView.class);
    target.mTvUpdate = finder.findRequiredViewAsType(source, R.id.about_tv_update, "field 'mTvUpdate'", TextView.class);
    target.mIvAbout = finder.findRequiredViewAsType(source, R.id.about_iv_about, "field 'mIvAbout'", RCImageView.class);
    target.mIvUpdate = finder.findRequiredViewAsType(source, R.id.about_iv_update, "field 'mIvUpdate'", ImageView.class);
    target.tvUserAgreement = finder.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.tvUserAgreementChild = finder.findRequiredViewAsType(source, R.id.tv_user_agreement_child, "field 'tvUserAgreementChild'", TextView.class);
    view = finder.findRequiredView(source, R.id.about_fl_phone, "method 'onViewClicked'");
    // Kept so unbind can detach the listener later.
    phoneView = view;
    // The debouncing listener ignores clicks that come too quickly after a previous click before
    // it calls target.onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.about_fl_wechat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.about_fl_update, "method 'onViewClicked'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleActionBar = null;
    target.mTvVersion = null;
    target.mTvWeb = null;
    target.mTvPhone = null;
    target.mTvWechat = null;
    target.mTvUpdate = null;
    target.mIvAbout = null;
    target.mIvUpdate = null;
    target.tvUserAgreement = null;
    target.tvUserAgreementChild = null;

    // Removing the listeners stops the views from referring to the activity after unbinding.
    phoneView.setOnClickListener(null);
    phoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    updateView.setOnClickListener(null);
    updateView = null;

    this.target = null;
  }
}
