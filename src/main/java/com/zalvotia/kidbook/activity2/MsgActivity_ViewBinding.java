/*
 * Fills each of MsgActivity's eight bound view fields by looking up its id in source and casting
 * it to the field's type, and sets them all back to null on unbind. MsgActivity_ViewBinder creates
 * it when ButterKnife.bind runs in onCreate.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class MsgActivity_ViewBinding<T extends MsgActivity> implements Unbinder {
  protected T target;

  public MsgActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails, naming the field in its message, if the view is missing or of another
    // type. Because of this, the layout must contain every one of these ids.
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.live_list, "field 'mRecyclerView'", RecyclerView.class);
    target.readed = finder.findRequiredViewAsType(source, R.id.readed, "field 'readed'", TextView.class);
    target.system_tv = finder.findRequiredViewAsType(source, R.id.system_tv, "field 'system_tv'", TextView.class);
    target.notice_tv = finder.findRequiredViewAsType(source, R.id.notice_tv, "field 'notice_tv'", TextView.class);
    target.system_iv = finder.findRequiredViewAsType(source, R.id.system_iv, "field 'system_iv'", ImageView.class);
    target.notice_iv = finder.findRequiredViewAsType(source, R.id.notice_iv, "field 'notice_iv'", ImageView.class);
    target.no_result = finder.findRequiredViewAsType(source, R.id.no_result, "field 'no_result'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: the final line clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.mRecyclerView = null;
    target.readed = null;
    target.system_tv = null;
    target.notice_tv = null;
    target.system_iv = null;
    target.notice_iv = null;
    target.no_result = null;

    // Dropping the reference lets the activity be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
