/*
 * Finds the required WebView with id R.id.webView in source and stores it in the target fragment's
 * webView field. unbind nulls both that field and the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.zalvotia.kidbook.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class DynamicActionFragment_ViewBinding<T extends DynamicActionFragment> implements Unbinder {
  protected T target;

  public DynamicActionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
