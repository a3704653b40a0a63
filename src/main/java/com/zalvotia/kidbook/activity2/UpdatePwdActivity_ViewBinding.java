/*
 * Fills the nine @BindView fields of an UpdatePwdActivity by id through the Finder and clears them
 * again on unbind.
 */
package com.zalvotia.kidbook.activity2;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class UpdatePwdActivity_ViewBinding<T extends UpdatePwdActivity> implements Unbinder {
  protected T target;

  public UpdatePwdActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup passes the id and the expected class; ButterKnife uses the quoted field name in
    // its error when a view is missing or has another type.
    target.confirm_tv = finder.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
    target.again_pwd_edit = finder.findRequiredViewAsType(source, R.id.again_pwd_edit, "field 'again_pwd_edit'", EditText.class);
    target.new_tv = finder.findRequiredViewAsType(source, R.id.new_tv, "field 'new_tv'", TextView.class);
    target.pwd_edit = finder.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwd_edit'", EditText.class);
    target.old_tv = finder.findRequiredViewAsType(source, R.id.old_tv, "field 'old_tv'", TextView.class);
    target.old_pwd_edit = finder.findRequiredViewAsType(source, R.id.old_pwd_edit, "field 'old_pwd_edit'", EditText.class);
    target.get_code = finder.findRequiredViewAsType(source, R.id.get_code, "field 'get_code'", TextView.class);
    target.finished_btn = finder.findRequiredViewAsType(source, R.id.finished_btn, "field 'finished_btn'", TextView.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirm_tv = null;
    target.again_pwd_edit = null;
    target.new_tv = null;
    target.pwd_edit = null;
    target.old_tv = null;
    target.old_pwd_edit = null;
    target.get_code = null;
    target.finished_btn = null;
    target.iv_back = null;

    // Dropping the reference releases the activity and marks this binding as already unbound.
    this.target = null;
  }
}
