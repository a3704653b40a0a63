/*
 * A RelativeLayout that passes itself and its XML attributes to
 * ClickHoldAttacher.requestAttatchWithAttr when built; the shorter constructors chain into the
 * three-argument one, so every creation path reaches that call.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClickHoldRelativeLayout extends RelativeLayout {

    public ClickHoldRelativeLayout(Context context) {
        this(context, null);
    }

    public ClickHoldRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after the superclass constructor has run; attrs is null when the layout is
        // created from code.
        ClickHoldAttacher.requestAttatchWithAttr(this,attrs);
    }
}
