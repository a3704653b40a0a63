/*
 * Connects StoryListActivity's lock, VIP badge, VIP label and open-button fields to their layout
 * views and sends debounced open-button clicks to onViewClicked; unbind clears them again.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;

public class StoryListActivity_ViewBinding<T extends StoryListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the open button.
   */
  private View view2131297945;

  public StoryListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws, so the layout must contain all four views.
    target.mIvLock = finder.findRequiredViewAsType(source, R.id.item_rv_story_iv_lock, "field 'mIvLock'", ImageView.class);
    target.mIvVip = finder.findRequiredViewAsType(source, R.id.item_rv_story_iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvVip = finder.findRequiredViewAsType(source, R.id.item_rv_story_tv_vip, "field 'mTvVip'", TextView.class);
    view = finder.findRequiredView(source, R.id.story_activity_btn_open, "field 'mBtnOpen' and method 'onViewClicked'");
    target.mBtnOpen = finder.castView(view, R.id.story_activity_btn_open, "field 'mBtnOpen'", ShadowLayout.class);
    view2131297945 = view;
    // Debouncing drops clicks that come right after another, so quick repeated taps open the
    // member page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLock = null;
    target.mIvVip = null;
    target.mTvVip = null;
    target.mBtnOpen = null;

    view2131297945.setOnClickListener(null);
    view2131297945 = null;

    this.target = null;
  }
}
