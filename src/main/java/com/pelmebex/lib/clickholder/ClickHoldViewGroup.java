/*
 * An abstract ViewGroup whose constructors all chain into the three-argument one, which hands the
 * group and its attrs to ClickHoldAttacher.requestAttatchWithAttr; subclasses still have to
 * implement ViewGroup's abstract onLayout.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class ClickHoldViewGroup extends ViewGroup {

    public ClickHoldViewGroup(Context context) {
        this(context, null);
    }

    public ClickHoldViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ClickHoldAttacher.requestAttatchWithAttr(this,attrs);
    }
}
