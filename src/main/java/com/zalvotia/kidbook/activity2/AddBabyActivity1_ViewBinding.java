/*
 * Connects an AddBabyActivity1 to its views: the constructor finds the title, the list and the
 * next button by id, stores them in the activity's fields and wires their clicks. unbind later
 * clears those fields and listeners. Each lookup is required, so a layout missing one of the ids
 * makes the constructor throw, with the quoted description in the message. The clicked views are
 * kept in fields so that unbind can detach their listeners.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;

public class AddBabyActivity1_ViewBinding<T extends AddBabyActivity1> implements Unbinder {
  protected T target;

  private View viewNext;

  private View viewBack;

  public AddBabyActivity1_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.add_baby_1_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerview = finder.findRequiredViewAsType(source, R.id.add_baby_1_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.add_baby_1_btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.add_baby_1_btn_next, "field 'mBtnNext'", ShadowLayout.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The back arrow is not stored in the activity; a tap on it calls finish() directly.
    view = finder.findRequiredView(source, R.id.add_baby_1_iv_back, "method 'finish'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerview = null;
    target.mBtnNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
