/*
 * A menu row that inflates its own version layout in the constructor and keeps the version text
 * view for setValue. A click-hold on that text view shows a toast carrying the
 * current-is-latest-version string.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.utils.PostToast;

public class VersionMenuItemLayout extends KidbookMenuItemLayout implements ClickHoldAttacher.OnClickHoldedListener {
    private TextView mVersionCHTV;

    public VersionMenuItemLayout(Context context) {
        this(context, null);
    }

    public VersionMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public VersionMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.version_item_layout, this);
        mVersionCHTV = (TextView) findViewById(R.id.versionMenuLine_currVersionCHTV);
    }

    @Override
    public boolean onClickHolded(View v, String key) {
        // The view id is checked, so holds reported for other views show nothing. The method
        // returns false in every case, and key is not used.
        if (v.getId()==R.id.versionMenuLine_currVersionCHTV){
            PostToast.show(R.string.currIsLatestVersion);
        }
        return false;
    }

    public void setValue(String value){
        if (mVersionCHTV!=null) {
            // A null value is shown as empty text, which clears any version shown before.
            mVersionCHTV.setText(value==null?"":value);
        }
    }
}
