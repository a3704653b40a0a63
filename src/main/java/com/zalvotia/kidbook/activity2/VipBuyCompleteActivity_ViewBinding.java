package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

/**
 * Binds a VipBuyCompleteActivity: the title text and the right-hand image are stored in its
 * fields. Three views, the back arrow, the VIP entry and the action entry, share one click
 * listener that forwards the tapped view to onViewClicked. unbind clears the fields and listeners,
 * and throws if it is called again.
 */
public class VipBuyCompleteActivity_ViewBinding<T extends VipBuyCompleteActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewVip;

  private View viewAction;

  public VipBuyCompleteActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // One listener instance serves all three views, so onViewClicked tells them apart by the view
    // it receives.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    viewBack = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack.setOnClickListener(listener);
    viewVip = finder.findRequiredView(source, R.id.pay_result_vip, "method 'onViewClicked'");
    viewVip.setOnClickListener(listener);
    viewAction = finder.findRequiredView(source, R.id.pay_result_action, "method 'onViewClicked'");
    viewAction.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivRight = null;

    // Each view's listener is removed, so taps after unbind no longer reach the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    this.target = null;
  }
}
