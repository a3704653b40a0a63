/*
 * A plain View that passes itself and its attribute set to
 * ClickHoldAttacher.requestAttatchWithAttr; every constructor funnels into the three-argument one,
 * which makes that call after super returns.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClickHoldView extends View {

    public ClickHoldView(Context context) {
        this(context, null);
    }

    public ClickHoldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ClickHoldAttacher.requestAttatchWithAttr(this,attrs);
    }
}
