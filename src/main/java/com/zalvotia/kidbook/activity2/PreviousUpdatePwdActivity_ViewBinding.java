/*
 * Assigns the activity's view fields from the layout when constructed and nulls them on unbind.
 * The target is kept between these two steps so that unbind can run exactly once.
 */
package com.zalvotia.kidbook.activity2;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class PreviousUpdatePwdActivity_ViewBinding<T extends PreviousUpdatePwdActivity> implements Unbinder {
  protected T target;

  public PreviousUpdatePwdActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.pwd_update = finder.findRequiredViewAsType(source, R.id.pwd_update, "field 'pwd_update'", TextView.class);
    target.code_update = finder.findRequiredViewAsType(source, R.id.code_update, "field 'code_update'", TextView.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pwd_update = null;
    target.code_update = null;
    target.iv_back = null;

    this.target = null;
  }
}
