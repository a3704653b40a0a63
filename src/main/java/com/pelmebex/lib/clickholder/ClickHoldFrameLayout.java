/*
 * A FrameLayout that registers with the shared ClickHoldAttacher in its constructor, using
 * android:onClick as function id, so clicks reach listeners found in its context and ancestors.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * ClickHoldFrameLayout 
 *
 */
public class ClickHoldFrameLayout extends FrameLayout {


    public ClickHoldFrameLayout( Context context) {
        this(context , null);
    }
    public ClickHoldFrameLayout( Context context,  AttributeSet attrs) {
        this(context, attrs , 0);
    }
    public ClickHoldFrameLayout( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attacher also marks the layout clickable at wiring time, which happens once the
        // layout is attached to a window, because it has no parent yet.
        ClickHoldAttacher.requestAttatchWithAttr(this, attrs);
    }
}
