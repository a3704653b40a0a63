/*
 * Finds the list, next button and title in the bound source and stores them in AddBabyActivity3's
 * fields. It then attaches click listeners to three views that forward to onViewClicked. Those
 * three views are kept so that unbind can detach their listeners and clear every field. Unbind
 * works once only; a second call throws.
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

public class AddBabyActivity3_ViewBinding<T extends AddBabyActivity3> implements Unbinder {
  protected T target;

  /**
   * Clickable views are held only so that unbind can remove their listeners.
   */
  private View view2131296358;

  private View view2131296359;

  private View view2131296363;

  public AddBabyActivity3_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.add_baby_3_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // The next button is both a field and a click target, so it is found once as a plain View and
    // then cast to StepProgressBar.
    view = finder.findRequiredView(source, R.id.add_baby_3_btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.add_baby_3_btn_next, "field 'mBtnNext'", StepProgressBar.class);
    view2131296358 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked, which
    // also runs its own ClickHelper check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.add_baby_3_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.add_baby_3_iv_back, "method 'onViewClicked'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_3_tv_skip, "method 'onViewClicked'");
    view2131296363 = view;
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
    // A null target means unbind has already run, so a repeated call fails loudly instead of
    // touching views that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerview = null;
    target.mBtnNext = null;
    target.mTvTitle = null;

    // Clearing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the activity reachable.
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;

    this.target = null;
  }
}
