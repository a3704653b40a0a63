/*
 * Assigns BabyShelfActivity's list, back icon, title and right-hand button from the source, and
 * routes clicks on the back icon and the right button to onViewClicked through debouncing
 * listeners. Those two clickable views are also kept in private fields so unbind can detach their
 * listeners. unbind then clears the activity fields and target, so a second call throws
 * IllegalStateException.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class BabyShelfActivity_ViewBinding<T extends BabyShelfActivity> implements Unbinder {
  protected T target;

  private View view2131296418;

  private View view2131296419;

  public BabyShelfActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRvList = finder.findRequiredViewAsType(source, R.id.baby_shelf_rv_list, "field 'mRvList'", RecyclerView.class);
    // The back icon is found once, used both as a field and as a click source, and stored for
    // unbind.
    view = finder.findRequiredView(source, R.id.baby_shelf_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.baby_shelf_iv_back, "field 'mIvBack'", ImageView.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.baby_shelf_tv_title, "field 'mTvTitle'", TextView.class);
    // The right-hand button is bound as a TextView because the activity changes its text between
    // the select and delete labels.
    view = finder.findRequiredView(source, R.id.baby_shelf_iv_right, "field 'mIvRight' and method 'onViewClicked'");
    target.mIvRight = finder.castView(view, R.id.baby_shelf_iv_right, "field 'mIvRight'", TextView.class);
    view2131296419 = view;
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

    target.mRvList = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvRight = null;

    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;

    this.target = null;
  }
}
