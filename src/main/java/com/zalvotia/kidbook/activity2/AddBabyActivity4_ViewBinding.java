/*
 * Finds the list, next button and title in the bound source and assigns them to AddBabyActivity4's
 * fields. It then hooks three clickable views to onViewClicked through debouncing listeners. Those
 * views are kept so that unbind can remove their listeners and null every field. Unbind can run
 * once only; a second call throws IllegalStateException.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.StepProgressBar;

public class AddBabyActivity4_ViewBinding<T extends AddBabyActivity4> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener from each clickable view.
   */
  private View view2131296364;

  private View view2131296365;

  private View view2131296369;

  public AddBabyActivity4_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.add_baby_4_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The next button is both a bound field and a click target, so it is looked up once as a View
    // and then cast to StepProgressBar.
    view = finder.findRequiredView(source, R.id.add_baby_4_btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.add_baby_4_btn_next, "field 'mBtnNext'", StepProgressBar.class);
    view2131296364 = view;
    // The debouncing listener filters clicks before they reach onViewClicked, which then also runs
    // its own ClickHelper check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.add_baby_4_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_baby_4_iv_back, "method 'onViewClicked'");
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_4_tv_skip, "method 'onViewClicked'");
    view2131296369 = view;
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
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of failing on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mBtnNext = null;
    target.mTvTitle = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // keep the activity reachable.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;

    this.target = null;
  }
}
