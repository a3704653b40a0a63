/*
 * Looks up the profile screen's views in the given source, assigns them to the activity's fields,
 * and routes clicks on the avatar, the identity row and the complete button to onViewClicked. The
 * three clickable views are kept so that unbind can detach their listeners. unbind then sets every
 * field it assigned back to null and may run only once.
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
import com.zalvotia.kidbook.view.widget.RCImageView;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
    /**
     * Activity being bound; it is null after unbind, which is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View iconClickView;
    private View complectClickView;
    private View identityClickView;

    public PersonalInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredView fails when the id is absent from the source; the description string
        // names the field and method in that error.
        View iconView = finder.findRequiredView(source, R.id.personal_iv_icon, "field 'mIvIcon' and method 'onViewClicked'");
        target.mIvIcon = finder.castView(
                iconView,
                R.id.personal_iv_icon, "field 'mIvIcon'",
                RCImageView.class
        );
        iconClickView = iconView;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap triggers onViewClicked once.
        iconClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The nickname field and the title bar get no click handler, so each is found and cast in
        // a single call.
        target.mEtNickname = finder.findRequiredViewAsType(source, R.id.personal_et_nickname, "field 'mEtNickname'", EditText.class);

        View identityView = finder.findRequiredView(source, R.id.personal_tv_identity, "field 'mTvIdentity' and method 'onViewClicked'");
        target.mTvIdentity = finder.castView(identityView, R.id.personal_tv_identity, "field 'mTvIdentity'", TextView.class);
        identityClickView = identityView;
        identityClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });


        View completeView = finder.findRequiredView(source, R.id.personal_btn_complete, "field 'mBtnComplete' and method 'onViewClicked'");
        target.mBtnComplete = finder.castView(completeView, R.id.personal_btn_complete, "field 'mBtnComplete'", TextView.class);
        complectClickView = completeView;
        complectClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.titleActionBar = finder.findRequiredViewAsType(source, R.id.title_action_bar, "field 'titleActionBar'", TitleActionBar.class);


    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a repeat call throws instead of acting on
        // cleared state.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvIcon = null;

        target.mEtNickname = null;
        target.mTvIdentity = null;
        target.mBtnComplete = null;

        target.titleActionBar = null;

        // Removing the listeners drops the views' references to the activity held by the anonymous
        // listeners.
        iconClickView.setOnClickListener(null);
        iconClickView = null;

        identityClickView.setOnClickListener(null);
        identityClickView = null;

        complectClickView.setOnClickListener(null);
        complectClickView = null;


        this.target = null;
    }
}
