/*
 * Menu row that keeps the bottom divider of KidbookMenuItemLayout and inflates a layout holding a
 * text view for the current version. setKidbookVersion fills that text view, using empty text for
 * null.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;

public class KidbookVersionMenuItemLayout extends KidbookMenuItemLayout implements ClickHoldAttacher.OnClickHoldedListener {
    private TextView mKidbookVersionTV;

    public KidbookVersionMenuItemLayout(Context context) {
        this(context, null, 0);
    }

    public KidbookVersionMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookVersionMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor has read the divider attributes, so the inflated
        // children sit inside a row that already draws its divider.
        inflate(context, R.layout.kidbook_version_item_layout, this);
        mKidbookVersionTV = (TextView) findViewById(R.id.kidbookVersionMenuLine_currVersionTV);
    }

    public void setKidbookVersion(final String version) {
        if (mKidbookVersionTV != null) mKidbookVersionTV.setText(version == null ? "" : version);
    }

    @Override
    public boolean onClickHolded(View clickedView, String viewTag) {
        // The version text view's id matches a case with no action, so a click-hold here changes
        // no state and returns false.
        switch (clickedView.getId()) {
            case R.id.kidbookVersionMenuLine_currVersionTV:
                break;
        }
        return false;
    }
}
