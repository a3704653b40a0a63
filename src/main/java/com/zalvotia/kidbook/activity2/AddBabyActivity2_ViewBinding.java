/*
 * Connects AddBabyActivity2's view fields and clicks to its layout. Each field is looked up by id
 * with findRequiredViewAsType. Seven views get a debouncing click listener that forwards to
 * onViewClicked(View), which tells them apart by id: the next button, both gender images, the
 * birthday, class and city rows, and the back arrow. References to these views are kept so unbind
 * can remove their listeners, clear every field and drop the target.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lihang.ShadowLayout;
import com.zalvotia.kidbook.R;

@SuppressWarnings("unchecked")
public class AddBabyActivity2_ViewBinding<T extends AddBabyActivity2> implements Unbinder {
  protected T target;

  /**
   * These clickable views are kept only so that unbind can detach their listeners.
   */
  private View viewBtnNext;
  private View viewIvGirl;
  private View viewIvBoy;
  private View viewBirthday;
  private View viewClass;
  private View viewCity;
  private View viewIvBack;

  public AddBabyActivity2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mIvGirlSel = finder.findRequiredViewAsType(source, R.id.add_baby_2_iv_girl_sel, "field 'mIvGirlSel'", ImageView.class);
    target.mIvBoySel = finder.findRequiredViewAsType(source, R.id.add_baby_2_iv_boy_sel, "field 'mIvBoySel'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_name, "field 'mTvName'", EditText.class);
    target.mTvBirthday = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvAge = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_age, "field 'mTvAge'", TextView.class);
    target.mTvClass = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_class, "field 'mTvClass'", TextView.class);
    target.mTvCity = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_city, "field 'mTvCity'", TextView.class);
    // The next button is needed twice: it is found as a plain View for its click listener, then
    // cast to ShadowLayout for the mBtnNext field. The description names both uses in the error
    // that findRequiredView raises if the id is absent.
    view = finder.findRequiredView(source, R.id.add_baby_2_btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.add_baby_2_btn_next, "field 'mBtnNext'", ShadowLayout.class);
    viewBtnNext = view;
    // ButterKnife's DebouncingOnClickListener passes the click to doClick. That passes the clicked
    // view itself to onViewClicked, so its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.add_baby_2_title, "field 'mTvTitle'", TextView.class);
    target.mTvGirl = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_girl, "field 'mTvGirl'", TextView.class);
    target.mTvBoy = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_boy, "field 'mTvBoy'", TextView.class);
    target.mTvNameTitle = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_name_title, "field 'mTvNameTitle'", TextView.class);
    target.mTvBirthdayTitle = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_birthday_title, "field 'mTvBirthdayTitle'", TextView.class);
    target.mTvClassTitle = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_class_title, "field 'mTvClassTitle'", TextView.class);
    target.mTvCityTitle = finder.findRequiredViewAsType(source, R.id.add_baby_2_tv_city_title, "field 'mTvCityTitle'", TextView.class);
    // This view and the five after it have no matching field in the activity; they are looked up
    // only to attach the shared click handler.
    view = finder.findRequiredView(source, R.id.add_baby_2_iv_girl, "method 'onViewClicked'");
    viewIvGirl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_2_iv_boy, "method 'onViewClicked'");
    viewIvBoy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_2_view_birthday, "method 'onViewClicked'");
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_2_view_class, "method 'onViewClicked'");
    viewClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_2_view_city, "method 'onViewClicked'");
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_baby_2_iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    // A second call finds target already null and throws, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGirlSel = null;
    target.mIvBoySel = null;
    target.mTvName = null;
    target.mTvBirthday = null;
    target.mTvAge = null;
    target.mTvClass = null;
    target.mTvCity = null;
    target.mBtnNext = null;
    target.mTvTitle = null;
    target.mTvGirl = null;
    target.mTvBoy = null;
    target.mTvNameTitle = null;
    target.mTvBirthdayTitle = null;
    target.mTvClassTitle = null;
    target.mTvCityTitle = null;

    // Listeners are removed before the view references are dropped, so these views no longer call
    // into the activity after unbinding.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewIvGirl.setOnClickListener(null);
    viewIvGirl = null;
    viewIvBoy.setOnClickListener(null);
    viewIvBoy = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewClass.setOnClickListener(null);
    viewClass = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;

    this.target = null;
  }
}
