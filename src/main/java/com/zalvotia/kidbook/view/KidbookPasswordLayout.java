/*
 * Password field with a show/hide toggle icon. After inflation it caches the EditText and the icon
 * and starts in the hidden state. A click-hold on the icon flips the field between the two input
 * types. Visibility is read back from the EditText's input type, so it counts as visible only when
 * that type equals the visible-password combination exactly.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.clickholder.ClickHoldImageView;
import com.zalvotia.kidbook.R;

public class KidbookPasswordLayout extends RelativeLayout implements ClickHoldAttacher.OnClickHoldedListener {
    private EditText mET;
    private ClickHoldImageView mHideCHIV;

    public KidbookPasswordLayout(Context context) {
        this(context, null);
    }

    public KidbookPasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mET = (EditText) findViewById(R.id.passwordLayoutPasswordET);
        mHideCHIV = (ClickHoldImageView) findViewById(R.id.passwordLayoutHideIconCHIV);
        hidePassword(true);
    }

    public void hidePassword(boolean hide){
        // Hidden uses text class plus the password variation, while visible uses text class plus the
        // visible-password variation.
        mET.setInputType(hide ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        // Places the cursor after the last character, so typing continues at the end after each
        // switch.
        mET.setSelection(mET.length());
        mHideCHIV.setImageResource(hide ? R.drawable.hide_password_icon : R.drawable.visible_password_icon);
    }

    public boolean isPasswordVisile(){
        return mET.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    @Override
    public boolean onClickHolded(View clickedView, String viewTag) {
        switch (clickedView.getId()){
            case R.id.passwordLayoutHideIconCHIV:
                // Passing the current visible state hides the text when it is shown and shows it
                // when it is hidden.
                hidePassword(isPasswordVisile());
                break;
        }
        return false;
    }
}
