/*
 * A TextView that hands itself and its attributes to ClickHoldAttacher.requestAttatchWithAttr
 * during construction; the one- and two-argument constructors chain here with null attrs and a
 * zero default style.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ClickHoldTextView extends TextView {

    public ClickHoldTextView(Context context) {
        this(context, null);
    }

    public ClickHoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ClickHoldAttacher.requestAttatchWithAttr(this,attrs);
    }
}
