/*
 * Butter Knife binding that sets the fragment's webView from the layout on creation and clears it
 * on unbind.
 */
package com.zalvotia.kidbook.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;

public class AboutCourseFragment_ViewBinding<T extends AboutCourseFragment> implements Unbinder {
  protected T target;

  public AboutCourseFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife throws if the view is missing or of another type.
    target.webView = finder.findRequiredViewAsType(source, R.id.about_course_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
