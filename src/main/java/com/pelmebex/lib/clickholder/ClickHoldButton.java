/*
 * A Button that registers with the shared ClickHoldAttacher as it is constructed, using its
 * android:onClick value as function id, so clicks reach listeners in its context and ancestors.
 */
package com.pelmebex.lib.clickholder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The simple click hold button 
 *
 */
public class ClickHoldButton extends Button {

    public ClickHoldButton( Context context) {
        this(context, null);
    }

    public ClickHoldButton( Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickHoldButton( Context context,  AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so attrs are applied. Inside a constructor the view has no parent, so
        // the attacher defers wiring until the view is attached to a window.
        ClickHoldAttacher.requestAttatchWithAttr(this, attrs);
    }

}
