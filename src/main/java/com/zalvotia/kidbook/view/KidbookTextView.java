/*
 * Text view with the click-hold behaviour of ClickHoldTextView and nothing added. The shorter
 * constructors pass a null attribute set and a zero style down to the full one.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmebex.lib.clickholder.ClickHoldTextView;

public class KidbookTextView extends ClickHoldTextView {

    public KidbookTextView(Context context) {
        this(context, null);
    }

    public KidbookTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
