/*
 * Binds PictureBookView's views through ButterKnife: it looks up the tab layout, pager, city label
 * and badge, and gives the city label, search, scan and message views debounced click listeners.
 * Each listener forwards to the view's onViewClicked. The four clickable views are kept in fields
 * so that unbind can remove their listeners. unbind nulls the target's view fields and then the
 * target itself, so a second call throws IllegalStateException. findRequired lookups fail when an
 * id is missing from the inflated layout.
 */
package com.zalvotia.kidbook.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class PictureBookView_ViewBinding<T extends PictureBookView> implements Unbinder {
  protected T target;

  private View view2131297594;

  private View view2131297592;

  private View view2131297590;

  private View view2131297589;

  public PictureBookView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.picture_book_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.picture_book_view_pager, "field 'mViewPager'", ViewPager.class);
    // The city label is both a field and a click target, so it is found once, cast, and given a
    // listener.
    view = finder.findRequiredView(source, R.id.picture_book_tv_city_picker, "field 'mTvCity' and method 'onViewClicked'");
    target.mTvCity = finder.castView(view, R.id.picture_book_tv_city_picker, "field 'mTvCity'", TextView.class);
    view2131297594 = view;
    // The debouncing listener stops rapid repeated taps from reaching onViewClicked more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPoint = finder.findRequiredViewAsType(source, R.id.picture_book_tv_point, "field 'mTvPoint'", TextView.class);
    view = finder.findRequiredView(source, R.id.picture_book_ll_search, "method 'onViewClicked'");
    view2131297592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_book_iv_scan, "method 'onViewClicked'");
    view2131297590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picture_book_iv_message, "method 'onViewClicked'");
    view2131297589 = view;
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
    // A cleared target means unbind already ran; this guard turns a second call into an explicit
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTvCity = null;
    target.mTvPoint = null;

    view2131297594.setOnClickListener(null);
    view2131297594 = null;
    view2131297592.setOnClickListener(null);
    view2131297592 = null;
    view2131297590.setOnClickListener(null);
    view2131297590 = null;
    view2131297589.setOnClickListener(null);
    view2131297589 = null;

    this.target = null;
  }
}
