/*
 * Connects a ReadingSpaceFragment to its layout. The constructor looks up each required view in
 * source through the Finder and stores it in the fragment's fields. It also attaches debounced
 * click listeners that all forward to the fragment's onViewClicked. The five clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners later. unbind
 * nulls the fragment's fields, clears those listeners and drops the target, so it works once per
 * binding and a second call throws.
 */
package com.zalvotia.kidbook.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;
import com.zalvotia.kidbook.view.RoundImageView;
import com.zalvotia.kidbook.view.widget.BannerViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ReadingSpaceFragment_ViewBinding<T extends ReadingSpaceFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. It is null after unbind, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Views that carry click listeners are kept only so unbind can remove the listeners. The
   * fragment has no field for two of them, the two "more" views.
   */
  private View view2131297686;

  private View view2131297679;

  private View view2131297693;

  private View view2131297675;

  private View view2131297678;

  /**
   * Every lookup is required, so the layout must contain each view named here. The description
   * string names the field or method for the error raised when a view is absent.
   */
  public ReadingSpaceFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mGameCategory = finder.findRequiredViewAsType(source, R.id.reading_space_game_category, "field 'mGameCategory'", GameBannerViewPager.class);
    target.mRvCategory = finder.findRequiredViewAsType(source, R.id.reading_space_rv_category, "field 'mRvCategory'", RecyclerView.class);
    target.mBanner = finder.findRequiredViewAsType(source, R.id.reading_space_banner, "field 'mBanner'", BannerViewPager.class);
    target.mRvIntroduce = finder.findRequiredViewAsType(source, R.id.reading_space_rv_introduce, "field 'mRvIntroduce'", RecyclerView.class);
    target.mRvListen = finder.findRequiredViewAsType(source, R.id.reading_space_rv_listen, "field 'mRvListen'", RecyclerView.class);
    target.mRvBook = finder.findRequiredViewAsType(source, R.id.reading_space_rv_book, "field 'mRvBook'", RecyclerView.class);
    target.mRvStore = finder.findRequiredViewAsType(source, R.id.reading_space_rv_store, "field 'mRvStore'", RecyclerView.class);
    target.mIvLearn = finder.findRequiredViewAsType(source, R.id.reading_space_iv_learn, "field 'mIvLearn'", RoundImageView.class);
    target.mTvLearnTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_learn_title, "field 'mTvLearnTitle'", TextView.class);
    // The view is found first as a plain View so that the same reference can be cast into the
    // field and also given the listener. castView fails if the view is not an ImageView.
    view = finder.findRequiredView(source, R.id.reading_space_iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = finder.castView(view, R.id.reading_space_iv_play, "field 'mIvPlay'", ImageView.class);
    view2131297675 = view;
    // The debouncing listener drops taps that arrive before the previous click has been handled.
    // All five listeners call the same onViewClicked with the tapped view, so any branching has to
    // use v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.reading_space_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mMyGameTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_my_game_title, "field 'mMyGameTitle'", TextView.class);
    target.mTvQiantuTitle = finder.findRequiredViewAsType(source, R.id.reading_space_tv_qiantu_title, "field 'mTvQiantuTitle'", TextView.class);
    target.mTvReadNumber = finder.findRequiredViewAsType(source, R.id.reading_space_tv_read_number, "field 'mTvReadNumber'", TextView.class);
    view = finder.findRequiredView(source, R.id.reading_space_rl_my_game, "field 'mRlMyGame' and method 'onViewClicked'");
    target.mRlMyGame = finder.castView(view, R.id.reading_space_rl_my_game, "field 'mRlMyGame'", RelativeLayout.class);
    view2131297678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reading_space_rl_qiantu, "field 'mRlQiantu' and method 'onViewClicked'");
    target.mRlQiantu = finder.castView(view, R.id.reading_space_rl_qiantu, "field 'mRlQiantu'", RelativeLayout.class);
    view2131297679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekbar = finder.findRequiredViewAsType(source, R.id.reading_space_seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mTvProgressTime = finder.findRequiredViewAsType(source, R.id.reading_space_tv_progress_time, "field 'mTvProgressTime'", TextView.class);
    target.mTvTotalTime = finder.findRequiredViewAsType(source, R.id.reading_space_tv_total_time, "field 'mTvTotalTime'", TextView.class);
    // These two views are only made clickable and no fragment field is set for them. The local
    // field is the only reference unbind has to each of them.
    view = finder.findRequiredView(source, R.id.reading_space_tv_introduce_more, "method 'onViewClicked'");
    view2131297686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.reading_space_tv_store_more, "method 'onViewClicked'");
    view2131297693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so that the null check and all the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields lets the views be collected while the fragment object itself stays
    // alive.
    target.mGameCategory = null;
    target.mRvCategory = null;
    target.mBanner = null;
    target.mRvIntroduce = null;
    target.mRvListen = null;
    target.mRvBook = null;
    target.mRvStore = null;
    target.mIvLearn = null;
    target.mTvLearnTitle = null;
    target.mIvPlay = null;
    target.mRefreshLayout = null;
    target.mMyGameTitle = null;
    target.mTvQiantuTitle = null;
    target.mTvReadNumber = null;
    target.mRlMyGame = null;
    target.mRlQiantu = null;
    target.mSeekbar = null;
    target.mTvProgressTime = null;
    target.mTvTotalTime = null;

    // The anonymous listeners hold the target, so removing them cuts the link from view to
    // fragment. The constructor sets all five of these fields, so none is null here.
    view2131297675.setOnClickListener(null);
    view2131297675 = null;
    view2131297678.setOnClickListener(null);
    view2131297678 = null;
    view2131297679.setOnClickListener(null);
    view2131297679 = null;
    view2131297686.setOnClickListener(null);
    view2131297686 = null;
    view2131297693.setOnClickListener(null);
    view2131297693 = null;

    // Marks the binding as cleared, so a later unbind throws.
    this.target = null;
  }
}
