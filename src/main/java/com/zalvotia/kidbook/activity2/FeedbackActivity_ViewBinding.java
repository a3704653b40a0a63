/*
 * Connects a FeedbackActivity to its layout: it finds the content, word-count and title views by
 * id, throwing if any is missing, and sends submit taps to onViewClicked through a listener that
 * drops taps too close together. unbind reverses this; it clears the fields and removes the
 * listener, and a second call throws.
 */
package com.zalvotia.kidbook.activity2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.TitleActionBar;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit view so unbind can remove its click listener.
   */
  private View view2131296776;

  public FeedbackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.feedback_et_content, "field 'mEtContent'", EditText.class);
    target.mTvWordcount = finder.findRequiredViewAsType(source, R.id.feedback_tv_wordcount, "field 'mTvWordcount'", TextView.class);
    target.titleActionBar = finder.findRequiredViewAsType(source, R.id.title_action_bar, "field 'titleActionBar'", TitleActionBar.class);
    view = finder.findRequiredView(source, R.id.feedback_tv_submit, "method 'onViewClicked'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a repeated unbind fail here instead of changing views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtContent = null;
    target.mTvWordcount = null;
    target.titleActionBar = null;

    view2131296776.setOnClickListener(null);
    view2131296776 = null;

    this.target = null;
  }
}
