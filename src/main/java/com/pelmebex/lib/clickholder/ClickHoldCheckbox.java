/*
 * A CheckBox that registers with the shared ClickHoldAttacher during construction, taking its
 * function id from android:onClick, so clicks go to listeners in its context and ancestor views.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The simple click hold checkbox
 *
 */
public class ClickHoldCheckbox extends CheckBox {


    public ClickHoldCheckbox( Context context) {
        this(context, null);
    }

    public ClickHoldCheckbox( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldCheckbox( Context context,  AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A freshly constructed view has no parent, so the click listener is installed only once
        // this checkbox is attached to a window.
        ClickHoldAttacher.requestAttatchWithAttr(this, attrs);
    }
}
