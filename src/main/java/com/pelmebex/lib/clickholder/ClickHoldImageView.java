/*
 * An ImageView that registers with the shared ClickHoldAttacher while being constructed, using
 * android:onClick as function id, so clicks go to listeners in its context and ancestors.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ClickHoldImageView
 *
 */
public class ClickHoldImageView extends ImageView {

    public ClickHoldImageView( Context context) {
        this(context , null);
    }
    public ClickHoldImageView( Context context,  AttributeSet attrs) {
        this(context, attrs , 0);
    }
    public ClickHoldImageView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no parent during construction, wiring waits for window attach, and at that point
        // the attacher makes the image view clickable.
        ClickHoldAttacher.requestAttatchWithAttr(this, attrs);
    }
}
