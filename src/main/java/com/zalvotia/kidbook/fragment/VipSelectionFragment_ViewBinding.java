/*
 * Binds VipSelectionFragment's views for ButterKnife: the constructor looks up nine required views
 * by id, stores them in the fragment's fields, and hooks four views to onViewClicked. unbind
 * clears those fields and listeners so that neither the fragment nor the binding keeps holding
 * views. It may run only once.
 */
package com.zalvotia.kidbook.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class VipSelectionFragment_ViewBinding<T extends VipSelectionFragment> implements Unbinder {
  protected T target;

  /**
   * Click targets are kept so unbind can remove their listeners; only viewBtnOpen also backs a
   * fragment field.
   */
  private View viewBtnOpen;

  private View viewPlanMore;

  private View viewListenMore;

  private View viewBookMore;

  public VipSelectionFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted description names the field in that error.
    target.mRvPlan = finder.findRequiredViewAsType(source, R.id.vip_selection_rv_plan, "field 'mRvPlan'", RecyclerView.class);
    target.mRvListen = finder.findRequiredViewAsType(source, R.id.vip_selection_rv_listen, "field 'mRvListen'", RecyclerView.class);
    target.mRvBook = finder.findRequiredViewAsType(source, R.id.vip_selection_rv_book, "field 'mRvBook'", RecyclerView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.vip_selection_tv_name, "field 'mTvName'", TextView.class);
    target.mTvHint = finder.findRequiredViewAsType(source, R.id.vip_selection_tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvOpen = finder.findRequiredViewAsType(source, R.id.vip_selection_tv_open, "field 'mTvOpen'", TextView.class);
    // Looked up untyped first because this view is both the mBtnOpen field and a click target;
    // castView then checks that it is a ShadowLayout.
    view = finder.findRequiredView(source, R.id.vip_selection_btn_open, "field 'mBtnOpen' and method 'onViewClicked'");
    target.mBtnOpen = finder.castView(view, R.id.vip_selection_btn_open, "field 'mBtnOpen'", ShadowLayout.class);
    viewBtnOpen = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked,
    // which tells the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.vip_selection_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBanner = finder.findRequiredViewAsType(source, R.id.vip_selection_banner, "field 'mBanner'", Banner.class);
    view = finder.findRequiredView(source, R.id.vip_selection_tv_plan_more, "method 'onViewClicked'");
    viewPlanMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_selection_tv_listen_more, "method 'onViewClicked'");
    viewListenMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vip_selection_tv_book_more, "method 'onViewClicked'");
    viewBookMore = view;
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
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvPlan = null;
    target.mRvListen = null;
    target.mRvBook = null;
    target.mTvName = null;
    target.mTvHint = null;
    target.mTvOpen = null;
    target.mBtnOpen = null;
    target.mRefreshLayout = null;
    target.mBanner = null;

    // Removing the listeners stops the views from referencing the fragment through these anonymous
    // classes.
    viewBtnOpen.setOnClickListener(null);
    viewBtnOpen = null;
    viewPlanMore.setOnClickListener(null);
    viewPlanMore = null;
    viewListenMore.setOnClickListener(null);
    viewListenMore = null;
    viewBookMore.setOnClickListener(null);
    viewBookMore = null;

    this.target = null;
  }
}
