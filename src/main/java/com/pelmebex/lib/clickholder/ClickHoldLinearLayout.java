/*
 * A LinearLayout that registers with the shared ClickHoldAttacher in its constructor, taking
 * android:onClick as function id, so clicks reach listeners in its context and ancestor views.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ClickHoldLinearLayout 
 *
 */
public class ClickHoldLinearLayout  extends LinearLayout {


    public ClickHoldLinearLayout( Context context) {
        this(context , null);
    }
    public ClickHoldLinearLayout( Context context,  AttributeSet attrs) {
        this(context, attrs , 0);
    }
    public ClickHoldLinearLayout( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has no parent inside its constructor, so the attacher defers wiring, and it
        // sets clickable and the click listener once the layout is attached to a window.
        ClickHoldAttacher.requestAttatchWithAttr(this, attrs);
    }

}
