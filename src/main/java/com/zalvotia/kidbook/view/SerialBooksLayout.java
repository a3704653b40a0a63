/*
 * Renders a plain LinearLayout subclass; its one- and two-argument constructors chain to the
 * three-argument one with null attributes and style 0.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SerialBooksLayout extends LinearLayout {

    public SerialBooksLayout(Context context) {
        this(context, null);
    }

    public SerialBooksLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SerialBooksLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
