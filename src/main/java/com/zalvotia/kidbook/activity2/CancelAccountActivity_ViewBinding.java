/*
 * Connects a CancelAccountActivity to its views: it stores the edit box and the two text views in
 * the activity's fields. Taps on the get-code text, the confirm button and the back arrow all go
 * to one method, onViewClicked, which receives the tapped view and must tell them apart by its id.
 * unbind reverses this and may run only once.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class CancelAccountActivity_ViewBinding<T extends CancelAccountActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewGetCode;

  private View viewBtn;

  public CancelAccountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The edit box gets no listener; only its field is set, and unbind clears it along with the
    // others.
    target.mEdit = finder.findRequiredViewAsType(source, R.id.et_cancel_account, "field 'mEdit'", EditText.class);
    view = finder.findRequiredView(source, R.id.cancel_account_tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = finder.castView(view, R.id.cancel_account_tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    // Each listener is a debouncing one, so a burst of quick taps reaches onViewClicked once
    // instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_account_btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = finder.castView(view, R.id.cancel_account_btn, "field 'mBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;
    target.mTvGetCode = null;
    target.mBtn = null;

    // Listeners are cleared before the references are dropped, so the views no longer call into
    // the released activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
