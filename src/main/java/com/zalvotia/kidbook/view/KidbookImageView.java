/*
 * Image view with the click-hold behaviour of ClickHoldImageView and nothing added. Its shorter
 * constructors chain down to the full one with a null attribute set and a zero style.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmebex.lib.clickholder.ClickHoldImageView;

public class KidbookImageView extends ClickHoldImageView {

    public KidbookImageView(Context context) {
        this(context, null);
    }

    public KidbookImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
