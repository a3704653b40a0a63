/*
 * Connects a MyView instance to its child views and click handling. The constructor looks up each
 * required child in the source through the Finder and stores typed references in the target's
 * fields. It also attaches a debouncing click listener to seventeen views, each of which forwards
 * to target.onViewClicked. Each of those seventeen views is kept in a private field so that unbind
 * can later detach its listener. unbind clears the target's fields, removes every listener it
 * added, and drops the stored views and the target. It works only once, since a second call
 * throws.
 */
package com.zalvotia.kidbook.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.widget.RCImageView;

/**
 * The generic bound lets this binder serve MyView or any subclass. It writes the target's
 * non-private view fields directly and calls its onViewClicked(View).
 */
public class MyView_ViewBinding<T extends MyView> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null as its "already cleared"
   * marker.
   */
  protected T target;

  /**
   * Holds the view found for my_iv_listen_vip only so that unbind can remove its click listener.
   * Each following view field pairs with exactly one listener set in the constructor in the same
   * way.
   */
  private View view2131297466;

  private View view2131297489;

  private View view2131297485;

  private View view2131297483;

  private View view2131297486;

  private View view2131297495;

  private View view2131297467;

  private View view2131297475;

  private View view2131297480;

  private View view2131297487;

  private View view2131297481;

  private View view2131297482;

  private View view2131297490;

  private View view2131297479;

  private View view2131297484;

  private View view2131297478;

  private View view2131297488;

  /**
   * Lookups run top to bottom, and a missing or wrongly typed view makes the Finder throw. In that
   * case the fields assigned before it stay set and later ones are never reached. The quoted
   * description strings serve only to name the field or method in that exception.
   */
  public MyView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused as scratch for every view that needs a listener, so each assignment overwrites the
    // previous one.
    View view;
    target.myIvUserAvatar = finder.findRequiredViewAsType(source, R.id.my_iv_user_avatar, "field 'myIvUserAvatar'", RCImageView.class);
    target.myTvUserName = finder.findRequiredViewAsType(source, R.id.my_tv_user_name, "field 'myTvUserName'", TextView.class);
    target.myIvUserPhone = finder.findRequiredViewAsType(source, R.id.my_iv_user_phone, "field 'myIvUserPhone'", TextView.class);
    // A view that is both a field and a click target is found once and then cast. The same object
    // therefore lands in target.ivListenVip and in view2131297466, and the description names both
    // uses.
    view = finder.findRequiredView(source, R.id.my_iv_listen_vip, "field 'ivListenVip' and method 'onViewClicked'");
    target.ivListenVip = finder.castView(view, R.id.my_iv_listen_vip, "field 'ivListenVip'", ImageView.class);
    view2131297466 = view;
    // The debouncing base class drops a click that arrives while an earlier one is still being
    // handled. It then calls doClick with the clicked view, so onViewClicked can tell the sources
    // apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seventeen listeners call this same method, so adding a new clickable view means
        // handling it there as well.
        target.onViewClicked(clicked);
      }
    });
    // These views get no listener, so no private field is kept for them, and unbind only has to
    // null the target field.
    target.myIvAddBaby = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby, "field 'myIvAddBaby'", ImageView.class);
    target.myIvAddBabyName = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby_name, "field 'myIvAddBabyName'", TextView.class);
    target.myIvAddBabyAge = finder.findRequiredViewAsType(source, R.id.my_iv_add_baby_age, "field 'myIvAddBabyAge'", TextView.class);
    target.myIvOpenListenVip = finder.findRequiredViewAsType(source, R.id.my_iv_open_listen_vip, "field 'myIvOpenListenVip'", ImageView.class);
    target.mTvPoint = finder.findRequiredViewAsType(source, R.id.my_tv_point, "field 'mTvPoint'", TextView.class);
    target.tvAccountTitle = finder.findRequiredViewAsType(source, R.id.my_tv_account_title, "field 'tvAccountTitle'", TextView.class);
    // The cast requires a RelativeLayout in the layout, so changing the view's type there breaks
    // binding at this point.
    view = finder.findRequiredView(source, R.id.my_rl_wallet, "field 'muRlWallet' and method 'onViewClicked'");
    target.muRlWallet = finder.castView(view, R.id.my_rl_wallet, "field 'muRlWallet'", RelativeLayout.class);
    view2131297489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_order, "field 'muRlOrder' and method 'onViewClicked'");
    target.muRlOrder = finder.castView(view, R.id.my_rl_order, "field 'muRlOrder'", RelativeLayout.class);
    view2131297485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_course, "field 'muRlCourse' and method 'onViewClicked'");
    target.muRlCourse = finder.castView(view, R.id.my_rl_course, "field 'muRlCourse'", RelativeLayout.class);
    view2131297483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_pay, "field 'muRlPay' and method 'onViewClicked'");
    target.muRlPay = finder.castView(view, R.id.my_rl_pay, "field 'muRlPay'", RelativeLayout.class);
    view2131297486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound only for clicks have no field on the target. The private field is the only
    // handle unbind has to detach them.
    view = finder.findRequiredView(source, R.id.my_view_user_info, "method 'onViewClicked'");
    view2131297495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_iv_message, "method 'onViewClicked'");
    view2131297467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_iv_user_badge, "method 'onViewClicked'");
    view2131297475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_baby_bookshelf, "method 'onViewClicked'");
    view2131297480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_picture_book, "method 'onViewClicked'");
    view2131297487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_baby_voice, "method 'onViewClicked'");
    view2131297481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_book_report, "method 'onViewClicked'");
    view2131297482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound the same way as the rows around it, so onViewClicked receives this view as well.
    view = finder.findRequiredView(source, R.id.my_sl_baby, "method 'onViewClicked'");
    view2131297490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_address, "method 'onViewClicked'");
    view2131297479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_opinion, "method 'onViewClicked'");
    view2131297484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.my_rl_about, "method 'onViewClicked'");
    view2131297478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This is the last lookup, so a failure anywhere earlier means this listener is never set.
    view = finder.findRequiredView(source, R.id.my_rl_setting, "method 'onViewClicked'");
    view2131297488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Must run after the constructor has completed and at most once. After it returns, the target's
   * view fields are null, so callers must not touch them.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of this method, so a repeated unbind fails here before
    // touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops its references to the views, so the views are not kept
    // alive through the target after unbinding.
    target.myIvUserAvatar = null;
    target.myTvUserName = null;
    target.myIvUserPhone = null;
    target.ivListenVip = null;
    target.myIvAddBaby = null;
    target.myIvAddBabyName = null;
    target.myIvAddBabyAge = null;
    target.myIvOpenListenVip = null;
    target.mTvPoint = null;
    target.tvAccountTitle = null;
    target.muRlWallet = null;
    target.muRlOrder = null;
    target.muRlCourse = null;
    target.muRlPay = null;

    // Each listener captures the target, so it is removed before the stored view is dropped.
    // Otherwise a later click could still reach a released target.
    view2131297466.setOnClickListener(null);
    view2131297466 = null;
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
    view2131297485.setOnClickListener(null);
    view2131297485 = null;
    view2131297483.setOnClickListener(null);
    view2131297483 = null;
    view2131297486.setOnClickListener(null);
    view2131297486 = null;
    view2131297495.setOnClickListener(null);
    view2131297495 = null;
    view2131297467.setOnClickListener(null);
    view2131297467 = null;
    view2131297475.setOnClickListener(null);
    view2131297475 = null;
    view2131297480.setOnClickListener(null);
    view2131297480 = null;
    view2131297487.setOnClickListener(null);
    view2131297487 = null;
    view2131297481.setOnClickListener(null);
    view2131297481 = null;
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
    view2131297479.setOnClickListener(null);
    view2131297479 = null;
    view2131297484.setOnClickListener(null);
    view2131297484 = null;
    view2131297478.setOnClickListener(null);
    view2131297478 = null;
    view2131297488.setOnClickListener(null);
    view2131297488 = null;

    // Done last, so the guard at the top of unbind rejects any further call.
    this.target = null;
  }
}
