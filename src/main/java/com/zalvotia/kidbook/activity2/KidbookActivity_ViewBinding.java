/*
 * Assigns KidbookActivity's list and title-bar fields from views found in source. It fails if
 * either id is missing or has the wrong type. unbind clears both fields and drops the target.
 */
package com.zalvotia.kidbook.activity2;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.TitleActionBar;

public class KidbookActivity_ViewBinding<T extends KidbookActivity> implements Unbinder {
  protected T target;

  public KidbookActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRvList = finder.findRequiredViewAsType(source, R.id.kidbook_rv_list, "field 'mRvList'", RecyclerView.class);
    target.titleActionBar = finder.findRequiredViewAsType(source, R.id.title_action_bar, "field 'titleActionBar'", TitleActionBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.titleActionBar = null;
    this.target = null;
  }
}
