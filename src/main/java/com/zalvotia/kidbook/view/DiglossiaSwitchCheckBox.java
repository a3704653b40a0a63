/*
 * Check box that only forwards its constructors to KidbookCheckBox. The one- and two-argument
 * forms chain to the three-argument form with null attributes and style 0.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 语言开关
 */

public class DiglossiaSwitchCheckBox extends KidbookCheckBox {
    public DiglossiaSwitchCheckBox(Context context) {
        this(context, null);
    }

    public DiglossiaSwitchCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiglossiaSwitchCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
